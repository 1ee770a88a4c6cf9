/*
 * Drives the data sync and the contact and picker screens against the stub server and the database
 * handed out by Stub.database. startSync registers the person, GPS and facility update managers
 * with UpdateDataManagerService and runs them, and sync blocks until the listener reports an end.
 * Most tests sync first so the screens read the stored tree of departments and staff. The picker
 * tests lay the RecyclerView out by hand, match rows by their concatenated texts and click them,
 * then read what the activity returned or posted on EventBus. One test points the server address
 * elsewhere to make the sync fail, then retries from the dialog.
 */
package com.valdanix.commondata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.valdanix.commondata.contact.ContactActivity;
import com.valdanix.commondata.contact.PersonalSelectActivity;
import com.valdanix.widget.tree.entity.PeopleAttributes;
import com.valdanix.commondata.department.SelectDepartmentActivity;
import com.valdanix.commondata.contact.bean.SelectIdNameEvent;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.commondata.jcss.JcssBean;
import com.valdanix.commondata.jcss.JcssTypeBean;
import com.valdanix.commondata.xzqh.XzqhBean;
import com.valdanix.dataupdate.GpsUpdateDataManager;
import com.valdanix.dataupdate.JcssUpdateDataManager;
import com.valdanix.dataupdate.PersonUpdateDataManager;
import com.valdanix.gps.bean.GpsAlarmType;
import com.valdanix.maintenanceregist.bean.Car;
import com.valdanix.maintenanceregist.bean.FixProject;
import com.valdanix.manager.dataupdate.UpdateDataListener;
import com.valdanix.manager.dataupdate.UpdateDataManagerService;
import com.valdanix.testing.Stub;
import com.valdanix.widget.tree.node.Node;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.DbManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    private StubServer server;
    private DbManager db;
    /**
     * Filled by onPicked only while this test object is registered on EventBus, which is where the
     * contact picker posts its choice.
     */
    private final List<SelectIdNameEvent> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        db = Stub.database();
    }

    @After
    public void tearDown() {
        Stub.stop(server);
    }

    /**
     * EventBus calls this for each posted SelectIdNameEvent, but only between register and
     * unregister in the picking test.
     */
    @Subscribe
    public void onPicked(SelectIdNameEvent event) {
        picked.add(event);
    }

    private void sync() throws Exception {
        // The anonymous listener cannot assign a captured local, so a one-element array carries
        // the done flag out of it.
        boolean[] done = new boolean[1];
        startSync(done);
        Stub.await(() -> done[0]);
    }

    /** Starts the data sync of the app's classes; done is set when it ends. */
    private static void startSync(boolean[] done) {
        // The service is initialised with the application, given the three manager classes and
        // then started. Success and failure both set done, so a failed sync still ends the wait,
        // and callers tell the outcomes apart only by what reached the database.
        UpdateDataManagerService.init(RuntimeEnvironment.getApplication());
        UpdateDataManagerService service = UpdateDataManagerService.getInstance();
        service.addUpdateClass(PersonUpdateDataManager.class);
        service.addUpdateClass(GpsUpdateDataManager.class);
        service.addUpdateClass(JcssUpdateDataManager.class);
        service.update(new UpdateDataListener() {
            public void onStart() {
            }

            public void onUpdateChanged(String table, int precent) {
            }

            public void onUpdatePrompt(String msg) {
            }

            public void onSuccess() {
                done[0] = true;
            }

            public void onFailed() {
                done[0] = true;
            }
        });
    }

    /**
     * Concatenates every TextView's text under the view, depth first. A row can then be matched by
     * what it shows, whatever its layout.
     */
    private static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void syncStoresStaffCarsTypesAndDivisions() throws Exception {
        sync();
        // The stored tree keeps staff and departments in the same Node table, told apart by
        // nodeType.
        assertEquals(3, db.selector(Node.class).where("nodeType", "=", "staff").count());
        assertEquals(2, db.selector(Node.class).where("nodeType", "=", "depart").count());
        assertEquals(3, db.findAll(Car.class).size());
        assertEquals(3, db.findAll(FixProject.class).size());
        assertEquals(3, db.findAll(GpsAlarmType.class).size());
        assertEquals(7, db.findAll(XzqhBean.class).size());
        assertEquals(2, db.findAll(JcssTypeBean.class).size());
        assertEquals(1, db.selector(JcssBean.class).where("jcssName", "=", "红梅公园公厕").count());

        // the next sync asks for what changed since: nothing, so a local change stays
        Node zhangsan = db.findById(Node.class, "s002");
        // Only the name column is written back, so the row is otherwise as synced. The second
        // sync's incremental request returns nothing to overwrite it.
        zhangsan.setName("张三(本机)");
        db.update(zhangsan, "name");
        sync();
        assertEquals("张三(本机)", db.findById(Node.class, "s002").getName());
    }

    @Test
    public void staffSyncIsPagedAndSinceTheTimeAsked() throws Exception {
        // A page size of 2 puts the third staff id alone on page 1 and the first two on page 0, so
        // pages are numbered from 0.
        assertEquals(Arrays.asList("s003"), staffIds(0, 2, 1));
        assertEquals(Arrays.asList("s001", "s002"), staffIds(0, 2, 0));
        // only 李四 changed after 2026-03-01
        assertEquals(Arrays.asList("s003"), staffIds(1772323200000L, 10, 0));
    }

    /** The staff ids that the sync path answers, as PersonUpdateDataManager asks it. */
    private static List<String> staffIds(long syncTime, int pageSize, int pageNumber) throws Exception {
        // Builds the same form fields the person sync posts: sync time, page size and zero-based
        // page number.
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", "YOUR_TENANT_ID");
        params.put("syncTime", syncTime);
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        List<String> ids = new ArrayList<>();
        boolean[] done = new boolean[1];
        HttpUtil.post("http://192.168.1.207:18082/cloud/management/rest/np/staff/syncStaffByPage.read", params, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject json) {
                for (int i = 0; i < json.optJSONArray("data").length(); i++) {
                    ids.add(json.optJSONArray("data").optJSONObject(i).optString("id"));
                }
                done[0] = true;
            }
        });
        Stub.await(() -> done[0]);
        return ids;
    }

    @Test
    public void contactsShowTheSyncedTreeAndPickOnePerson() throws Exception {
        sync();
        // Registering after the sync means only the activity's choice reaches onPicked. The
        // finally block unregisters even when an assertion fails, so later tests get no stray
        // events.
        EventBus.getDefault().register(this);
        try {
            // With this extra set to false, one tap on a person is expected to post the choice and
            // finish the activity, as asserted below.
            ContactActivity activity = Robolectric.buildActivity(ContactActivity.class,
                    new Intent().putExtra("extra_EnableCheckBox", false)).setup().visible().get();
            RecyclerView tree = (RecyclerView) activity.findViewById(com.valdanix.commondata.R.id.recyclerViewId);
            // RecyclerView only creates its row views during layout, so the test measures and lays
            // it out by hand before reading children.
            tree.measure(0, 0);
            tree.layout(0, 0, 1000, 3000);
            assertTrue(tree.getAdapter().getItemCount() >= 2);
            // open the departments down to a person and tap them
            for (int round = 0; round < 4 && picked.isEmpty(); round++) {
                tree.measure(0, 0);
                tree.layout(0, 0, 1000, 3000);
                android.view.View last = null;
                for (int i = 0; i < tree.getChildCount(); i++) {
                    android.view.View row = tree.getChildAt(i);
                    if (texts(row).contains("张三")) {
                        row.performClick();
                        break;
                    }
                    last = row;
                }
                if (picked.isEmpty() && last != null) {
                    last.performClick();
                }
            }
            // Which person is reached first depends on the tree's order. If the picked id is s002
            // its name must be the searched one; otherwise the picked row must be the
            // administrator's.
            assertTrue(picked.get(0).id.equals("s002") ? "张三".equals(picked.get(0).name) : "管理员".equals(picked.get(0).name));
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The texts of the tree's laid-out rows. */
    private static List<String> rows(RecyclerView tree) {
        // A tall layout area leaves room for the rows of these small trees to be created, so
        // getChildCount sees them.
        tree.measure(0, 0);
        tree.layout(0, 0, 1000, 3000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tree.getChildCount(); i++) {
            rows.add(texts(tree.getChildAt(i)));
        }
        return rows;
    }

    @Test
    public void contactsFilterTheTreeByName() throws Exception {
        sync();
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().visible().get();
        RecyclerView tree = (RecyclerView) activity.findViewById(com.valdanix.commondata.R.id.recyclerViewId);
        ((android.widget.EditText) activity.findViewById(com.valdanix.commondata.R.id.filterText)).setText("李");
        // Idling the main looper runs anything the text change posted, so the filtered rows are in
        // place before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = rows(tree);
        assertTrue(shown.toString(), shown.contains("李四") && !shown.contains("张三"));
    }

    @Test
    public void personPickerSearchesByNameAndHandsBackSeveralChosen() throws Exception {
        // No sync runs here. The picker fills its own tree once a signed-in user is set, and the
        // test waits until the third person's row appears.
        Stub.signIn("u001", "s001");
        PersonalSelectActivity search = Robolectric.buildActivity(PersonalSelectActivity.class).setup().visible().get();
        ListView found = (ListView) search.findViewById(com.valdanix.commondata.R.id.lv_car_list);
        RecyclerView tree = (RecyclerView) search.findViewById(com.valdanix.commondata.R.id.recyclerView);
        Stub.await(() -> rows(tree).contains("李四"));
        ((android.widget.EditText) search.findViewById(com.valdanix.commondata.R.id.et_input_car_name)).setText("李");
        // Typing narrows the search list to the single matching person. Clicking that row returns
        // the person's PeopleAttributes in the result intent under IntentModel, with staff id
        // s003.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertEquals("s003", ((PeopleAttributes) shadowOf(search).getResultIntent().getSerializableExtra("IntentModel")).staffId);

        // EXTRA_ISIDS switches the picker to several choices: each row's checkbox toggles a
        // person, and the action bar's right button returns the chosen staff ids as one
        // comma-separated string.
        PersonalSelectActivity several = Robolectric.buildActivity(PersonalSelectActivity.class,
                new Intent().putExtra(PersonalSelectActivity.EXTRA_ISIDS, true)).setup().visible().get();
        RecyclerView people = (RecyclerView) several.findViewById(com.valdanix.commondata.R.id.recyclerView);
        Stub.await(() -> rows(people).contains("李四"));
        for (int i = 0; i < people.getChildCount(); i++) {
            String row = texts(people.getChildAt(i));
            if (row.equals("张三") || row.equals("李四")) {
                people.getChildAt(i).findViewById(com.valdanix.commondata.R.id.cb_select_tree).performClick();
            }
        }
        several.findViewById(com.valdanix.commondata.R.id.cn_tv_action_right).performClick();
        String staff = shadowOf(several).getResultIntent().getStringExtra(PersonalSelectActivity.EXTRA_STAFF_IDS);
        // Compared as sets because the order in which the ids are joined does not matter here.
        assertEquals(new java.util.HashSet<>(Arrays.asList("s002", "s003")), new java.util.HashSet<>(Arrays.asList(staff.split(","))));
    }

    @Test
    public void departmentPickerHandsBackTheTappedDepartment() throws Exception {
        sync();
        // The department picker reads the synced tree. Tapping a department row returns its id as
        // deptId and finishes the screen.
        SelectDepartmentActivity activity = Robolectric.buildActivity(SelectDepartmentActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(com.valdanix.commondata.R.id.recycle_view_list);
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).equals("收运公司")) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        assertEquals("d02", shadowOf(activity).getResultIntent().getStringExtra("deptId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedSyncOffersARetryThatCompletesIt() throws Exception {
        // Pointing XUtil's server address away from the stub makes the sync's requests fail. The
        // service then shows a dialog instead of reporting failure, so done stays false while the
        // dialog is open.
        System.setProperty(com.valdanix.common.xutil.XUtil.SERVER_ADDRESS, "http://127.0.0.1:9");
        boolean[] done = new boolean[1];
        startSync(done);
        Stub.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(done[0]);
        // the server is back: retry
        System.setProperty(com.valdanix.common.xutil.XUtil.SERVER_ADDRESS, server.address());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry from the dialog's positive button runs against the stub again, so the sync now
        // completes and stores the three staff nodes.
        Stub.await(() -> done[0]);
        assertEquals(3, db.selector(Node.class).where("nodeType", "=", "staff").count());
    }
}
