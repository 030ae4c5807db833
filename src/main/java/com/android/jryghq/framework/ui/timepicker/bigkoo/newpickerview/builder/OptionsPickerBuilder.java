package com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.builder;

import android.content.Context;

import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.listener.OnOptionsSelectChangeListener;
import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.listener.OnOptionsSelectListener;
import com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private OnOptionsSelectChangeListener changeListener;
    private String title;
    private boolean cyclic1, cyclic2, cyclic3;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * Whether each wheel wraps around from its last item to its first.
     */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, title, selectListener, changeListener,
                new boolean[]{cyclic1, cyclic2, cyclic3});
    }
}
