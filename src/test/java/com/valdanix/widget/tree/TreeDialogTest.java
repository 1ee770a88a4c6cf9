/*
 * Opens tree picker dialogs on a FragmentActivity and drives their RecyclerView rows by hand. The
 * department test fills the static CnBaseApplication.mDbManager with nodes before
 * DepartmentSelectDialog is shown; the other test uses PersonTreeDialog, whose nodes are built in
 * code. row() creates and binds a holder outside layout, so any adapter position can be clicked or
 * read without scrolling. Every listener call lands in picked as "ids:names", so one assertion
 * checks both what was chosen and how many calls were made.
 */
package com.valdanix.widget.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.base.czhw.R;
import com.valdanix.commondata.department.DepartmentSelectDialog;
import com.valdanix.commondata.tree.AbSelectTreeDialog;
import com.valdanix.commondata.tree.OnTreeNodeListener;
import com.valdanix.manager.UtilManager;
import com.valdanix.widget.tree.node.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** Department, person and car trees in the tree picker dialog. */
@RunWith(RobolectricTestRunner.class)
public class TreeDialogTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> picked = new ArrayList<>();
    private final OnTreeNodeListener listener = new OnTreeNodeListener() {
        @Override
        public void onSingleNodeSelect(Node node, String id, String name) {
            picked.add(id + ":" + name);
        }

        @Override
        public void onNodesSelect(Set<Node> nodes, String ids, String names) {
            picked.add(ids + ":" + names);
        }
    };

    /** A person picker with check boxes, over given nodes, as the car and person tree dialogs are. */
    public static class PersonTreeDialog extends AbSelectTreeDialog {
        @Override
        protected void loadTreeData() {
            // A root 环卫处 (parent "-1") holds the team 一队 and the person 王五; 一队 holds 张三 and 李四.
            // The ids are what the listener reports.
            mOriginalData = new ArrayList<>(Arrays.asList(new Node("d1", "-1", "环卫处", false), new Node("d2", "d1", "一队", false),
                    new Node("p1", "d2", "张三", true), new Node("p2", "d2", "李四", true), new Node("p3", "d1", "王五", true)));
            // With level 1 open, three rows show: 环卫处 and its two direct children, while 张三 and 李四
            // stay folded under 一队.
            setAdapterData(mOriginalData, 1);
        }

        @Override
        protected boolean enableCheckBox() {
            return true;
        }
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    private static String label(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).itemView.findViewById(R.id.id_treenode_label)).getText().toString();
    }

    @Test
    public void departmentPickerHandsTheTappedDepartmentAndCloses() throws Exception {
        // The database is static and shared by the whole application, so it is set before the
        // dialog is shown.
        CnBaseApplication.mDbManager = UtilManager.init().initDBName("tree_test");
        CnBaseApplication.mDbManager.dropTable(Node.class);
        CnBaseApplication.mDbManager.save(Arrays.asList(new Node("o1", "城管局", "-1", "depart", 0),
                new Node("o2", "环卫处", "o1", "depart", 0), new Node("o3", "市容科", "o1", "depart", 0)));
        DepartmentSelectDialog.show(activity.getSupportFragmentManager(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("DepartmentSelectDialog").getView().findViewById(R.id.rv);
        // All three stored departments are listed, the root and its two children.
        assertEquals(3, rv.getAdapter().getItemCount());
        row(rv, 2).itemView.performClick();
        // Idling again lets the dialog's dismissal go through before the fragment lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("o3:市容科"), picked);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DepartmentSelectDialog"));
    }

    @Test
    public void treeExpandsCollapsesFiltersAndChecksLeavesUnderAParent() {
        PersonTreeDialog dialog = new PersonTreeDialog();
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), "tree");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) dialog.getView().findViewById(R.id.rv);
        // level 1 open: the root and its children
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("一队", label(rv, 1));
        // Tapping 一队 unfolds its two persons (3 rows become 5), and tapping it again folds them
        // back.
        row(rv, 1).itemView.performClick();
        assertEquals(5, rv.getAdapter().getItemCount());
        row(rv, 1).itemView.performClick();
        assertEquals(3, rv.getAdapter().getItemCount());

        // nothing checked: the toast, and the dialog stays
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(picked.isEmpty());

        // Checking the team's box checks the leaves under it. Confirm then joins their ids and
        // names with commas in tree order.
        CheckBox team = (CheckBox) row(rv, 1).itemView.findViewById(R.id.cb_select_tree);
        team.performClick();
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        assertEquals(Arrays.asList("p1,p2:张三,李四"), picked);

        // a filter keeps the matches and the departments above them
        PersonTreeDialog filtered = new PersonTreeDialog();
        filtered.show(activity.getSupportFragmentManager(), "filtered");
        shadowOf(Looper.getMainLooper()).idle();
        EditText filter = (EditText) filtered.getView().findViewById(R.id.et_filter);
        filter.setText("李");
        // The filter runs on the search action, not on each text change.
        filter.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView frv = (RecyclerView) filtered.getView().findViewById(R.id.rv);
        assertEquals(3, frv.getAdapter().getItemCount());
        // The match 李四 is kept together with the departments above it, while 张三 and 王五 drop out.
        assertEquals(Arrays.asList("环卫处", "一队", "李四"), Arrays.asList(label(frv, 0), label(frv, 1), label(frv, 2)));
        assertFalse(((CheckBox) row(frv, 2).itemView.findViewById(R.id.cb_select_tree)).isChecked());
    }
}
