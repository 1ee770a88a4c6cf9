/*
 * List footer inflated from a layout. setState records the state, shows or hides the whole footer,
 * shows the progress view only for Loading, and picks the matching message. It starts hidden in
 * the Normal state.
 */
package com.valdanix.widget.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdanix.base.R;

/**
 * 列表底部加载状态：正常、加载中、已到底、网络错误
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private final View mProgress;
    private final TextView mText;
    private State mState = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cn_view_loading_footer, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mProgress = findViewById(R.id.cn_pb_footer);
        mText = (TextView) findViewById(R.id.cn_tv_footer);
        setState(State.Normal, false);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        // The one-argument form always makes the footer visible, even for Normal, where the text
        // is empty.
        setState(state, true);
    }

    public void setState(State state, boolean showView) {
        mState = state;
        // Footer visibility depends only on showView, not on the state.
        setVisibility(showView ? VISIBLE : GONE);
        mProgress.setVisibility(state == State.Loading ? VISIBLE : GONE);
        switch (state) {
            case Loading:
                mText.setText(R.string.cn_footer_loading);
                break;
            case TheEnd:
                mText.setText(R.string.cn_footer_end);
                break;
            case NetWorkError:
                mText.setText(R.string.cn_request_error);
                break;
            // Normal clears the message.
            default:
                mText.setText("");
                break;
        }
    }
}
