/*
 * The base activity for every page: the frame layout holds a toolbar, a content slot, a dim cover,
 * and a request view that shows either loading or a network error with retry. Subclasses supply
 * content through getContentViewById and react to clicks through onSimpleClick. Lifecycle events
 * are forwarded to registered IOnActivityRunPeriodListener objects, and MyRequestCallBack links an
 * HTTP request's start, success and failure to the progress dialog, the request view and toasts.
 */
package com.valdanix.base.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.valdanix.base.R;
import com.valdanix.base.listener.IActivityOperationCallback;
import com.valdanix.base.listener.IOnActivityRunPeriodListener;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.views.CnActionBar;
import com.valdanix.views.listener.CnActionBarListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础页面：标题栏 + 内容区（getContentViewById），内容区上可显示加载中/网络错误页与弹窗遮罩
 */
public abstract class CnBaseActivity extends AppCompatActivity implements IActivityOperationCallback {

    /**
     * Both fields are null until onCreate runs, so they must not be used from field initializers
     * or constructors.
     */
    protected Context mContext;
    protected CnActionBar mActionBar;

    /**
     * These views are looked up in onCreate; calling the show or hide methods before then
     * dereferences null.
     */
    private View mCoverView;
    private View mRequestView;
    private View mRequestProgress;
    private TextView mRequestMsg;
    private TextView mRequestRetry;
    private ProgressDialog mProgressDialog;
    /**
     * There is no removal and no check for duplicates, so a listener added twice gets every
     * callback twice.
     */
    private final List<IOnActivityRunPeriodListener> mRunPeriodListeners = new ArrayList<>();

    /**
     * 内容布局，0 为没有内容
     */
    public int getContentViewById() {
        // A return of 0 means nothing is inflated and the content slot stays empty.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The base frame is set first, and the subclass layout goes into its content slot
        // afterwards.
        setContentView(R.layout.cn_activity_base);
        mActionBar = (CnActionBar) findViewById(R.id.cn_action_bar);
        FrameLayout content = (FrameLayout) findViewById(R.id.cn_fl_content);
        if (getContentViewById() != 0) {
            // Inflating with attachToRoot false and then adding at index 0 places the content
            // below the cover and request views in the FrameLayout, so those overlays draw on top
            // of it.
            content.addView(LayoutInflater.from(this).inflate(getContentViewById(), content, false), 0);
        }
        mCoverView = findViewById(R.id.cn_v_cover);
        mRequestView = findViewById(R.id.cn_ll_request_view);
        mRequestProgress = findViewById(R.id.cn_pb_request);
        mRequestMsg = (TextView) findViewById(R.id.cn_tv_request_msg);
        mRequestRetry = (TextView) findViewById(R.id.cn_tv_request_retry);
        // Called last, so an override of initActionBar can already use every view found above.
        initActionBar(mActionBar);
    }

    /**
     * 页面的选项菜单（onCreateOptionsMenu）显示在标题栏右侧：第一项（可见时）的标题，点击交给 onOptionsItemSelected
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The PopupMenu is never shown; it only supplies an empty Menu for the page's
        // onCreateOptionsMenu and onPrepareOptionsMenu to fill.
        Menu menu = new PopupMenu(this, mActionBar.mRight).getMenu();
        onCreateOptionsMenu(menu);
        onPrepareOptionsMenu(menu);
        // Only item 0 is used, and only if it is visible; any further items are ignored. If there
        // is no visible first item, the right side is left untouched.
        if (menu.size() > 0 && menu.getItem(0).isVisible()) {
            final MenuItem item = menu.getItem(0);
            mActionBar.setRightText(String.valueOf(item.getTitle()));
            mActionBar.mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(item);
                }
            });
        }
    }

    /**
     * 默认左侧返回关闭页面
     */
    protected void initActionBar(CnActionBar actionBar) {
        // Subclasses override this to attach their own listener; the default only handles the left
        // button.
        actionBar.setListener(new DefaultActionBarListener());
    }

    public class DefaultActionBarListener extends CnActionBarListener {
        @Override
        public void clickLeft(View v) {
            // Finishing here returns to the previous page without calling onExitAction.
            finish();
        }
    }

    /**
     * 控件点击统一交给 onSimpleClick
     */
    protected void setSimpleClick(int... ids) {
        for (int id : ids) {
            setSimpleClick(findViewById(id));
        }
    }

