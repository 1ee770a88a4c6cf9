package com.valdanix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import com.valdanix.app.splash.LoginActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.xutil.XUtil;
import com.valdanix.manager.UtilManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.x;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Starts the stub server in-process and points the server-address setting at it. */
public final class Stub {

    private Stub() {
    }

    public static StubServer start() throws Exception {
        x.Ext.init(RuntimeEnvironment.getApplication());
        StubServer server = StubServer.start();
        System.setProperty(XUtil.SERVER_ADDRESS, server.address());
        return server;
    }

    public static void stop(StubServer server) {
        System.clearProperty(XUtil.SERVER_ADDRESS);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The app database, emptied: xUtils keeps one open database per name for the whole run, so
     * rows would otherwise pass from one test to the next.
     */
    public static DbManager database() throws Exception {
        DbManager db = UtilManager.init().initDBName("czhw_app");
        db.dropDb();
        CnBaseApplication.mDbManager = db;
        return db;
    }

    /**
     * Runs the main looper until done holds (xUtils posts replies to it), for at most 10 s, letting
     * the looper's clock follow so delayed messages come due.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits until the activity has started another and returns that intent. */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Stores the user and staff ids that sign-in keeps, as the screens after it read them. */
    public static void signIn(String userId, String staffId) {
        SharePreferUtil.saveUserId(RuntimeEnvironment.getApplication(), userId);
        SharePreferUtil.saveStaffId(RuntimeEnvironment.getApplication(), staffId);
    }

    /** Signs in through the login screen, as a user does; the reply comes on the main looper. */
    public static LoginActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.valdanix.base.R.id.userName)).setText(user);
        ((EditText) login.findViewById(com.valdanix.base.R.id.password)).setText(password);
        login.findViewById(com.valdanix.base.R.id.submit).performClick();
        return login;
    }

    /** Touches the map at a point for that long: a tap (50 ms) or a long press (1 s), the looper's clock running meanwhile. */
    public static void touch(MapView map, LatLng at, long millis) {
        float[] xy = map.toScreen(at);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, xy[0], xy[1], 0));
    }

    /** The visible text view under root that shows exactly text, or null. */
    public static TextView shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
