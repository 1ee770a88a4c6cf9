/*
 * Builds a title bar from a layout with a left button, a title and two right buttons, and routes
 * their clicks to one CnActionBarListener. The view is the click handler for all three buttons and
 * tells them apart by identity. With no listener set, clicks are ignored. The first right button
 * can show text or an icon, and both of its setters also make it visible.
 */
package com.valdanix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdanix.base.R;
import com.valdanix.views.listener.CnActionBarListener;

/**
 * 标题栏：左侧返回，中间标题，右侧两个按钮
 */
public class CnActionBar extends LinearLayout implements View.OnClickListener {

    public TextView mLeft;
    public TextView mTitle;
    public TextView mRight;
    public TextView mRight2;
    private CnActionBarListener mListener;

    public CnActionBar(Context context) {
        this(context, null);
    }

    public CnActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attach set to true, so the child views are found directly on this view.
        LayoutInflater.from(context).inflate(R.layout.cn_view_action_bar, this, true);
        mLeft = (TextView) findViewById(R.id.cn_tv_action_left);
        mTitle = (TextView) findViewById(R.id.cn_tv_action_title);
        mRight = (TextView) findViewById(R.id.cn_tv_action_right);
        mRight2 = (TextView) findViewById(R.id.cn_tv_action_right2);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mRight2.setOnClickListener(this);
    }

    public void setListener(CnActionBarListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setRightText(String text) {
        mRight.setText(text);
        // Clears any icon background left by setRightBtnDrawable, so text and icon never show
        // together.
        mRight.setBackgroundResource(0);
        mRight.setVisibility(VISIBLE);
    }

    /**
     * 右侧按钮显示图标（不显示文字）
     */
    public void setRightBtnDrawable(int resId) {
        // Clears any text for the same reason, in reverse.
        mRight.setText("");
        mRight.setBackgroundResource(resId);
        mRight.setVisibility(VISIBLE);
    }

    public void setRightBtnVisibility(boolean visible) {
        mRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftBtnVisibility(boolean visible) {
        // Uses INVISIBLE, so the left slot keeps its space in the layout; the right button uses
        // GONE and gives its space up.
        mLeft.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, every click is dropped.
        if (mListener == null) {
            return;
        }
        if (v == mLeft) {
            mListener.clickLeft(v);
        } else if (v == mRight) {
            mListener.clickRight(v);
        } else if (v == mRight2) {
            mListener.clickRight2(v);
        }
    }
}
