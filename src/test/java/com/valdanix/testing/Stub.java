package com.valdanix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.xutil.XUtil;
import com.valdanix.manager.UtilManager;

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
}
