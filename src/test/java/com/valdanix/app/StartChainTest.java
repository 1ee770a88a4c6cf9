/*
 * Robolectric tests that drive the app's start and account flows against a stub server started
 * before each test and stopped after it, with Stub.database called in between. They follow the
 * splash to the landing page and the login to the main menus, and check a wrong password, a
 * restaurant account, the password change, remembered and automatic sign-in, the version check
 * with sign-out, and the double back press to exit. Stub helpers sign in, log in through the login
 * screen and wait for asynchronous results with await and awaitStarted; one test restarts the
 * server with edited data before going on.
 */
package com.valdanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valdanix.app.czhw.jcss.ToiletActivity;
import com.valdanix.app.czhw.live.ThroughputSynthesizeActivity;
import com.valdanix.app.main.AppMainActivity;
import com.valdanix.app.splash.LoginActivity;
import com.valdanix.app.splash.SplashActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.FileUtils;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.gps.alarm.CarAlarmConditionActivity;
import com.valdanix.gps.alarm.PersonAlarmConditionActivity;
import com.valdanix.testing.Stub;
import com.valdanix.vc.UpdatePasswordActivity;
import com.valdanix.widget.menu.MenuView;
import com.valdanix.widget.tree.node.Node;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.database();
        // Granting these up front lets activities that check them proceed without a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // The field is stopped here rather than the server from setUp because one test replaces it
        // with a server started on edited data.
        Stub.stop(server);
    }

    @Test
    public void splashLeadsToTheLandingPageAndSignInToTheWorkMenus() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // after the data sync
        Intent landing = Stub.awaitStarted(splash);
        assertEquals(ThroughputSynthesizeActivity.class.getName(), landing.getComponent().getClassName());
        ThroughputSynthesizeActivity home = Robolectric.buildActivity(ThroughputSynthesizeActivity.class, landing).setup().get();
        // The net weight arrives asynchronously from the server, so the test polls for the
        // expected text before going on.
        Stub.await(() -> "1574.5".equals(((TextView) home.findViewById(R.id.tv_net_weight)).getText().toString()));
        home.findViewById(R.id.tv_go_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Stub.login returns the login screen after submitting the name and password, and
        // awaitStarted then waits for the main screen it opens.
        LoginActivity login = Stub.login("admin", "123456");
        Intent main = Stub.awaitStarted(login);
        assertEquals(AppMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("u001", SharePreferUtil.getUserId(RuntimeEnvironment.getApplication()));
        // the car tree is stored: the root, three units and three cars
        assertEquals(7, CnBaseApplication.mDbManager.selector(Node.class).where("nodeType", "=", null).count());

        // visible() attaches the window, so clicks and layout in the menus act as on screen.
        AppMainActivity app = Robolectric.buildActivity(AppMainActivity.class, main).setup().visible().get();
        assertEquals("u001", JPushInterface.getAlias());
        MenuView jcss = (MenuView) app.findViewById(R.id.menu_jcss_view);
        AdapterView<?> grid = (AdapterView<?>) jcss.findViewById(com.valdanix.base.R.id.cn_custom_grid_view);
        // Clicks position 1 with id 1, the second entry of the grid, which the next assertion
        // expects to open ToiletActivity.
        grid.performItemClick(null, 1, 1);
        assertEquals(ToiletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the sync at the start filled the person tree and the alarm types
        PersonAlarmConditionActivity person = Robolectric.buildActivity(PersonAlarmConditionActivity.class).setup().get();
        List<String> names = new ArrayList<>();
        // Reads the activity's person list field directly, which the start sync is expected to
        // have filled.
        for (Node node : person.mPersonDataList) {
            names.add(node.getName());
        }
        // The whole name list is the failure message, so a failed run shows what was loaded.
        assertTrue(names.toString(), names.contains("张三") && names.contains("收运公司"));
        CarAlarmConditionActivity alarms = Robolectric.buildActivity(CarAlarmConditionActivity.class).setup().get();
        assertEquals("全部报警类型", ((TextView) alarms.findViewById(com.valdanix.gps.R.id.tv_warm_type)).getText().toString());
        alarms.findViewById(com.valdanix.gps.R.id.tv_submit).performClick();
        // Submitting with all alarm types selected ends the screen with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(alarms).getResultCode());
    }

    @Test
    public void signInRefusesAWrongPasswordAndMarksARestaurantAccount() throws Exception {
        // A wrong password must show the error toast and start no activity.
        LoginActivity wrong = Stub.login("admin", "nope");
        Stub.await(() -> "帐号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        // This account only needs to finish logging in; the check is that it is stored as not a
        // common user.
        LoginActivity restaurant = Stub.login("lczfd", "lcz2020");
        Stub.awaitStarted(restaurant);
        assertFalse(SharePreferUtil.isCommonUser(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void passwordChangeChecksTheOldPasswordAndTheRepeat() throws Exception {
        // The stored user id decides whose password is changed; the final login as zhangsan with
        // the new password shows the change took effect.
        SharePreferUtil.saveUserId(RuntimeEnvironment.getApplication(), "u002");
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(com.valdanix.base.R.id.et_old_pwd)).setText("zs2020");
        ((EditText) activity.findViewById(com.valdanix.base.R.id.et_new_pwd)).setText("zs2021");
        ((EditText) activity.findViewById(com.valdanix.base.R.id.et_confirm_pwd)).setText("zs2022");
        // The mismatch is asserted without waiting, so the repeat check happens on the device
        // before any request.
        activity.findViewById(com.valdanix.base.R.id.tv_submit).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(com.valdanix.base.R.id.et_confirm_pwd)).setText("zs2021");
        ((EditText) activity.findViewById(com.valdanix.base.R.id.et_old_pwd)).setText("wrong");
        activity.findViewById(com.valdanix.base.R.id.tv_submit).performClick();
        // Here the test waits, because the old password is only rejected after a server reply.
        Stub.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(com.valdanix.base.R.id.et_old_pwd)).setText("zs2020");
        activity.findViewById(com.valdanix.base.R.id.tv_submit).performClick();
        // On success the screen finishes itself, which is what the wait looks for.
        Stub.await(activity::isFinishing);

        // the new password signs in
        Stub.awaitStarted(Stub.login("zhangsan", "zs2021"));
    }

    /** Taps a view of 我的, whose xUtils click handling drops a tap within 300 ms of the last one. */
    private static void tapMine(android.view.View view) throws InterruptedException {
        // Sleeping 310 ms puts the tap just past the 300 ms window in which a repeated tap would
        // be dropped.
        Thread.sleep(310);
        view.performClick();
    }

    @Test
    public void aNewerVersionIsDownloadedAndRefusedWhenNotSignedLikeTheApp() throws Exception {
        // Stub.signIn stores the user and session directly, skipping the login screen.
        Stub.signIn("u001", "s001");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().visible().get();
        main.findViewById(R.id.menu_personal_view).performClick();
        // Runs pending main-thread work so the personal page's views exist before tapping.
        shadowOf(Looper.getMainLooper()).idle();
        tapMine(main.findViewById(R.id.rl_update_version));
        Stub.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The downloaded package fails verification, so the test waits for the check-failed toast.
        Stub.await(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused package must not be left in the download folder.
        assertFalse(new File(FileUtils.getFileDir(), "V2_1.1release.apk").exists());
    }

    @Test
    public void aRememberedSignInFillsTheNextLoginAndAutoLoginSignsInByItself() throws Exception {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) first.findViewById(com.valdanix.base.R.id.userName)).setText("zhangsan");
        ((EditText) first.findViewById(com.valdanix.base.R.id.password)).setText("zs2020");
        // auto-login ticks remember-password too
        ((CheckBox) first.findViewById(com.valdanix.base.R.id.autoLogin)).setChecked(true);
        // Auto-login also ticks remember-password, so this one login must store both the name and
        // the password.
        first.findViewById(com.valdanix.base.R.id.submit).performClick();
        Stub.awaitStarted(first);

        // The next login screen comes up filled from the stored values, and awaitStarted then sees
        // it sign in with no click at all.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangsan", ((EditText) next.findViewById(com.valdanix.base.R.id.userName)).getText().toString());
        assertEquals("zs2020", ((EditText) next.findViewById(com.valdanix.base.R.id.password)).getText().toString());
        assertEquals(AppMainActivity.class.getName(), Stub.awaitStarted(next).getComponent().getClassName());
    }

    @Test
    public void backTwiceExitsButBackAfterAPauseDoesNot() throws Exception {
        Stub.signIn("u001", "s001");
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().visible().get();
        // The first press only shows the toast and does not finish.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Sleeping past two seconds makes the next press count as a first press again, so only the
        // press after it exits.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void myPageSaysTheVersionIsTheLatestAndSignsOutToLogin() throws Exception {
        // a server whose latest version is the app's own
        File data = File.createTempFile("data", ".json");
        // Copies the server data with versionCode 2 changed to 1 into a temporary file, so the
        // server's latest version matches the app's own.
        Files.write(data.toPath(), new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replace("\"versionCode\": 2", "\"versionCode\": 1").getBytes(StandardCharsets.UTF_8));
        // The running server is stopped before a new one is started with the edited data.
        Stub.stop(server);
        System.setProperty("czhw.stub.data", data.getPath());
        try {
            server = Stub.start();
        } finally {
            // Cleared in finally so a later Stub.start uses the default data even if this start
            // throws.
            System.clearProperty("czhw.stub.data");
        }
        Stub.signIn("u001", "s001");
        // Setting the login flag first lets the test confirm that signing out clears it.
        SharePreferUtil.saveLogin(RuntimeEnvironment.getApplication(), true);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().visible().get();
        main.findViewById(R.id.menu_personal_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapMine(main.findViewById(R.id.rl_update_version));
        Stub.await(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Waits again before tapping, since the version row was tapped moments earlier.
        tapMine(main.findViewById(R.id.btn_exit));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharePreferUtil.isLogin(RuntimeEnvironment.getApplication()));
        assertTrue(main.isFinishing());
    }
}
