/*
 * Robolectric tests of push notices and log upload, run against the local server. The first test
 * feeds JPush custom-message broadcasts to BaseReceiver. A stale notice is dropped and today's is
 * posted, and its content intent, fed back in, opens the collection map with the notice's id. The
 * second test writes one log line under a clock shifted a day back and one under the real clock.
 * It then runs the log-upload service that the app's start queued, and checks that only the
 * earlier day's file is sent and deleted.
 */
package com.valdanix.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valdanix.app.czhw.eat.EatCarMonitorActivity;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.log.VorLog;
import com.valdanix.log.VortexLog;
import com.valdanix.log.config.LoggerConfig;
import com.valdanix.log.service.LogUploadService;
import com.valdanix.manager.NoticeManager;
import com.valdanix.testing.Stub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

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

    /**
     * Builds the broadcast JPush delivers for a custom message; its JSON carries the notice type,
     * a time in milliseconds, the text and an id.
     */
    private static Intent message(long time) {
        return new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE",
                "{\"type\":\"push_type_collect_notification\",\"time\":" + time + ",\"content\":\"收运车即将到站\",\"id\":\"rs1\"}");
    }

    @Test
    public void todaysCollectionNoticeIsShownAndOpensTheCollectionMap() throws Exception {
        // Marks the user as logged in before any message is received.
        SharePreferUtil.saveLogin(app, true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        BaseReceiver receiver = new BaseReceiver();
        // yesterday's notice is stale
        receiver.onReceive(app, message(System.currentTimeMillis() - 24 * 3600_000L));
        // A notice timed 24 hours back is not today's, so nothing is posted.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        receiver.onReceive(app, message(System.currentTimeMillis()));
        List<Notification> notices = shadowOf(manager).getAllNotifications();
        assertEquals(1, notices.size());
        assertEquals("收运车即将到站", notices.get(0).extras.getString(Notification.EXTRA_TEXT));

        // The notice's pending intent holds the intent it will send; passing it back to the
        // receiver acts out a tap on the notice.
        Intent opened = shadowOf(notices.get(0).contentIntent).getSavedIntent();
        receiver.onReceive(app, opened);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Other activities may have been started as well, so the queue is drained until the
        // collection map's start is found; a missing start leaves null and fails on the next line.
        while (started != null && !EatCarMonitorActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("rs1", started.getStringExtra(BaseReceiver.OPERATION_ID));

        // setting the notices up again, as each start of the app does, keeps the same two channels
        NoticeManager.getInstance().initNoticeConfig(app);
        // Setting up the notices again must not add channels, so the count stays at two.
        assertEquals(2, manager.getNotificationChannels().size());
    }

    @Test
    public void startingTheAppUploadsTheLogFilesOfEarlierDaysAndKeepsTodays() throws Exception {
        // The app's start has already queued the log-upload service; its intent is kept to run it
        // later.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(LogUploadService.class.getName(), upload.getComponent().getClassName());
        File folder = new File(LoggerConfig.getLogFile());
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone a day behind: the first line is written on the day before
            TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) - 24 * 3600_000, "yesterday"));
            VortexLog.savelog("昨天的日志");
            // The first line creates the only file in the log folder; the finally block restores
            // the real zone whatever happens.
            Stub.await(() -> folder.list() != null && folder.list().length == 1);
        } finally {
            TimeZone.setDefault(zone);
        }
        VorLog.d("今天的日志");
        // A line written under the real zone goes to a second file for today.
        Stub.await(() -> folder.list().length == 2);
        String earlier = null;
        for (String name : folder.list()) {
            // Keeps the name of the file that lacks "_current", the earlier day's file.
            earlier = name.contains("_current") ? earlier : name;
        }
        // The earlier file is named with eight digits, then "_0.log".
        assertTrue(earlier, earlier.matches("\\d{8}_0\\.log"));

        // Runs the upload with the intent the app's start queued.
        Robolectric.buildService(LogUploadService.class, upload).create().startCommand(0, 1);
        // After the upload only today's file is left; the sent file is deleted.
        Stub.await(() -> folder.list().length == 1);
        assertTrue(folder.list()[0], folder.list()[0].endsWith("_current.log"));
        // The server received the earlier file once, and its content ends with the line written
        // that day plus CRLF.
        List<String> uploaded = server.uploaded(earlier);
        assertEquals(1, uploaded.size());
        assertTrue(uploaded.get(0), uploaded.get(0).endsWith("昨天的日志\r\n"));
    }
}
