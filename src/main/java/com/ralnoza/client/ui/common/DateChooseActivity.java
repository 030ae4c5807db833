/*
 * Shows a calendar for picking one or more days and returns them to the caller as an ArrayList
 * under "Date". Intent extras set single choice, whether today may be picked, and the days already
 * chosen, and the controller set in setListener feeds these to the DayPickerView. The caller's
 * days use 1-based months and the picker uses 0-based ones, so preset days are shifted down by one
 * and returned days up by one. In single choice the first selection returns at once; otherwise the
 * finish button sorts and returns the picks.
 */
package com.ralnoza.client.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.andexert.calendarlistview.library.CalendarDay;
import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class DateChooseActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_over;
    private DayPickerView pickerView;
    private boolean isSingleChoice;
    private boolean isCurrentDayAvailable;
    /**
     * Days handed in by the caller, with 1-based months; null when the extra is missing.
     */
    private ArrayList<CalendarDay> preDays;
    /**
     * The latest list reported by the picker, with 0-based months, which the finish button reads.
     */
    private ArrayList<CalendarDay> selectedDays;


    @Override
    public int setLayout() {
        return R.layout.activity_choose_date;
    }

    @Override
    public void initView() {
        selectedDays = new ArrayList<>();
        // When the extras are absent the screen defaults to multiple choice with today selectable.
        isSingleChoice = getIntent().getBooleanExtra("isSingleChoice", false);
        isCurrentDayAvailable = getIntent().getBooleanExtra("isCurrentDayAvailable", true);
        preDays = (ArrayList<CalendarDay>) getIntent().getSerializableExtra("selectedDays");
        selectedDays = new ArrayList<>();

        setupToolbar(true, R.string.title_choosedate);

        pickerView = (DayPickerView) findViewById(R.id.pickerView);

        tv_over = (TextView) findViewById(R.id.tv_over);
        if (isSingleChoice) {
            // INVISIBLE hides the button but keeps its space in the layout; single choice returns
            // without it.
            tv_over.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        tv_over.setOnClickListener(this);
        pickerView.setController(new DatePickerController() {
            @Override
            public int getMaxYear() {
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH);
                // Calendar.MONTH is 0-based, so 11 is December. In December of year Y the last
                // selectable year becomes Y + 1, and in any other month it stays Y.
                if (month == 11) {
                    return year + 1;
                } else {
                    return year;
                }
            }

            @Override
            public ArrayList<CalendarDay> getSelectedDays() {
                ArrayList<CalendarDay> result = null;
                if (preDays != null) {
                    result = new ArrayList<>();
                    for (CalendarDay day : preDays) {
                        // Each preset day is shifted to the picker's 0-based month, so month 3
                        // from the caller becomes 2.
                        result.add(new CalendarDay(day.year, day.month - 1, day.day, day.dayOfWeek));
                    }
                }
                // Null when no days were passed in.
                return result;
            }

            @Override
            public boolean isCurrentDayAvailable() {
                return isCurrentDayAvailable;
            }

            @Override
            public boolean isSingleChoice() {
                return isSingleChoice;
            }

            @Override
            public void onDaysOfMonthSelected(ArrayList<CalendarDay> days) {
                // The list is stored in multiple choice as well, so the finish button later
                // returns the latest selection.
                selectedDays = days;
                // In single choice the first non-empty selection is returned right away, with its
                // months shifted back up by one.
                if (isSingleChoice && days != null && days.size() > 0) {
                    ArrayList<CalendarDay> result = new ArrayList<>();
                    for (CalendarDay day : days) {
                        result.add(new CalendarDay(day.year, day.month + 1, day.day, day.dayOfWeek));
                    }
                    returnData(result);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (selectedDays.size() != 0) {
            // Sorts ascending by year, then month, then day, so the days go back in calendar
            // order.
            Collections.sort(selectedDays, new Comparator<CalendarDay>() {
                @Override
                public int compare(CalendarDay lhs, CalendarDay rhs) {
                    if (lhs.year > rhs.year) {
                        return 1;
                    } else if (rhs.year == lhs.year) {
                        if (lhs.month > rhs.month) {
                            return 1;
                        } else if (lhs.month == rhs.month) {
                            if (lhs.day > rhs.day) {
                                return 1;
                            } else if (lhs.equals(rhs)) {
                                return 0;
                            } else {
                                return -1;
                            }
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                }
            });


            ArrayList<CalendarDay> result = new ArrayList<>();
            for (CalendarDay day : selectedDays) {
                // Months go back to 1-based for the caller, so picker month 0 becomes 1.
                result.add(new CalendarDay(day.year, day.month + 1, day.day, day.dayOfWeek));
            }

            returnData(result);
        } else {
            // With nothing selected yet the screen stays open and shows a prompt.
            ToastUtil.show("您还没有选择日期");
        }

    }

    private void returnData(ArrayList<CalendarDay> days) {
        // A fresh intent is used, so the caller gets only the "Date" extra.
        Intent i = new Intent();
        i.putExtra("Date", days);
        setResult(RESULT_OK, i);
        finish();
    }
}
