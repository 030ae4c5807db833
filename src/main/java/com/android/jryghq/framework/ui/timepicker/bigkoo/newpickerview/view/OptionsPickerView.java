package com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.jryghq.framework.R;
import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.listener.OnOptionsSelectChangeListener;
import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Bottom dialog with up to three linked wheels: the items of the second wheel depend on the
 * position of the first, those of the third on the first two. A wheel without items is hidden.
 */
public class OptionsPickerView {

    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final boolean[] cyclic;
    private final OnOptionsSelectChangeListener changeListener;
    private List<?> options1;
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    public OptionsPickerView(Context context, String title, final OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener, boolean[] cyclic) {
        this.changeListener = changeListener;
        this.cyclic = cyclic;
        dialog = new Dialog(context, R.style.ygf_actionsheet_dialog);
        dialog.setContentView(R.layout.ygf_options_picker);
        ((TextView) dialog.findViewById(R.id.ygf_picker_title)).setText(title);
        wheels[0] = (NumberPicker) dialog.findViewById(R.id.ygf_picker_options1);
        wheels[1] = (NumberPicker) dialog.findViewById(R.id.ygf_picker_options2);
        wheels[2] = (NumberPicker) dialog.findViewById(R.id.ygf_picker_options3);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refresh(level + 1);
                    if (OptionsPickerView.this.changeListener != null) {
                        OptionsPickerView.this.changeListener.onOptionsSelectChanged(
                                wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
                    }
                }
            });
        }
        dialog.findViewById(R.id.ygf_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.findViewById(R.id.ygf_picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (selectListener != null) {
                    selectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.ygf_common_dialog_animation;
            window.setAttributes(lp);
        }
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(0, options1, 0);
        refresh(1);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(0, options1, option1);
        fill(1, itemsOf(1), option2);
        fill(2, itemsOf(2), option3);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Refills the wheels from level on to match the positions before them, keeping each position
     * where it still fits.
     */
    private void refresh(int level) {
        for (int i = level; i < 3; i++) {
            fill(i, itemsOf(i), wheels[i].getValue());
        }
    }

    private List<?> itemsOf(int level) {
        int o1 = wheels[0].getValue();
        if (level == 1) {
            return options2 == null || o1 >= options2.size() ? null : options2.get(o1);
        }
        if (options3 == null || o1 >= options3.size()) {
            return null;
        }
        List<? extends List<?>> byOption2 = options3.get(o1);
        int o2 = wheels[1].getValue();
        return byOption2 == null || o2 >= byOption2.size() ? null : byOption2.get(o2);
    }

    private void fill(int level, List<?> items, int position) {
        NumberPicker wheel = wheels[level];
        int count = items == null ? 0 : items.size();
        String[] values = new String[Math.max(1, count)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(position, values.length - 1)));
        wheel.setWrapSelectorWheel(cyclic[level]);
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
    }
}
