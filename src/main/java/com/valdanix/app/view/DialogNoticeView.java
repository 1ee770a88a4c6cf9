/*
 * Builds a settings view offering four mutually exclusive alert modes: shake and ring, shake only,
 * ring only, or neither. Two flags stored through SharePreferUtil hold the choice. initView reads
 * them back and shows the check mark of the matching row. Each row click overwrites both flags,
 * saves them, notifies the OnOperationCallback and redraws from storage.
 */
package com.valdanix.app.view;

import android.content.Context;
import android.view.View;

import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.SharePreferUtil;

public class DialogNoticeView implements View.OnClickListener {
    private Context mContext;
    private View mNoticeView;
    /**
     * Working copies of the stored flags; initView reloads them from preferences each time it
     * runs.
     */
    private boolean isShake;
    private boolean isRinging;

    /**
     * One check-mark view per row; after initView exactly one of them is visible.
     */
    private View cb_shake_ringing;
    private View cb_shake;
    private View cb_ringing;
    private View cb_un_shake_ringing;

    private OnOperationCallback mOnOperationCallback;

    public DialogNoticeView(Context context, OnOperationCallback onOperationCallback) {
        mContext = context;
        mNoticeView = View.inflate(mContext, R.layout.view_dialog_notice_config, null);
        cb_shake_ringing = mNoticeView.findViewById(R.id.cb_shake_ringing);
        cb_shake = mNoticeView.findViewById(R.id.cb_shake);
        cb_ringing = mNoticeView.findViewById(R.id.cb_ringing);
        cb_un_shake_ringing = mNoticeView.findViewById(R.id.cb_un_shake_ringing);
        mNoticeView.findViewById(R.id.rl_shake_ringing).setOnClickListener(this);
        mNoticeView.findViewById(R.id.rl_shake).setOnClickListener(this);
        mNoticeView.findViewById(R.id.rl_ringing).setOnClickListener(this);
        mNoticeView.findViewById(R.id.rl_un_shake_ringing).setOnClickListener(this);
        mOnOperationCallback = onOperationCallback;
        initView();
    }

    public View getView() {
        return mNoticeView;
    }

    public void initView() {
        isShake = SharePreferUtil.isShake(mContext);
        isRinging = SharePreferUtil.isRinging(mContext);

        // All four marks are hidden first, so only the one picked by the branch below stays
        // visible.
        cb_shake_ringing.setVisibility(View.GONE);
        cb_shake.setVisibility(View.GONE);
        cb_ringing.setVisibility(View.GONE);
        cb_un_shake_ringing.setVisibility(View.GONE);

        // The combined case must be tested before either flag alone, or shake-and-ring would show
        // the shake-only mark.
        if (isShake && isRinging) {
            cb_shake_ringing.setVisibility(View.VISIBLE);
        } else if (isShake) {
            cb_shake.setVisibility(View.VISIBLE);
        } else if (isRinging) {
            cb_ringing.setVisibility(View.VISIBLE);
        } else {
            cb_un_shake_ringing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shake_ringing:
                isShake = true;
                isRinging = true;
                break;
            case R.id.rl_shake:
                isShake = true;
                isRinging = false;
                break;
            case R.id.rl_ringing:
                isShake = false;
                isRinging = true;
                break;
            case R.id.rl_un_shake_ringing:
                isShake = false;
                isRinging = false;
                break;
            // An unknown id keeps the current flags, but they are still saved and the callback
            // still fires.
            default:
                break;
        }
        SharePreferUtil.saveShakeStatus(mContext, isShake);
        SharePreferUtil.saveRingingStatus(mContext, isRinging);
        if (mOnOperationCallback != null) {
            // Runs after both flags are saved but before the view is redrawn.
            mOnOperationCallback.choose();
        }
        initView();
    }

    public interface OnOperationCallback {
        void choose();
    }
}
