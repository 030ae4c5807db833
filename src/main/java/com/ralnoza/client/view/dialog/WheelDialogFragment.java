package com.ralnoza.client.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A dialog with one wheel of values and a left and a right button; each button hands the value
 * on the wheel to the listener.
 */
public class WheelDialogFragment extends DialogFragment {

    private static final String VALUES = "values";
    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    private static final String OUTSIDE_CANCELABLE = "outside_cancelable";
    private static final String CYCLIC = "cyclic";
    private static final String BACK_CANCELABLE = "back_cancelable";

    private OnWheelDialogListener listener;
    private NumberPicker wheel;
    private String[] values;

    public interface OnWheelDialogListener {
        void onClickLeft(String currentVal);

        void onClickRight(String currentVal);

        void onValueChanged(String currentVal);
    }

    /**
     * @param outSideCancelable 点击外部关闭
     * @param cyclic            滚轮循环
     * @param backCancelable    返回键关闭
     */
    public static WheelDialogFragment newInstance(String[] values, String leftText, String rightText,
                                                  boolean outSideCancelable, boolean cyclic, boolean backCancelable) {
        WheelDialogFragment fragment = new WheelDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray(VALUES, values);
        args.putString(LEFT, leftText);
        args.putString(RIGHT, rightText);
        args.putBoolean(OUTSIDE_CANCELABLE, outSideCancelable);
        args.putBoolean(CYCLIC, cyclic);
        args.putBoolean(BACK_CANCELABLE, backCancelable);
        fragment.setArguments(args);
        return fragment;
    }

    public void setWheelDialogListener(OnWheelDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        values = args.getStringArray(VALUES);
        setCancelable(args.getBoolean(BACK_CANCELABLE));
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(args.getBoolean(OUTSIDE_CANCELABLE));
        }

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        Button left = new Button(getContext());
        left.setText(args.getString(LEFT));
        Button right = new Button(getContext());
        right.setText(args.getString(RIGHT));
        buttons.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        wheel = new NumberPicker(getContext());
        wheel.setDisplayedValues(values);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setWrapSelectorWheel(args.getBoolean(CYCLIC));
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        root.addView(wheel);

        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onValueChanged(values[newVal]);
                }
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickLeft(values[wheel.getValue()]);
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRight(values[wheel.getValue()]);
                }
            }
        });
        return root;
    }
}
