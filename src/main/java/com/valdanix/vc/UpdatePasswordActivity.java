/*
 * Lets the user change the password. submit checks the fields in order, shows the first failing
 * message, and posts the user id with the old and new password only when every check passes. On a
 * successful response the new password is saved to preferences and the screen closes. No other
 * callback method is overridden here.
 */
package com.valdanix.vc;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valdanix.base.R;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.xutil.HttpSecondUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码：原密码、新密码两次一致且与原密码不同后提交，成功后记住新密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_confirm_pwd;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_update_password;
    }

    @Override
    protected String getToolbarTite() {
        return "修改密码";
    }

    @Override
    protected void initData() {
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Both values are trimmed, so spaces around a password are dropped and a field holding
        // only spaces counts as empty.
        final String oldPwd = et_old_pwd.getText().toString().trim();
        final String newPwd = et_new_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            showToast("密码不能为空");
        } else if (!newPwd.equals(et_confirm_pwd.getText().toString().trim())) {
            showToast("两次输入的新密码不一致");
        } else if (newPwd.equals(oldPwd)) {
            showToast("新密码不能与原密码相同");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", SharePreferUtil.getUserId(mContext));
            params.put("oldPassword", oldPwd);
            params.put("newPassword", newPwd);
            HttpSecondUtil.post("http://203.0.113.10:9190/vortexrest/api/czhw/updatePassword", params, new MyRequestCallBack() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    // Saved only inside onSuccess, so the stored password is not replaced when the
                    // server call fails.
                    SharePreferUtil.saveUserPassword(mContext, newPwd);
                    showToast("密码修改成功");
                    finish();
                }
            });
        }
    }
}
