/*
 * Base fragment that keeps its host context from onAttach for toasts and explicit activity starts.
 * It also takes the host as an IActivityOperationCallback when the host implements that interface.
 * The inner MyRequestCallBack uses that host to show the request view when a request starts and to
 * hide it on success or failure; on failure it also shows a toast with the message.
 */
package com.valdanix.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.valdanix.base.listener.IActivityOperationCallback;
import com.valdanix.common.xutil.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 基础Fragment：所在页面的操作（mMainOperation）、提示与跳转
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected IActivityOperationCallback mMainOperation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof IActivityOperationCallback) {
            // mMainOperation is set only here, so MyRequestCallBack can be used only in a host
            // that implements the interface.
            mMainOperation = (IActivityOperationCallback) context;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /**
     * 请求时所在页面显示加载页，结束后关闭；失败时提示错误信息
     */
    public class MyRequestCallBack extends RequestCallBack {

        @Override
        public void onStart() {
            mMainOperation.showRequestView();
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            mMainOperation.hideRequestView();
        }

        @Override
        public void onFailed(int code, String msg) {
            mMainOperation.hideRequestView();
            showToast(msg);
        }
    }
}
