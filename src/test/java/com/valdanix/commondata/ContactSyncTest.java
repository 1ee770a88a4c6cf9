package com.valdanix.commondata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valdanix.commondata.contact.ContactActivity;
import com.valdanix.commondata.contact.bean.SelectIdNameEvent;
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
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    private StubServer server;
    private DbManager db;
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

    @Subscribe
    public void onPicked(SelectIdNameEvent event) {
        picked.add(event);
    }

    private void sync() throws Exception {
        boolean[] done = new boolean[1];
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
        Stub.await(() -> done[0]);
    }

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
        assertEquals(3, db.selector(Node.class).where("nodeType", "=", "staff").count());
        assertEquals(2, db.selector(Node.class).where("nodeType", "=", "depart").count());
        assertEquals(3, db.findAll(Car.class).size());
        assertEquals(3, db.findAll(FixProject.class).size());
        assertEquals(3, db.findAll(GpsAlarmType.class).size());
        assertEquals(7, db.findAll(XzqhBean.class).size());
        assertEquals(2, db.findAll(JcssTypeBean.class).size());
    }

    @Test
    public void contactsShowTheSyncedTreeAndPickOnePerson() throws Exception {
        sync();
        EventBus.getDefault().register(this);
        try {
            ContactActivity activity = Robolectric.buildActivity(ContactActivity.class,
                    new Intent().putExtra("extra_EnableCheckBox", false)).setup().visible().get();
            RecyclerView tree = (RecyclerView) activity.findViewById(com.valdanix.commondata.R.id.recyclerViewId);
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
            assertTrue(picked.get(0).id.equals("s002") ? "张三".equals(picked.get(0).name) : "管理员".equals(picked.get(0).name));
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
