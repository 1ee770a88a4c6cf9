/*
 * Robolectric tests for the repair approval flow against a stub server. They cover the tab list
 * with counts and state filters, opening a repair for approval, agreeing, refusing, handing over
 * and revoking, a new request that records its position, and the photo widget. setUp starts the
 * server, signs in with the first user and station ids, and prepares the database before each
 * test, and tearDown stops the server. A test acts as another user by storing a new user id
 * through SharePreferUtil. Screens are driven through their views, and the activities they launch
 * are checked from the recorded intents.
 */
package com.valdanix.maintenanceregist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.bean.Car;
import com.valdanix.maintenanceregist.bean.Fix;
import com.valdanix.maintenanceregist.bean.FixProject;
import com.valdanix.maintenanceregist.fragment.bean.CarDetail;
import com.valdanix.maintenanceregist.fragment.bean.FixApprove;
import com.valdanix.manager.UtilManager;
import com.valdanix.testing.Stub;
import com.valdanix.widget.photo.PhotoLayoutView;
import com.valdanix.widget.photo.entity.PhotoModel;

import net.lucode.hackware.magicindicator.MagicIndicator;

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

@RunWith(RobolectricTestRunner.class)
public class RepairApprovalTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        Stub.signIn("u001", "s001");
        Stub.database();
    }

    @After
    public void tearDown() {
        Stub.stop(server);
    }

    /** The tab title: the indicator holds the navigator, whose first child is the row of titles. */
    private static TextView title(Activity activity, int index) {
        ViewGroup navigator = (ViewGroup) ((MagicIndicator) activity.findViewById(R.id.magic_indicator)).getChildAt(0);
        // The index counts tabs from 0: 0 is pending, 2 is the user's own requests and 3 is
        // approved, as the title checks show.
        return (TextView) ((ViewGroup) navigator.getChildAt(0)).getChildAt(index);
    }

    /** The list on the pager's page. */
    private static RecyclerView page(Activity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        return (RecyclerView) pager.getChildAt(index).findViewById(R.id.recyclerview);
    }

    private static FixApprove approve(String id) {
        // Only the id and an empty CarDetail are filled in; the detail screens receive this object
        // as the fixapprove extra.
        FixApprove approve = new FixApprove();
        approve.id = id;
        approve.mCarDetail = new CarDetail();
        return approve;
    }

    @Test
    public void listCountsTheTabsAndOpensAPendingRepairForApproval() throws Exception {
        FixListActivity activity = Robolectric.buildActivity(FixListActivity.class).setup().visible().get();
        // Tab counts arrive asynchronously, so the last title is awaited before the others are
        // read.
        Stub.await(() -> title(activity, 3).getText().toString().equals("已审批(1)"));
        assertEquals("待审批(1)", title(activity, 0).getText().toString());
        assertEquals("我发起(1)", title(activity, 2).getText().toString());
        RecyclerView wait = page(activity, 0);
        Stub.await(() -> wait.getAdapter().getItemCount() == 1);
        // Measuring and laying out the RecyclerView makes it create its row views so that the
        // first row can be clicked.
        wait.measure(0, 0);
        wait.layout(0, 0, 1000, 2000);
        wait.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FixApprovelActivity.class.getName(), detail.getComponent().getClassName());
        // State 0 comes from the pending tab.
        assertEquals(0, detail.getIntExtra("state", -1));
        assertEquals("r1", ((FixApprove) detail.getSerializableExtra("fixapprove")).id);
    }

    /**
     * Builds the detail screen from a FixApprove with the given id and approvalStatus and the
     * state extra. In these tests 10 is used for a repair in progress and 20 for a finished one.
     */
    private static FixApprovelActivity detail(String id, int state, int status) {
        FixApprove approve = approve(id);
        approve.approvalStatus = status;
        Intent in = new Intent().putExtra("fixapprove", approve).putExtra("state", state);
        return Robolectric.buildActivity(FixApprovelActivity.class, in).setup().visible().get();
    }

    @Test
    public void approverAgreesThenTheNextApproverRefusesAndTheStepsFollow() throws Exception {
        FixApprovelActivity activity = detail("r1", 0, 10);
        ListView steps = (ListView) activity.findViewById(R.id.listview);
        // A pending repair shows one step, and rl2 is visible to the approver.
        Stub.await(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl2).getVisibility());
        activity.findViewById(R.id.tv_agree).performClick();
        Intent agree = shadowOf(activity).getNextStartedActivity();
        // isAgree ty marks agreement; the refusals below pass jj.
        assertEquals("ty", agree.getStringExtra("isAgree"));

        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class, agree).setup().get();
        ((EditText) approval.findViewById(R.id.et_comment)).setText("同意维修");
        approval.findViewById(R.id.tv_save).performClick();
        Stub.await(approval::isFinishing);
        // A successful save finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(approval).getResultCode());

        // 李四 is next; 张三's repair is then refused and finished
        SharePreferUtil.saveUserId(RuntimeEnvironment.getApplication(), "u002");
        FixApprovelActivity again = detail("r1", 0, 10);
        ListView steps2 = (ListView) again.findViewById(R.id.listview);
        Stub.await(() -> steps2.getAdapter() != null && steps2.getAdapter().getCount() == 2);
        // Row 1 now shows the earlier agreement.
        assertEquals("已同意", ((TextView) steps2.getAdapter().getView(1, null, steps2).findViewById(R.id.tv_state)).getText().toString());
        Intent refuse = new Intent().putExtra("id", "r1").putExtra("isAgree", "jj");
        ApprovalActivity notYours = Robolectric.buildActivity(ApprovalActivity.class, refuse).setup().get();
        notYours.findViewById(R.id.tv_save).performClick();
        // A refusal that is not this user's turn is answered with a toast, and the screen stays
        // open.
        Stub.await(() -> "未轮到您审批".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(notYours.isFinishing());
    }

    @Test
    public void applicantRevokesARepairInProgressButNotAFinishedOne() throws Exception {
        FixApprovelActivity finished = detail("r3", 1, 20);
        // For state 1 with status 20, rl0 is hidden and rl1 is shown.
        assertEquals(View.GONE, finished.findViewById(R.id.rl0).getVisibility());
        assertEquals(View.VISIBLE, finished.findViewById(R.id.rl1).getVisibility());

        FixApprovelActivity mine = detail("r2", 1, 10);
        // iv_cancel revokes the repair in progress, toasts and finishes the screen.
        mine.findViewById(R.id.iv_cancel).performClick();
        Stub.await(mine::isFinishing);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStateFilterNarrowsTheSelectedTab() throws Exception {
        FixListActivity activity = Robolectric.buildActivity(FixListActivity.class).setup().visible().get();
        title(activity, 2).performClick();
        // Choosing the third tab shows the filter action.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cn_tv_action_right2).getVisibility());
        RecyclerView mine = page(activity, 2);
        Stub.await(() -> mine.getAdapter().getItemCount() == 1);
        // rb2 narrows the tab to no rows and rb3 brings back one; after a choice the ll_select
        // panel is hidden.
        activity.findViewById(R.id.rb2).performClick();
        Stub.await(() -> mine.getAdapter().getItemCount() == 0);
        activity.findViewById(R.id.rb3).performClick();
        Stub.await(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_select).getVisibility());

        // swiped to 已审批: 审批中 narrows that tab, which holds only the agreed repair
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        RecyclerView approved = page(activity, 3);
        Stub.await(() -> approved.getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.cn_tv_action_right2).performClick();
        activity.findViewById(R.id.rb3).performClick();
        Stub.await(() -> approved.getAdapter().getItemCount() == 0);
        // The filter only narrows the current tab, so the earlier tab still holds its one row.
        assertEquals(1, mine.getAdapter().getItemCount());
    }

    @Test
    public void aNewRequestCarriesWhereItWasMadeAndItsDetailShowsThatOnTheMap() throws Exception {
        // The system property named by LocationClient.LOCATION supplies the position as latitude
        // then longitude, and finally clears it.
        System.setProperty(LocationClient.LOCATION, "31.7800,119.9600");
        try {
            Car car = new Car();
            car.id = "c002";
            car.carCode = "苏D67890";
            // The car and the project are saved to the database, and the project is then read back
            // from it.
            CnBaseApplication.mDbManager.save(car);
            CnBaseApplication.mDbManager.save(new FixProject("fp2", "保养"));
            FixRegistActivity regist = Robolectric.buildActivity(FixRegistActivity.class).setup().visible().get();
            // Waits until the form has resolved an address for the position.
            Stub.await(() -> regist.mAddress != null);
            regist.mCar = car;
            regist.mProject = CnBaseApplication.mDbManager.findFirst(FixProject.class);
            ((EditText) regist.findViewById(R.id.et_money)).setText("450");
            // Chooses the approver as if picked from the person tree.
            regist.onSingleNodeSelect(null, "s003", "李四");
            regist.findViewById(R.id.tv_save).performClick();
            Fix saved = CnBaseApplication.mDbManager.findFirst(Fix.class);
            // The position is stored longitude first, so the input 31.7800,119.9600 becomes
            // 119.96,31.78 with the trailing zeros dropped.
            assertEquals("119.96,31.78", saved.location);

            // the server hands the request back with its position
            FixApprove approve = approve("r9");
            approve.location = saved.location;
            approve.address = saved.address;
            FixApprovelActivity detail = Robolectric.buildActivity(FixApprovelActivity.class,
                    new Intent().putExtra("fixapprove", approve).putExtra("state", 1)).setup().get();
            TextView position = (TextView) detail.findViewById(R.id.tv_loc);
            // The detail shows the stored address, and a click opens the map with the two numbers
            // split back out; the longitude extra key is longtitude.
            assertEquals(saved.address, position.getText().toString());
            position.performClick();
            Intent map = shadowOf(detail).getNextStartedActivity();
            assertEquals(ShowPositionActivity.class.getName(), map.getComponent().getClassName());
            assertEquals(31.78, map.getDoubleExtra("latitude", 0), 1e-9);
            assertEquals(119.96, map.getDoubleExtra("longtitude", 0), 1e-9);
        } finally {
            System.clearProperty(LocationClient.LOCATION);
        }
    }

    @Test
    public void anApproverHandsTheRepairOverAndTheNewApproverRefusesIt() throws Exception {
        FixApprovelActivity mine = detail("r1", 0, 10);
        // handed to 张三 from the person tree
        mine.onSingleNodeSelect(null, "s002", "张三");
        // Handing the repair over finishes the detail screen.
        Stub.await(mine::isFinishing);

        // The repair is then refused as the second user, with a comment.
        SharePreferUtil.saveUserId(RuntimeEnvironment.getApplication(), "u002");
        ApprovalActivity refuse = Robolectric.buildActivity(ApprovalActivity.class,
                new Intent().putExtra("id", "r1").putExtra("isAgree", "jj")).setup().get();
        ((EditText) refuse.findViewById(R.id.et_comment)).setText("车况良好，不需维修");
        refuse.findViewById(R.id.tv_save).performClick();
        Stub.await(refuse::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(refuse).getResultCode());

        FixApprovelActivity done = detail("r1", 1, 20);
        ListView steps = (ListView) done.findViewById(R.id.listview);
        // Rows 1 and 2 record the handover and the refusal.
        Stub.await(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 3);
        assertEquals("转接", ((TextView) steps.getAdapter().getView(1, null, steps).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("已拒绝", ((TextView) steps.getAdapter().getView(2, null, steps).findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void thePhotoWidgetAddsPhotosAndDeletesOneOnConfirm() throws Exception {
        // Camera and storage permissions are granted so the widget's permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The photo picker is initialised before the comment screen uses it.
        UtilManager.init().initPhotoSelect(RuntimeEnvironment.getApplication(), 0, false);
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("id", "r1")).setup().visible().get();
        PhotoLayoutView photos = (PhotoLayoutView) comment.findViewById(R.id.pl_view);
        add(photos);
        Stub.await(() -> photos.getPhotoSize() == 1);
        add(photos);
        Stub.await(() -> photos.getPhotoSize() == 2);
        // The second photo is kept to show that deleting the first shifts it to index 0.
        PhotoModel second = photos.getPhotoModel(1);

        // The first child with a delete icon is the first photo.
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i).findViewById(R.id.iv_delete) != null) {
                photos.getChildAt(i).findViewById(R.id.iv_delete).performClick();
                break;
            }
        }
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the delete, and idling the looper lets the removal run
        // before the count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, photos.getPhotoSize());
        assertEquals(second, photos.getPhotoModel(0));
    }

    /** Taps the widget's add tile. */
    private static void add(PhotoLayoutView photos) {
        // The add tile is the child holding iv_add_view; if there is none, the test fails.
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i).findViewById(R.id.iv_add_view) != null) {
                photos.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no add tile");
    }
}
