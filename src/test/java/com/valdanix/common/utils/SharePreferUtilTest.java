/*
 * Round-trips the login-related settings through SharePreferUtil's save and get pairs on the
 * Robolectric application context. It then checks how getDeptName picks its value: with no
 * organisation saved it returns the saved department name, and once an organisation id and name
 * are saved it returns the organisation name.
 */
package com.valdanix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePreferUtilTest {

    @Test
    public void loginFlagsUserAndDepartmentAreKept() {
        Context context = RuntimeEnvironment.getApplication();
        SharePreferUtil.saveUserAccount(context, "admin");
        SharePreferUtil.saveAutoLogin(context, true);
        // Saving false here makes the read below prove the stored value comes back, not a true
        // default.
        SharePreferUtil.saveRemPwd(context, false);
        SharePreferUtil.saveUserName(context, "管理员");
        SharePreferUtil.saveUserId(context, "u001");
        SharePreferUtil.saveUserDeptName(context, "环卫处");

        assertEquals("admin", SharePreferUtil.getUserAccount(context));
        assertTrue(SharePreferUtil.isAutoLogin(context));
        assertFalse(SharePreferUtil.getRemPwd(context));
        assertEquals("管理员", SharePreferUtil.getUserName(context));
        assertEquals("u001", SharePreferUtil.getUserId(context));
        // without an organisation the department stands in for it
        assertEquals("环卫处", SharePreferUtil.getDeptName(context));
        SharePreferUtil.saveUserOrgId(context, "o1");
        SharePreferUtil.saveUserOrgName(context, "城管局");
        assertEquals("城管局", SharePreferUtil.getDeptName(context));
    }
}
