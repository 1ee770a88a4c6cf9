/*
 * Shows a tree of departments and staff read from the local database and reports the picked people
 * through an EventBus SelectIdNameEvent. The EXTRA_ENABLECHECKBOX extra picks one of two modes. In
 * single mode, tapping a leaf posts its id and name and closes the screen. In checkbox mode, the
 * adapter's checked set is mirrored into a horizontal strip, where a tap unchecks the node, and
 * the submit menu posts comma-joined ids and names. The filter box rebuilds the tree from matching
 * leaves plus their ancestors, reading the unfiltered mDataList that loadChildData fills.
 */
package com.valdanix.commondata.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valdanix.base.activity.BaseActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.commondata.R;
import com.valdanix.commondata.contact.bean.SelectIdNameEvent;
import com.valdanix.widget.recycleview.adapter.CommonAdapter;
import com.valdanix.widget.recycleview.adapter.MultiItemTypeAdapter;
import com.valdanix.widget.recycleview.adapter.ViewHolder;
import com.valdanix.widget.recycleview.divider.DividerItemDecoration;
import com.valdanix.widget.tree.node.Node;
import com.valdanix.widget.tree.node.OnTreeNodeClickListener;
import com.valdanix.widget.tree.node.SimpleTreeRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 通讯录
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Boolean extra that picks checkbox mode over single-tap mode; it defaults to false when
     * absent.
     */
    private static final String EXTRA_ENABLECHECKBOX = "extra_EnableCheckBox";
    /**
     * Comma-joined staff ids to preselect; only the checkbox-mode starter sets it.
     */
    private static final String EXTRA_SELECTPERSONID = "extra_SelectPersonId";
    //提交的人
    private String mSelectPersonId;
    /**
     * Decides which adapter listener is installed, whether the selection strip and submit item are
     * shown, and whether doSubmit does anything.
     */
    private boolean mEnableCheckBox;

    private DbManager mIMDbUtils;

    /**
     * Full unfiltered node list; filterList searches it and an empty filter restores it.
     */
    protected List<Node> mDataList = new ArrayList<>();
    private SimpleTreeRecyclerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView mClear;
    private EditText mFilterText;
    private RecyclerView mSelectListView;
    /**
     * Created only in checkbox mode, so it stays null in single mode, which the null check in
     * loadChildData guards against.
     */
    private    MultiItemTypeAdapter<Node> mSelectAdapter ;
    /**
     * Backing list of the selection strip; it is rebuilt from the adapter's checked set on every
     * change.
     */
    private ArrayList<Node> mSelectList = new ArrayList<>();


    /**
     * With false, a leaf tap picks one person and closes; with true, checkboxes and submit are
     * used without preselection.
     */
    public static void startActivity(Context context, boolean enableCheckBox) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra(EXTRA_ENABLECHECKBOX, enableCheckBox);
        context.startActivity(intent);
    }

    /**
     * Always turns checkboxes on. selectId is a comma-joined id list, and each staff id equal to
     * one of its entries is preselected.
     */
    public static void startActivity(Context context, String selectId) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra(EXTRA_ENABLECHECKBOX, true);
        intent.putExtra(EXTRA_SELECTPERSONID, selectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData is called here by hand after the base setup.
        initData();
    }

    @Override
    protected void initData() {
        // Database handle shared through the application class; loadChildData queries it.
        mIMDbUtils = CnBaseApplication.mDbManager;
        // Order matters: the mode flag must be read before the adapter and its listener are built,
        // and the strip adapter must exist before loadChildData adds preselected nodes to it.
        initIntent();
        initViews();
        initSelectList();
        initFilterViews();
        loadChildData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mEnableCheckBox = intent.getBooleanExtra(EXTRA_ENABLECHECKBOX, false);
            mSelectPersonId = intent.getStringExtra(EXTRA_SELECTPERSONID);
        }
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                R.drawable.divider_contact_child, LinearLayoutManager.VERTICAL));
        // Full reloads pass the same 1 to addDataAll, while filtered results pass 5.
        mAdapter = new SimpleTreeRecyclerAdapter(mRecyclerView, mContext, mDataList, 1, R.mipmap.tree_ex, R.mipmap.tree_ec);
        mAdapter.setHasCheckBox(mEnableCheckBox);
        mRecyclerView.setAdapter(mAdapter);
        setAdapterChangeListener();
    }

    private void setAdapterChangeListener() {
        if (mEnableCheckBox) {
            mAdapter.setOnitemChangeListener(new SimpleTreeRecyclerAdapter.OnitemChangeListener() {
                @Override
                public void onItemChanged() {
                    // The strip is rebuilt from scratch from the checked set, so its order follows
                    // that set's iteration order.
                    Set<Node> set = mAdapter.getCheckedNodes();
                    mSelectList.clear();
                    if (set != null && set.size() > 0) {
                        Iterator<Node> i = set.iterator();
                        while (i.hasNext()) {
                            mSelectList.add(i.next());
                        }
                    }
                    mSelectAdapter.notifyDataSetChanged();
                    //滑动最后一项
                    mSelectListView.post(new Runnable() {
                        @Override
                        public void run() {
                            int position = mSelectList.size() - 1;
                            if (position != -1) {
                                mSelectListView.scrollToPosition(position);
                            }
                        }
                    });
                }
            });
        } else {
            mAdapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // Taps on non-leaf nodes are ignored here, so only a staff node ends the
                    // screen.
                    if (node.isLeaf()) {
                        SelectIdNameEvent event = new SelectIdNameEvent(node.getId(), node.getName());
                        EventBus.getDefault().post(event);
                        finish();
                    }
                }
            });
        }
    }

    private void initSelectList() {
        mSelectListView = (RecyclerView) findViewById(R.id.choosedList);
        // In single mode the strip is hidden and its adapter is never created.
        if (!mEnableCheckBox) {
            mSelectListView.setVisibility(View.GONE);
        } else {
            mSelectListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
             mSelectAdapter = new CommonAdapter<Node>(this, R.layout.item_select_record, mSelectList) {
                @Override
                protected void convert(ViewHolder holder, Node node, int position) {
                    holder.setText(R.id.name, node.getName());
                    ImageView portrait = holder.getView(R.id.portrait);
                    portrait.setImageResource(node.getShowIcon());
                }
            };
            mSelectListView.setAdapter(mSelectAdapter);
            mSelectAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The node is unchecked in the tree before it leaves the strip, so the checked
                    // set that getSelectInfo later reads no longer holds it.
                    Node remvoeNode = mSelectList.get(position);
                    mAdapter.setNodeUnChecked(remvoeNode);
                    mSelectList.remove(remvoeNode);
                    mSelectAdapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }

    private void initFilterViews() {
        mClear = (ImageView) findViewById(R.id.clear);
        mClear.setOnClickListener(this);
        mFilterText = (EditText) findViewById(R.id.filterText);
        mFilterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke, including the clear from the clear button,
                // which restores the full tree.
                refreshListByKey(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns null when mDataList is empty, and otherwise a possibly empty list; callers treat
     * both as no match. Matching is a case-sensitive substring test on leaf names only, e.g. key
     * "Li" on leaf "Li Wei" under department B under root A yields [Li Wei, B, A].
     */
    private List<Node> filterList(String key) {
        ArrayList<Node> list = null;
        if (mDataList != null && mDataList.size() > 0) {
            list = new ArrayList<>();
            for (Node node : mDataList) {
                if (node.isLeaf() && node.getName().contains(key)) {
                    addItem2List(node, list);
                }
            }
        }
        return list;
    }

    /**
     * Adds the node and then walks up its parents; it stops at the root or at a parent already
     * present, because that parent's own ancestors were added along with it.
     */
    private void addItem2List(Node item, ArrayList<Node> list) {
        list.add(item);
        Node parent = item.getParent();
        if (parent != null && !list.contains(parent)) {
            addItem2List(parent, list);
        }
    }

    /**
     * An empty key shows the whole list again; a key with no hits hides the list and shows a toast
     * instead of showing an empty tree.
     */
    public void refreshListByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            mAdapter.addDataAll(mDataList, 1);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            List<Node> nodes = filterList(key);
            if (nodes != null && nodes.size() > 0) {
                mAdapter.addDataAll(nodes, 5);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                showToast("查询为空");
                mRecyclerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 从数据库加载组织架构和人员，过滤自己
     */
    private void loadChildData() {

        // Departments are collected first and staff after, so dataList keeps that order when given
        // to the adapter.
        List<Node> dataList = new ArrayList<>();
        try {
            // The nodeType column splits rows into "depart" and "staff" nodes; a null result is
            // skipped.
            List<Node> nodeList = mIMDbUtils.selector(Node.class).where("nodeType", "=", "depart").findAll();
            if (nodeList != null) {
                for (Node node : nodeList) {
                    // The root department gets its own icon and every other department a shared
                    // one.
                    if (node.isRootNode()) {
                        node.setShowIcon(R.mipmap.ic_all);
                    } else {
                        node.setShowIcon(R.mipmap.ic_company_type);
                    }
                    dataList.add(node);
                }
            }

            List<Node> friendList = mIMDbUtils.selector(Node.class).where("nodeType", "=", "staff").findAll();
            if (friendList != null) {
                for (Node node : friendList) {
                    // The signed-in user's own staff id, read from preferences, is left out of the
                    // tree.
                    if (!TextUtils.equals(node.getId(), SharePreferUtil.getStaffId(mContext))) {
                        // Each id must equal a whole entry of the comma-joined preselect string.
                        // Matching nodes are checked in the tree and also pushed into
                        // the strip.
                        if (!TextUtils.isEmpty(mSelectPersonId) && Arrays.asList(mSelectPersonId.split(",")).contains(node.getId())) {
                            node.setChecked(true);
                            if (mSelectList != null) {
                                mSelectList.add(node);
                            }
                            // Registering the node with the adapter puts it into getCheckedNodes,
                            // so it is submitted even if the user never touches it.
                            mAdapter.addChecked(node);
                        }
                        // Every staff node gets the default portrait icon, which the strip also
                        // shows through getShowIcon.
                        node.setShowIcon(R.mipmap.default_user_photo);
                        dataList.add(node);
                    }
                }
            }

            // The list is refilled in place, so the same object that filterList reads holds the
            // new data.
            mDataList.clear();
            mDataList.addAll(dataList);
            mAdapter.addDataAll(dataList, 1);
            if (mSelectAdapter != null) {
                //选择记录有变化，通知更新
                mSelectAdapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is checked. Ids and names are appended in the same loop, so their
     * positions match: checked (7,"Ann") and (9,"Bo") give ("7,9","Ann,Bo") once each trailing
     * comma is dropped.
     */
    private Pair<String, String> getSelectInfo() {
        Set<Node> checkedNodes = mAdapter.getCheckedNodes();
        if (checkedNodes.size() > 0) {
            StringBuffer sb = new StringBuffer();
            StringBuffer nameSb = new StringBuffer();
            for (Node node : checkedNodes) {
                Log.e("vortexLog", "id = " + node.getId());
                sb.append(node.getId()).append(",");
                nameSb.append(node.getName()).append(",");
            }
            Log.e("vortexLog", sb.toString());
            if (sb.length() > 0 && nameSb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
                nameSb.deleteCharAt(nameSb.length() - 1);
                return new Pair<String, String>(sb.toString(), nameSb.toString());
            }
        }
        return null;
    }

    /**
     * Does nothing in single mode. With nothing checked it still posts an event with empty id and
     * name before closing.
     */
    private void doSubmit() {
        if (mEnableCheckBox) {
            Pair<String, String> selectIdNames = getSelectInfo();
            if (selectIdNames == null) {
                SelectIdNameEvent event = new SelectIdNameEvent("", "");
                EventBus.getDefault().post(event);
                finish();
            } else {
                SelectIdNameEvent event = new SelectIdNameEvent(selectIdNames.first, selectIdNames.second);
                EventBus.getDefault().post(event);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires the TextWatcher, which shows the full tree again.
        int i = v.getId();
        if (i == R.id.clear) {
            mFilterText.getText().clear();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The submit item is hidden in single mode, where a leaf tap already returns the result.
        if (!mEnableCheckBox) {
            MenuItem submitItem = menu.findItem(R.id.submit);
            submitItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.submit) {
            doSubmit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getMenuLayout() {
        return R.menu.select_group_member;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_contact;
    }

    @Override
    protected String getToolbarTite() {
        return "人员搜索";
    }
}
