package com.valdanix.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valdanix.app.czhw.eat.EatCarMonitorActivity;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.log.config.LoggerConfig;
import com.valdanix.log.service.LogUploadService;
import com.valdanix.testing.Stub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushAndLogTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Stub.stop(server);
    }

    private static Intent message(long time) {
        return new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE",
                "{\"type\":\"push_type_collect_notification\",\"time\":" + time + ",\"content\":\"收运车即将到站\",\"id\":\"rs1\"}");
    }

    @Test
    public void todaysCollectionNoticeIsShownAndOpensTheCollectionMap() throws Exception {
        SharePreferUtil.saveLogin(app, true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        BaseReceiver receiver = new BaseReceiver();
        // yesterday's notice is stale
        receiver.onReceive(app, message(System.currentTimeMillis() - 24 * 3600_000L));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        receiver.onReceive(app, message(System.currentTimeMillis()));
        List<Notification> notices = shadowOf(manager).getAllNotifications();
        assertEquals(1, notices.size());
        assertEquals("收运车即将到站", notices.get(0).extras.getString(Notification.EXTRA_TEXT));

        Intent opened = shadowOf(notices.get(0).contentIntent).getSavedIntent();
        receiver.onReceive(app, opened);
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && !EatCarMonitorActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("rs1", started.getStringExtra(BaseReceiver.OPERATION_ID));
    }

    @Test
    public void startingTheAppUploadsTheFinishedLogFiles() throws Exception {
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(LogUploadService.class.getName(), upload.getComponent().getClassName());
        File dir = new File(LoggerConfig.getUploadFile());
        dir.mkdirs();
        File done = new File(dir, "2026-12-17.log");
        try (FileWriter out = new FileWriter(done)) {
            out.write("log line");
        }
        File current = new File(dir, "2026-12-18_current.log");
        current.createNewFile();
        LogUploadService service = Robolectric.buildService(LogUploadService.class, upload).create().get();
        java.lang.reflect.Method handle = LogUploadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, upload);
        assertFalse(done.exists());
        assertTrue(current.exists());
    }
}
