/*
 * Wraps the platform NumberPicker so it can show an arbitrary list. setData turns each element
 * into its string form and uses the positions 0 to n-1 as the picker's values. The value-change
 * listener maps a new position back to the list element. The list is kept by reference, so the
 * listener reads whichever list was set last.
 */
package com.valdanix.widget.date.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚轮选择器：显示一组数据，滚动选中一项并回调
 */
public class WheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> mData;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's built-in text field from taking focus, so
        // values are chosen by scrolling rather than typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(List<?> data) {
        mData = data;
        String[] values = new String[data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(data.get(i));
        }
        // Keeps the old position if it still fits, otherwise clamps it to the new last index:
        // position 30 with a 28-item list becomes 27, and an empty list gives 0.
        int selected = Math.min(getValue(), Math.max(0, values.length - 1));
        // The displayed strings are cleared before the range changes, so the old array is never
        // paired with the new range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, values.length - 1));
        // An empty list leaves the range at 0..0 with no strings, so the picker shows its plain
        // number 0.
        setDisplayedValues(values.length == 0 ? null : values);
        setValue(selected);
    }

    /**
     * The animated flag is ignored; the position is applied at once.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        setValue(position);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // NumberPicker fires this only for user-made changes, not for setValue, so setting
                // a position in code reports nothing.
                listener.onItemSelected(WheelPicker.this, mData.get(newVal), newVal);
            }
        });
    }
}
