/*
 * Shows a clear icon as the right compound drawable whenever the text is not empty, and clears the
 * text when a touch is released over that icon. The text listener toggles the icon. onTouchEvent
 * checks the right drawable slot to learn whether the icon is showing.
 */
package com.valdanix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valdanix.base.R;
import com.valdanix.widget.dialog.listener.CnEditInputListener;

/**
 * 有内容时右侧显示删除图标，点击清空
 */
public class EditTextWithDel extends AppCompatEditText {

    private final Drawable mDelDrawable;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loaded once and reused each time the icon is shown.
        mDelDrawable = getResources().getDrawable(R.mipmap.cn_ic_edit_delete);
        addTextChangedListener(new CnEditInputListener() {
            @Override
            public void afterTextChanged(Editable s) {
                setDelVisible(s.length() > 0);
            }
        });
        // The listener is added after super() has applied any XML text, so the icon starts hidden
        // and appears only after the text next changes.
        setDelVisible(false);
    }

    private void setDelVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right slot.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], visible ? mDelDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon's width just inside the right padding; for example, width 600,
        // padding 20 and icon 48 give x > 532.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mDelDrawable.getIntrinsicWidth()) {
            setText("");
            // Consumed, so the release does not also reach the normal touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
