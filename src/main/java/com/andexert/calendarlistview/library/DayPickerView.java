package com.andexert.calendarlistview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A list of month grids from the current month to December of the controller's last year. Days
 * before today (and today, unless the controller allows it) cannot be chosen; every change of the
 * choice is reported to the controller.
 */
public class DayPickerView extends ListView {

    private DatePickerController controller;
    private final List<int[]> months = new ArrayList<>();
    private final ArrayList<CalendarDay> selected = new ArrayList<>();
    private CalendarDay today;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
    }

    public void setController(DatePickerController controller) {
        this.controller = controller;
        Calendar now = Calendar.getInstance();
        today = new CalendarDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        months.clear();
        for (int year = today.year, month = today.month; year <= controller.getMaxYear(); ) {
            months.add(new int[]{year, month});
            if (++month > 11) {
                month = 0;
                year++;
            }
        }
        selected.clear();
        if (controller.getSelectedDays() != null) {
            selected.addAll(controller.getSelectedDays());
        }
        setAdapter(new MonthAdapter());
    }

    boolean isSelectable(CalendarDay day) {
        int compare = compare(day, today);
        return compare > 0 || (compare == 0 && controller.isCurrentDayAvailable());
    }

    void onDayClick(CalendarDay day) {
        if (!isSelectable(day)) {
            return;
        }
        if (controller.isSingleChoice()) {
            selected.clear();
            selected.add(day);
        } else if (!selected.remove(day)) {
            selected.add(day);
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        controller.onDaysOfMonthSelected(new ArrayList<>(selected));
    }

    private static int compare(CalendarDay a, CalendarDay b) {
        return (a.year * 12 + a.month) * 32 + a.day - ((b.year * 12 + b.month) * 32 + b.day);
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonthView view = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(getContext());
            view.setMonth(months.get(position)[0], months.get(position)[1]);
            return view;
        }
    }

    /**
     * One month: its title, the weekday row and the days in seven columns. The centre of each day
     * is kept as a MyPointF, and a tap goes to the day whose cell holds it.
     */
    class MonthView extends View {
        private static final String WEEK_LABELS = "日一二三四五六";
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<MyPointF> points = new ArrayList<>();
        private final float rowHeight;
        private int year;
        private int month;
        private int firstColumn;
        private int dayCount;

        MonthView(Context context) {
            super(context);
            rowHeight = 44 * getResources().getDisplayMetrics().density;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void setMonth(int year, int month) {
            this.year = year;
            this.month = month;
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, 1);
            firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            requestLayout();
            invalidate();
        }

        private int rows() {
            return (firstColumn + dayCount + 6) / 7;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rowHeight * (rows() + 2)));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = getWidth() / 7f;
            float textOffset = (paint.descent() + paint.ascent()) / 2;
            paint.setColor(Color.parseColor("#333333"));
            canvas.drawText(year + "年" + (month + 1) + "月", getWidth() / 2f, rowHeight / 2 - textOffset, paint);
            paint.setColor(Color.parseColor("#999999"));
            for (int i = 0; i < 7; i++) {
                canvas.drawText(WEEK_LABELS.substring(i, i + 1), cell * (i + 0.5f), rowHeight * 1.5f - textOffset, paint);
            }
            points.clear();
            for (int day = 1; day <= dayCount; day++) {
                int index = firstColumn + day - 1;
                float x = cell * (index % 7 + 0.5f);
                float y = rowHeight * (index / 7 + 2.5f);
                points.add(new MyPointF(x, y, day));
                CalendarDay calendarDay = new CalendarDay(year, month, day, null);
                if (selected.contains(calendarDay)) {
                    paint.setColor(Color.parseColor("#FF7A00"));
                    canvas.drawCircle(x, y, Math.min(cell, rowHeight) * 0.42f, paint);
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(Color.parseColor(isSelectable(calendarDay) ? "#333333" : "#CCCCCC"));
                }
                canvas.drawText(String.valueOf(day), x, y - textOffset, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float cell = getWidth() / 7f;
                for (MyPointF point : points) {
                    if (Math.abs(point.getX() - event.getX()) <= cell / 2
                            && Math.abs(point.getY() - event.getY()) <= rowHeight / 2) {
                        onDayClick(new CalendarDay(year, month, point.getDay()));
                        break;
                    }
                }
            }
            return true;
        }
    }
}
