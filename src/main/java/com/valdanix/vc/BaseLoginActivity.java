/*
 * Base login screen: onCreate binds views, restores saved checkbox states and credentials, and may
 * log in at once. doLogin sends the trimmed name and password as a GET request; on success
 * saveLoginInfo stores them and doLoginSuccess starts a chain. That chain uses two flags as shared
 * state: it fetches and stores the menu list when BaseConfig.isNeedMenuPermission is on, then
 * calls the subclass's reqGetCarTree, and only after both flags are true does it open the main
 * screen. Subclasses supply the car-tree request, the main activity and the service page.
 */
package com.valdanix.vc;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.AppUtils;
import com.valdanix.common.utils.JsonUtils;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.commondata.R;
import com.valdanix.factory.CnDialogFactory;
import com.valdanix.vc.constants.BaseConfig;
import com.valdanix.views.StatusBarUtils;
import com.valdanix.widget.dialog.base.OnDialogClickListener;
import com.valdanix.widget.menu.CnMenuChildInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describe: 用户登录页面
 */
public abstract class BaseLoginActivity extends CnBaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    /**
     * Protected so a subclass can set it; while it is false, each doLoginSuccess call past the
     * menu step goes to reqGetCarTree instead of gotoMain.
     */
    protected boolean isInitCarTreeSuccess;
    /**
     * Becomes true only in the menu-list success callback; while permissions are required and it
     * is false, doLoginSuccess requests the menu again.
     */
    private boolean isInitMenuPermissionSuccess;
    private CheckBox mSaveLogin;
    private CheckBox mAutoLogin;
    private EditText mUserName;
    private EditText mPassword;
    private TextView mSubmit;
    private TextView mLoginVersion;

    @Override
    public int getContentViewById() {
        return R.layout.activity_base_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        mActionBar.setVisibility(View.GONE);

        mUserName = (EditText) findViewById(R.id.userName);
        mPassword = (EditText) findViewById(R.id.password);
        mSaveLogin = (CheckBox) findViewById(R.id.saveLogin);
        mAutoLogin = (CheckBox) findViewById(R.id.autoLogin);
        mSubmit = (TextView) findViewById(R.id.submit);
        mLoginVersion = (TextView) findViewById(R.id.loginVersion);
        TextView tv_service = (TextView) findViewById(R.id.tv_service);

        tv_service.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mSubmit.setOnClickListener(this);
        tv_service.setOnClickListener(this);

        // Runs after every view is bound, because it may fill the fields and call doLogin, which
        // reads mUserName, mPassword and mSubmit.
        initCheckBox();

        //解决状态栏覆盖在布局之上添加的高度,高版本才需要
        StatusBarUtils.with(this).init();
    }

    /**
     * 初始化选中的数据
     */
    private void initCheckBox() {
        // States are restored before the listeners are attached, so restoring them does not
        // trigger the coupling in onCheckedChanged.
        mSaveLogin.setChecked(SharePreferUtil.getRemPwd(mContext));
        mAutoLogin.setChecked(SharePreferUtil.isAutoLogin(mContext));
        mSaveLogin.setOnCheckedChangeListener(this);
        mAutoLogin.setOnCheckedChangeListener(this);
        mLoginVersion.setText("技术支持：示例开发团队 版本V" + AppUtils.getVersionName(mContext));

        // Fields are filled only when remember-password was saved; auto-login below then submits
        // them without checkEmpty, so stored values go out as they are.
        if (mSaveLogin.isChecked()) {
            mUserName.setText(SharePreferUtil.getUserAccount(mContext));
            mUserName.setSelection(mUserName.getText().toString().length());
            mPassword.setText(SharePreferUtil.getUserPassword(mContext));
        }

        if (mAutoLogin.isChecked()) {
            doLogin();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the rule that auto-login implies remember-password. Checking auto sets save, and
        // unchecking save clears auto. The nested setChecked fires this listener again, but that
        // second call changes nothing: save turning true and auto turning false are both no-ops.
        // So there is no loop.
        int id = buttonView.getId();
        if (id == R.id.saveLogin) {
            if (!isChecked) {
                mAutoLogin.setChecked(false);
            }
        } else if (id == R.id.autoLogin) {
            if (isChecked) {
                if (!mSaveLogin.isChecked()) {
                    mSaveLogin.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Submit logs in only after validation passes; the service link opens the page from
        // getServicePage and closes this screen.
        if (v.getId() == R.id.submit) {
            if (checkEmpty()) {
                doLogin();
            }
        } else if (v.getId() == R.id.tv_service) {
            startActivity(getServicePage());
            finish();
        }
    }

    /**
     * Returns true only when the trimmed name is non-empty and the password is either hidden or
     * non-empty. A name of "  " counts as empty; only the first failing field gets a toast.
     */
    private boolean checkEmpty() {
        if (TextUtils.isEmpty(mUserName.getText().toString().trim())) {
            showToast("用户名不能为空");
        } else if (mPassword.isShown() && TextUtils.isEmpty(mPassword.getText().toString().trim())) {
            showToast("密码不能为空");
        } else {
            return true;
        }
        return false;
    }

    private void doLogin() {
        // Disabled to block repeated submits; both callbacks re-enable it.
        mSubmit.setEnabled(false);
        initProgress("登录中...");

        Map<String, Object> params = new HashMap<>();
        params.put("v_userName", mUserName.getText().toString().trim());
        params.put("v_password", mPassword.getText().toString().trim());

        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/login", params, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // The data field holds JSON as a string, so it is parsed a second time; a
                    // missing success flag counts as false.
                    JSONObject data = new JSONObject(jsonObject.optString("data"));
                    boolean success = data.optBoolean("success", false);
                    if (success) {
                        // Saving comes first because reqGetMenuList reads the user id that
                        // saveLoginInfo stores.
                        saveLoginInfo(data.optJSONObject("info"));
                        doLoginSuccess();
                    } else {
                        hideProgress();
                        showToast("帐号或密码错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                    showToast("帐号或密码错误");
                }
                // Runs after both branches; on success the progress dialog stays up while the
                // follow-up chain runs.
                mSubmit.setEnabled(true);
            }

            @Override
            public void onFailed(int code, String error) {
                hideProgress();
                mSubmit.setEnabled(true);
                showToast(error);
            }
        });
    }

    /**
     * If the response has no info object, data is null and the first data call throws after the
     * credentials above are stored; the caller's catch then shows the login error.
     */
    private void saveLoginInfo(JSONObject data) {
        //数据本地合法则保存用户名密码等信息
        SharePreferUtil.saveUserAccount(mContext, mUserName.getText().toString().trim());
        SharePreferUtil.saveUserPassword(mContext, mPassword.getText().toString().trim());
        SharePreferUtil.saveAutoLogin(mContext, mAutoLogin.isChecked());/* 保存自动登录的选中状态 */
        SharePreferUtil.saveRemPwd(mContext, mSaveLogin.isChecked()); /* 保存记住密码的选中状态 */

        // optString gives an empty string for missing keys, so absent fields are saved as "".
        SharePreferUtil.saveUserName(mContext, data.optString("name"));
        String userId = data.optString("userId");
        SharePreferUtil.saveUserId(mContext, userId);
        SharePreferUtil.saveStaffId(mContext, data.optString("staffId"));
        SharePreferUtil.saveUserDeptName(mContext, data.optString("deptType"));
    }

    /**
     * 进入主页面
     */
    protected void gotoMain() {
        hideProgress();
        //显示状态栏
        showStatusBar();
        // The delay lets the status-bar change apply before the main screen opens; finishing
        // removes the login screen from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(getMainActivity());
                finish();
            }
        }, 200);
    }

    protected void showStatusBar() {
        //显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Called by doLoginSuccess whenever isInitCarTreeSuccess is false and the menu step is done or
     * not needed.
     */
    protected abstract void reqGetCarTree();

    /**
     * Each call advances at most one step. For example, with permissions on and both flags false,
     * the first call requests menus, the menu callback calls back to reach reqGetCarTree, and only
     * once isInitCarTreeSuccess is true does a later call reach gotoMain.
     */
    protected void doLoginSuccess() {
        // 当前是否开启权限验证
        if (BaseConfig.isNeedMenuPermission && !isInitMenuPermissionSuccess) {
            reqGetMenuList();
        } else if (!isInitCarTreeSuccess) {
            reqGetCarTree();
        } else {
            hideRequestView(); //隐藏进度页面
            gotoMain();
        }
    }

    /**
     * 请求菜单列表接口
     */
    private void reqGetMenuList() {
        Map<String, Object> params = new HashMap<>();
        // The id comes from preferences, where saveLoginInfo just stored it.
        params.put("id", SharePreferUtil.getUserId(mContext));//用户id

        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/getUserInfo", params, new MyRequestCallBack(false, false) {
            @Override
            public void onSuccess(JSONObject responseObject) {
                //保存接口返回的所有菜单数据
                List<CnMenuChildInfo> menuChildInfos = JsonUtils.fromJson(responseObject.optString("data"), new TypeToken<List<CnMenuChildInfo>>() {
                });
                try {
                    // The table is dropped first so menus saved for an earlier login do not
                    // remain; a failed drop is only logged.
                    CnBaseApplication.mDbManager.dropTable(CnMenuChildInfo.class);//先清表
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //共巡权限判断
                SharePreferUtil.saveCommonUser(mContext, true);

                List<CnMenuChildInfo> listMenuChild = new ArrayList<>();

                // Collects top-level menus and one level of children whose code starts with
                // "app_"; deeper levels are not visited.
                if (menuChildInfos != null && menuChildInfos.size() > 0) {
                    for (CnMenuChildInfo menu : menuChildInfos) {
                        //督导才走共巡流程
                        if (menu.getCode() != null && menu.getCode().equals("cyqy")) {
                            SharePreferUtil.saveCommonUser(mContext, false);
                        }

                        if (menu.getCode() != null && menu.getCode().startsWith("app_")) {//获取code开头为app_的数据
                            listMenuChild.add(menu);
                        }
                        if (menu.getResourceList() != null && menu.getResourceList().size() > 0) {
                            for (CnMenuChildInfo childMenu : menu.getResourceList()) {
                                if (childMenu.getCode() != null && childMenu.getCode().startsWith("app_")) {//获取code开头为app_的数据
                                    listMenuChild.add(childMenu);
                                }
                            }
                        }
                    }
                }

                //保存所有菜单数据
                if (listMenuChild.size() > 0) {
                    try {
                        CnBaseApplication.mDbManager.saveOrUpdate(listMenuChild);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Set even when the list is empty or saving failed, so the chain moves on to the
                // car tree.
                isInitMenuPermissionSuccess = true;
                doLoginSuccess();
            }

            @Override
            public void onFailed(int code, String error) {
                showToast(error);
                showGetMenuInitFailed();
            }

            @Override
            public void onFailed(int statuCode, String errDesc, String message) {
                hideRequestView();
                hideProgress();
            }
        });
    }

    private void showGetMenuInitFailed() {
        // Confirming sends the menu request again; the flag is still false, so a later success
        // resumes the chain normally.
        CnDialogFactory.createSimpleDialog(mContext, "初始化菜单失败，是否重新初始化!", new OnDialogClickListener() {
            @Override
            public void onConfirmClick(String edit) {
                super.onConfirmClick(edit);
                reqGetMenuList();
            }
        });
    }

    /**
     * gotoMain starts this class after the login chain completes.
     */
    protected abstract Class<?> getMainActivity();

    /**
     * onClick starts this class from the service link and then finishes the login screen.
     */
    public abstract Class<?> getServicePage();
}