    protected void setSimpleClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view id is passed along so one override can switch on ids for every
                    // registered view.
                    onSimpleClick(v, v.getId());
                }
            });
        }
    }

    protected void onSimpleClick(View view, int id) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * 提示（可在子线程调用）
     */
    public void showToast(final String msg) {
        // Posting through runOnUiThread is what lets this be called from a background thread, such
        // as a network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CnBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示加载对话框
     */
    public void showToast(int resId) {
        // This resolves the string resource and then shows a toast through showToast(String).
        showToast(getString(resId));
    }

    public void initProgress(String msg) {
        // The dialog is created once and reused; later calls only change its message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        // When the dialog is already showing, only the text changes. Nothing is shown while the
        // activity is finishing.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showCoverView() {
        mCoverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCoverView() {
        mCoverView.setVisibility(View.GONE);
    }

    @Override
    public void showRequestView() {
        // Uses the shared loading text resource as the message.
        showRequestView(getString(R.string.cn_request_loading));
    }

    @Override
    public void showRequestView(String msg) {
        // The loading and error states share one view, so the progress and retry widgets are
        // switched every time either state is shown.
        mRequestProgress.setVisibility(View.VISIBLE);
        mRequestRetry.setVisibility(View.GONE);
        mRequestMsg.setText(msg);
        mRequestView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRequestView() {
        mRequestView.setVisibility(View.GONE);
    }

    /**
     * 内容区显示网络错误，点击重试执行 retry
     */
    public void showNetWorkErrorView(final Runnable retry) {
        // The retry listener is replaced on each call, so only the latest retry Runnable is run.
        mRequestProgress.setVisibility(View.GONE);
        mRequestMsg.setText(R.string.cn_request_error);
        mRequestRetry.setVisibility(View.VISIBLE);
        mRequestRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is hidden before retry runs, so retry can show the loading state again
                // without it being overwritten.
                hideRequestView();
                retry.run();
            }
        });
        mRequestView.setVisibility(View.VISIBLE);
    }

    @Override
    public void exitApp() {
        CnBaseApplication.getInstance().exit();
    }

    /**
     * 返回键退出前的处理：加载中/错误页显示时先关闭它并返回 false
     */
    protected boolean onExitAction() {
        // Returning false tells the caller to stay on the page; the back press is used up closing
        // the loading or error view.
        if (mRequestView.getVisibility() == View.VISIBLE) {
            hideRequestView();
            return false;
        }
        return true;
    }

    /**
     * 注册跟随页面生命周期的组件
     */
    public void setActivityRunPeriodListenerListener(IOnActivityRunPeriodListener listener) {
        mRunPeriodListeners.add(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forwarding callback calls super first, and then calls the listeners in the order
        // they were registered.
        for (IOnActivityRunPeriodListener l : mRunPeriodListeners) l.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (IOnActivityRunPeriodListener l : mRunPeriodListeners) l.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IOnActivityRunPeriodListener l : mRunPeriodListeners) l.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (IOnActivityRunPeriodListener l : mRunPeriodListeners) l.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (IOnActivityRunPeriodListener l : mRunPeriodListeners) l.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (IOnActivityRunPeriodListener l : mRunPeriodListeners) l.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity's window is torn down.
        hideProgress();
        // Listeners are told before super.onDestroy, while the activity is still intact.
        for (IOnActivityRunPeriodListener l : mRunPeriodListeners) l.onDestroy();
        super.onDestroy();
    }

    /**
     * 页面请求回调：请求时按参数显示加载对话框和加载页，成功或失败后关闭；失败时提示错误信息
     */
    public class MyRequestCallBack extends RequestCallBack {

        /**
         * Fixed at construction, these decide which indicators onStart shows.
         */
        private final boolean isShowProgress;
        private final boolean isShowRequestView;

        public MyRequestCallBack() {
            // By default only the progress dialog is shown; the request view stays hidden.
            this(true, false);
        }

        public MyRequestCallBack(boolean isShowProgress, boolean isShowRequestView) {
            this.isShowProgress = isShowProgress;
            this.isShowRequestView = isShowRequestView;
        }

        @Override
        public void onStart() {
            if (isShowProgress) {
                initProgress(getString(R.string.cn_request_loading));
            }
            if (isShowRequestView) {
                showRequestView();
            }
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // Both indicators are hidden whichever ones were shown, which is harmless because each
            // hide does nothing when that indicator is already hidden.
            hideProgress();
            hideRequestView();
        }

        @Override
        public void onFailed(int code, String msg) {
            hideProgress();
            hideRequestView();
            // The failure message is shown to the user as it was passed in; a subclass that
            // overrides this method must call super to keep the indicators closing.
            showToast(msg);
        }
    }
}
