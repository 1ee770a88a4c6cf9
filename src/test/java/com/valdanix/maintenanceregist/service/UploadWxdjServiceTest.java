/*
 * Checks that the comment screen and the repair registration screen store their input, that
 * UploadWxdjService sends it to the stub server, and that another screen then shows the result.
 * setUp starts the server, stores the signed-in ids, empties the database and prepares photo
 * picking. Each test drives an activity until it finishes and hands upload() the service intent it
 * queued. upload() runs the service on the test thread and waits, by looping the main thread, for
 * the success notification named in UploadStateConfig. Only then does the test build the follow-up
 * screen, so that screen reads data the server already has.
 */
package com.valdanix.maintenanceregist.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.CommentActivity;
import com.valdanix.maintenanceregist.FixApprovelActivity;
import com.valdanix.maintenanceregist.FixListActivity;
import com.valdanix.maintenanceregist.FixRegistActivity;
import com.valdanix.maintenanceregist.bean.Car;
import com.valdanix.maintenanceregist.bean.Fix;
import com.valdanix.maintenanceregist.bean.FixProject;
import com.valdanix.maintenanceregist.bean.UploadImageData;
import com.valdanix.maintenanceregist.fragment.bean.FixApprove;
import com.valdanix.manager.UtilManager;
import com.valdanix.testing.Stub;
import com.valdanix.widget.photo.PhotoLayoutView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Comments and registrations are kept in the database and sent by the upload service. */
@RunWith(RobolectricTestRunner.class)
public class UploadWxdjServiceTest {

    /**
     * Kept so tearDown can stop this server and clear the address property that Stub.start set.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must run before any screen is built, because it puts the stub server's address into the
        // system property the app's requests read.
        server = Stub.start();
        app = RuntimeEnvironment.getApplication();
        Stub.signIn("u001", "s001");
        // Drops the shared database and installs it as CnBaseApplication.mDbManager, so each test
        // starts with no rows and the activities write where the assertions read.
        Stub.database();
        // Photo picking must be set up before CommentActivity, whose photo layout uses it.
        UtilManager.init().initPhotoSelect(app, 0, false);
    }

    @After
    public void tearDown() {
        Stub.stop(server);
    }

    /**
     * Matched by class name as a string, so only that exact service class is skipped.
     */
    private static final String LOG_UPLOAD_SERVICE = "com.valdanix.log.service.LogUploadService";

    /** Runs the service the activity started and waits for its last notification. */
    private void upload(android.app.Activity activity, String done) throws Exception {
        // Each getNextStartedService call takes one intent off the queue in start order, so
        // skipped intents are not seen again.
        Intent started = shadowOf(activity).getNextStartedService();
        // the app's own start asked for the log upload first
        while (started != null && LOG_UPLOAD_SERVICE.equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedService();
        }
        assertEquals(UploadWxdjService.class.getName(), started.getComponent().getClassName());
        // create() runs the service's onCreate, and calling onHandleIntent directly does the
        // upload on this thread instead of a worker.
        UploadWxdjService service = Robolectric.buildService(UploadWxdjService.class, started).create().get();
        service.onHandleIntent(started);
        // Replies may still be posted to the main looper, so the notification is awaited rather
        // than checked once.
        notice(done);
    }

