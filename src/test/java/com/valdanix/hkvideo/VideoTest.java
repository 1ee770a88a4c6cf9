/*
 * Robolectric tests that drive the video screens against a stub server. In the first flow, a
 * vehicle code given to the loader activity becomes a started multi-channel player. In the others,
 * the resource lists load asynchronously, narrow by search text and launch a live view, which is
 * checked through its toasts, button labels and log lines. Tests that need the platform start the
 * server in their own body, and tearDown hands whatever is in the server field to Stub.stop.
 * Asynchronous results are polled through Stub.await, and started activities are read back with
 * Stub.awaitStarted before being built from their intents.
 */
package com.valdanix.hkvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.valdanix.HKVideo;
import com.valdanix.common.xutil.XUtil;
import com.valdanix.hk302.R;
import com.valdanix.hkvideo.consts.HkConstants;
import com.valdanix.hkvideo.data.TempData;
import com.valdanix.hkvideo.live.CameraInfodapter;
import com.valdanix.hkvideo.live.LiveActivity;
import com.valdanix.hkvideo.live.MutilityLiveActivity;
import com.valdanix.testing.Stub;
import com.valdanix.view.EditTextWithDel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * JUnit makes a new instance for each test, so this stays null in the tests that never call
     * Stub.start, and tearDown then passes null.
     */
    private StubServer server;

    /**
     * Runs after each test, including one that fails, so a started stub server is stopped before
     * the next test.
     */
    @After
    public void tearDown() {
        Stub.stop(server);
    }

    /**
     * Only the latest toast is compared, so an older toast with the same text still matches. That
     * is why the tests call ShadowToast.reset before waiting for a text they already saw.
     */
    private static void awaitToast(String text) throws InterruptedException {
        Stub.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Casts each element to CameraInfo and keeps its name in iteration order, so assertArrayEquals
     * checks both the names and their order.
     */
    private static String[] names(Iterable<?> cameras) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object camera : cameras) {
            names.add(((CameraInfo) camera).name);
        }
        return names.toArray(new String[0]);
    }

    @Test
    public void vehicleCodePlaysItsHikvisionChannelsAndTheStartButtonToggles() throws Exception {
        server = Stub.start();
        // The IntentModel extra carries the vehicle code that the loader looks up.
        Intent in = new Intent().putExtra("IntentModel", "苏D12345");
        Activity loader = Robolectric.buildActivity(VideoDataControlActivity.class, in).setup().get();
        // The loader starts the player and finishes itself, so both the started intent and
        // isFinishing are checked.
        Intent live = Stub.awaitStarted(loader);
        assertTrue(loader.isFinishing());
        assertEquals(MutilityLiveActivity.class.getName(), live.getComponent().getClassName());
        // camera_id is the first kept channel. The full channel list is read from TempData rather
        // than from the intent.
        assertEquals("cam-101", live.getStringExtra("camera_id"));
        // the other maker's channel is left out
        assertArrayEquals(new String[]{"苏D12345_1号通道", "苏D12345_2号通道"}, names(TempData.getIns().getDeviceInfo().list));

        // The player is built from the intent the loader started, so it receives the same extras.
        Activity player = Robolectric.buildActivity(MutilityLiveActivity.class, live).setup().visible().get();
        awaitToast("播放成功");
        // The list holds one row per channel the loader kept.
        assertEquals(2, ((ListView) player.findViewById(R.id.lv)).getAdapter().getCount());
        // The start button toggles: the first click stops playback and the second plays again.
        player.findViewById(R.id.liveStartBtn).performClick();
        awaitToast("停止成功");
        player.findViewById(R.id.liveStartBtn).performClick();
        awaitToast("播放成功");

        // the other channel from the list
        ShadowToast.reset();
        // Without the reset above, the earlier play toast would satisfy the wait at once.
        ListView channels = (ListView) player.findViewById(R.id.lv);
        // Position 1 and id 1 pick the second row; no row view is passed.
        channels.performItemClick(null, 1, 1);
        awaitToast("播放成功");
        // selectCameraInfo on the adapter records which channel the click chose.
        assertEquals("苏D12345_2号通道", ((CameraInfodapter) channels.getAdapter()).selectCameraInfo.name);

        // another quality while playing plays the stream again in it
        ShadowToast.reset();
        // Tapping the quality label opens a popup window, and the option row is looked up in the
        // latest popup recorded by the application shadow.
        player.findViewById(R.id.tv_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll0).performClick();
        awaitToast("播放成功");
        // The label now shows the quality that the ll0 option selects.
        assertEquals("高清", ((TextView) player.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void loaderEndsOnAMissingCodeOrAVehicleWithoutPlayableChannels() throws Exception {
        server = Stub.start();
        // Without the IntentModel extra, the loader is already finishing when setup returns and
        // reports the problem by toast.
        Activity noCode = Robolectric.buildActivity(VideoDataControlActivity.class).setup().get();
        assertTrue(noCode.isFinishing());
        awaitToast("数据异常");

        Intent in = new Intent().putExtra("IntentModel", "苏D55555");
        // This vehicle has no playable channel, so the loader toasts, finishes and starts nothing.
        Activity other = Robolectric.buildActivity(VideoDataControlActivity.class, in).setup().get();
        awaitToast("对不起，没有可播放视频通道!");
        assertTrue(other.isFinishing());
        // getNextStartedActivity gives null when no start was recorded, which shows that no player
        // was launched.
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void expandListGroupsTheRegionsCamerasByVehicleFiltersAndOpensAGivenCode() throws Exception {
        server = Stub.start();
        VideoResourceExpandListActivity activity = Robolectric.buildActivity(VideoResourceExpandListActivity.class).setup().visible().get();
        ExpandableListView lv = (ExpandableListView) activity.findViewById(R.id.lv);
        // Groups load asynchronously. Two vehicles are expected, and the first has two cameras as
        // children.
        Stub.await(() -> lv.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(0));
        // a vehicle with one camera has no children; a click plays it
        assertEquals(0, lv.getExpandableListAdapter().getChildrenCount(1));

        ((EditTextWithDel) activity.findViewById(R.id.et_search)).setText("67890");
        // The search text matches part of a vehicle code, which narrows the groups to one;
        // clearing it brings both back.
        assertEquals(1, lv.getExpandableListAdapter().getGroupCount());
        ((EditTextWithDel) activity.findViewById(R.id.et_search)).setText("");
        assertEquals(2, lv.getExpandableListAdapter().getGroupCount());

        // With a code extra, the same activity opens that vehicle's camera and then finishes.
        Intent in = new Intent().putExtra("code", "苏D67890");
        Activity direct = Robolectric.buildActivity(VideoResourceExpandListActivity.class, in).setup().get();
        Intent live = Stub.awaitStarted(direct);
        assertEquals("cam-201", live.getStringExtra("camera_id"));
        assertTrue(direct.isFinishing());
    }

    @Test
    public void resourceListOpensALiveViewThatCapturesAndRecords() throws Exception {
        server = Stub.start();
        VideoResourceListActivity list = Robolectric.buildActivity(VideoResourceListActivity.class).setup().visible().get();
        ListView lv = (ListView) list.findViewById(R.id.lv);
        // The flat list holds all three cameras of the two vehicles.
        Stub.await(() -> lv.getAdapter().getCount() == 3);
        // searched by the vehicle's code
        ((EditTextWithDel) list.findViewById(R.id.et_search)).setText("67890");
        // The search matches the vehicle code, so only that vehicle's single camera is left.
        assertEquals(1, lv.getAdapter().getCount());
        ((EditTextWithDel) list.findViewById(R.id.et_search)).setText("");
        assertEquals(3, lv.getAdapter().getCount());
        // Position 2 is the last row, the single camera of the searched vehicle, which is why
        // cam-201 is expected.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        Intent live = Stub.awaitStarted(list);
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("cam-201", live.getStringExtra("camera_id"));

        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, live).setup().visible().get();
        awaitToast("播放成功");
        activity.findViewById(R.id.liveCaptureBtn).performClick();
        assertEquals("抓拍成功", ShadowToast.getTextOfLatestToast());
        // Only files named Picture*.jpg in the picture folder are counted, so the one capture must
        // have written exactly one file.
        File[] shots = HKVideo.getPictureDirPath().listFiles((dir, name) -> name.startsWith("Picture") && name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        activity.findViewById(R.id.liveRecordBtn).performClick();
        // While recording, the button label switches to the stop text.
        assertEquals("停止录像", ((android.widget.Button) activity.findViewById(R.id.liveRecordBtn)).getText().toString());
        activity.findViewById(R.id.liveStopBtn).performClick();
        // Once playback is stopped, capture is refused, as the following toast shows.
        awaitToast("停止成功");
        activity.findViewById(R.id.liveCaptureBtn).performClick();
        awaitToast("非播放状态不能抓拍");
        // the button ends the recording; a new one can't start while nothing plays
        activity.findViewById(R.id.liveRecordBtn).performClick();
        activity.findViewById(R.id.liveRecordBtn).performClick();
        // The second click tries to start a new recording with nothing playing, so it fails and
        // the label stays at the start text.
        assertEquals("启动录像失败", ShadowToast.getTextOfLatestToast());
        assertEquals("开始录像", ((android.widget.Button) activity.findViewById(R.id.liveRecordBtn)).getText().toString());
    }

    @Test
    public void unreachablePlatformShowsTheLineFailure() throws Exception {
        // Points the platform at a local address that the test expects to fail; the finally block
        // clears the property so other tests use the default.
        System.setProperty(XUtil.SERVER_ADDRESS, "http://127.0.0.1:9");
        try {
            VideoResourceListActivity list = Robolectric.buildActivity(VideoResourceListActivity.class).setup().get();
            // String.valueOf turns a missing toast into the text null, so the check stays false
            // instead of throwing until the failure toast arrives.
            Stub.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取线路失败"));
            // a search with nothing loaded finds nothing
            ((EditTextWithDel) list.findViewById(R.id.et_search)).setText("67890");
            // A search over a list that loaded nothing leaves the adapter empty.
            assertEquals(0, ((ListView) list.findViewById(R.id.lv)).getAdapter().getCount());
        } finally {
            System.clearProperty(XUtil.SERVER_ADDRESS);
        }
    }

    @Test
    public void aPtzCommandReachesThePlatform() throws Exception {
        server = Stub.start();
        VideoResourceListActivity list = Robolectric.buildActivity(VideoResourceListActivity.class).setup().visible().get();
        ListView lv = (ListView) list.findViewById(R.id.lv);
        Stub.await(() -> lv.getAdapter().getCount() == 3);
        // Position 0 is the first vehicle's first camera, cam-101.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent live = Stub.awaitStarted(list);
        assertEquals("cam-101", live.getStringExtra("camera_id"));
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, live).setup().visible().get();
        awaitToast("播放成功");
        // start_ctrl opens a dialog listing PTZ commands, and item 0 is clicked below.
        activity.findViewById(R.id.start_ctrl).performClick();
        // 云台转上
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The command's result is only seen in the log under HkConstants.LOG_TAG, so the test
        // waits for that exact line.
        Stub.await(() -> ShadowLog.getLogsForTag(HkConstants.LOG_TAG).stream().anyMatch(log -> log.msg.equals("sendStartPTZCmd ret:true")));
    }

    @Test
    public void theSiteTreeOpensAStationsEntranceForLiveOrPlayback() throws Exception {
        // No stub server is started, so tearDown receives null.
        CustomViewHolderActivity activity = Robolectric.buildActivity(CustomViewHolderActivity.class).setup().visible().get();
        View tree = activity.findViewById(R.id.container);
        // Each tap goes one level deeper, from the group to the station and then to its entrance.
        tap(tree, "中转站");
        tap(tree, "第一中转站");
        tap(tree, "入口");
        assertEquals("入口", ShadowToast.getTextOfLatestToast());
        // Tapping the entrance toasts its name and opens a support-library dialog, where item 0
        // picks live view.
        android.support.v7.app.AlertDialog choose = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 0, 0);
        assertEquals("实时", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the nearest clickable view that holds the shown text. */
    private static void tap(View root, String text) {
        // Stub.shown finds a view showing the text, and the loop climbs through parents to the
        // first one with a click listener.
        View found = Stub.shown(root, text);
        while (found != null && !found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
        // Idling the main looper runs the work posted by the click before the next tap looks for
        // its view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