    /** Waits for a notification with that text. */
    private void notice(String done) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Stub.await idles the main looper in 10 ms steps and fails with "timed out" after about
        // 10 s.
        Stub.await(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                // Only an exact match of the notification's main text counts, so a progress or
                // failure text does not satisfy the wait.
                if (done.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void aCommentWithAPhotoIsUploadedAndShowsInTheSteps() throws Exception {
        // Granted up front so tapping the photo slot goes straight to the picker and no permission
        // request is left pending.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The "id" extra ties the comment to record r1, and the detail screen below is opened for
        // the same id.
        Intent in = new Intent().putExtra("id", "r1");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, in).setup().visible().get();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("请尽快维修");
        PhotoLayoutView photos = (PhotoLayoutView) comment.findViewById(R.id.pl_view);
        // Clicking the layout's first child starts the pick, and the result arrives
        // asynchronously, hence the wait for one photo.
        photos.getChildAt(0).performClick();
        Stub.await(() -> photos.getPhotoSize() == 1);
        comment.findViewById(R.id.tv_save).performClick();
        // Saving finishes the screen at once, while sending is left to the started service.
        assertTrue(comment.isFinishing());
        // The text goes first and the photo has its own notification, so both success texts are
        // awaited in that order.
        upload(comment, UploadStateConfig.COMMENT_TXT.successName);
        // and its photo
        notice(UploadStateConfig.COMMENT_PHOTO.successName);
        // An emptied table may come back from findAll as null or as an empty list, so either
        // counts as everything having been sent.
        assertTrue(CnBaseApplication.mDbManager.findAll(UploadImageData.class) == null
                || CnBaseApplication.mDbManager.findAll(UploadImageData.class).isEmpty());
        assertTrue(CnBaseApplication.mDbManager.findAll(com.valdanix.maintenanceregist.fragment.bean.Comment.class) == null
                || CnBaseApplication.mDbManager.findAll(com.valdanix.maintenanceregist.fragment.bean.Comment.class).isEmpty());

        FixApprove approve = new FixApprove();
        approve.id = "r1";
        // The detail screen reads the car detail from the passed object, so an empty one is
        // supplied with only the id set.
        approve.mCarDetail = new com.valdanix.maintenanceregist.fragment.bean.CarDetail();
        FixApprovelActivity detail = Robolectric.buildActivity(FixApprovelActivity.class,
                new Intent().putExtra("fixapprove", approve)).setup().get();
        ListView steps = (ListView) detail.findViewById(R.id.listview);
        // The step list loads from the server, so the test waits until two rows are there, and the
        // new comment is the second row.
        Stub.await(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 2);
        assertEquals("请尽快维修", ((TextView) steps.getAdapter().getView(1, null, steps).findViewById(R.id.tv_pj)).getText().toString());
    }

    @Test
    public void aRegistrationNeedsItsFieldsAndIsUploadedAsANewRepair() throws Exception {
        // After the database drop this is the only car and fp2 the only project, so picking item 0
        // in each dialog selects them.
        Car car = new Car();
        car.id = "c002";
        car.carCode = "苏D67890";
        CnBaseApplication.mDbManager.save(car);
        CnBaseApplication.mDbManager.save(new FixProject("fp2", "保养"));
        FixRegistActivity regist = Robolectric.buildActivity(FixRegistActivity.class).setup().visible().get();
        // Saving with nothing chosen must be refused with a toast, and the car check comes first.
        regist.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());

        regist.findViewById(R.id.tv_car).performClick();
        AlertDialog cars = (AlertDialog) ShadowDialog.getLatestDialog();
        cars.getListView().performItemClick(null, 0, 0);
        regist.findViewById(R.id.tv_project).performClick();
        AlertDialog projects = (AlertDialog) ShadowDialog.getLatestDialog();
        projects.getListView().performItemClick(null, 0, 0);
        ((EditText) regist.findViewById(R.id.et_money)).setText("450");
        // Car, project and amount are filled in, so the refusal now comes from the missing
        // approver.
        regist.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());

        // the person tree hands back the chosen approver
        regist.onSingleNodeSelect(null, "s003", "李四");
        RecyclerView staff = (RecyclerView) regist.findViewById(R.id.rv_staff);
        // After one approver is added the staff list reports two items.
        assertEquals(2, staff.getAdapter().getItemCount());
        regist.findViewById(R.id.tv_save).performClick();
        assertTrue(regist.isFinishing());
        Fix saved = CnBaseApplication.mDbManager.findFirst(Fix.class);
        // Only the chosen id s003 is stored, as a JSON array, and the signed-in staff id s001 is
        // not added to it.
        assertEquals("[\"s003\"]", saved.staffJson);
        upload(regist, UploadStateConfig.FIX_TXT.successName);

        // The list screen counts requests from the server, so a count of 2 confirms the new repair
        // arrived.
        FixListActivity list = Robolectric.buildActivity(FixListActivity.class).setup().visible().get();
        net.lucode.hackware.magicindicator.MagicIndicator indicator = list.findViewById(R.id.magic_indicator);
        // Reaches the third tab's text view by child positions inside the indicator, so a change
        // in the tab layout breaks this path.
        TextView mine = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) indicator.getChildAt(0)).getChildAt(0)).getChildAt(2);
        Stub.await(() -> mine.getText().toString().equals("我发起(2)"));
    }
}
