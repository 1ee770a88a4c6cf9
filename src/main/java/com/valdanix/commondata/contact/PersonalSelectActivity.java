/*
 * Loads a user tree over HTTP and lets the caller pick people, returning them through setResult.
 * parseArray flattens the JSON into parent-before-child Node entries for the tree adapter and into
 * a PeopleAttributes list that the search box filters. Typing swaps the tree for a flat result
 * list, and tapping a result returns it at once. Without EXTRA_ISIDS a leaf tap returns its
 * PeopleAttributes. With it, checkboxes and a submit button return node ids, staff ids and names
 * as joined strings. A "filter" extra drops given user ids, and "isNameUseComma" picks the name
 * separator.
 */
package com.valdanix.commondata.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.common.utils.JsonUtils;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.common.xutil.ViewUtil;
import com.valdanix.commondata.R;
import com.valdanix.commondata.contact.adapter.PeopleListAdapter;
import com.valdanix.views.CnActionBar;
import com.valdanix.widget.dialog.listener.CnEditInputListener;
import com.valdanix.widget.recycleview.divider.DividerGridItemDecoration;
import com.valdanix.widget.tree.entity.PeopleAttributes;
import com.valdanix.widget.tree.node.Node;
import com.valdanix.widget.tree.node.OnTreeNodeClickListener;
import com.valdanix.widget.tree.node.SimpleTreeRecyclerAdapter;
import com.valdanix.widget.tree.node.TreeRecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人员选择
 */
public class PersonalSelectActivity extends CnBaseActivity {

    /**
     * Result keys: EXTRA_CARID carries checked node ids, EXTRA_STAFF_IDS their staff ids, and
     * EXTRA_CARCODE their names.
     */
    public static final String EXTRA_ISIDS = "extra_is_ids";//是否多选
    public static final String EXTRA_CARID = "extra_carId";
    public static final String EXTRA_STAFF_IDS = "extra_is_staff_ids";
    public static final String EXTRA_CARCODE = "extra_carCode";
    /**
     * Intent key for the permission flag; a missing extra counts as true, which adds
     * isControlPermission=1 to the request.
     */
    public static final String ControlPermission = "ControlPermission";

    RecyclerView mRecyclerView;
    ListView lv_people_list;
    EditText et_input_car_name;
    private PeopleListAdapter mPeopleListAdapter;
    /**
     * Multi-select mode: it turns on the tree checkboxes, shows the submit button and stops leaf
     * taps from returning at once.
     */
    private boolean hasChecked = false;
    private boolean isNameUseComma = false;
    private boolean isControlPermission = true;
    /**
     * Ids from the "filter" extra; user leaves with these ids are not added to the tree.
     */
    private List<String> mFilterIds= new ArrayList<>();

    /**
     * Flat list of every kept user leaf's attributes, which the search box filters by staffName.
     */
    private List<PeopleAttributes> mPeopleList = new ArrayList<>();
    private TreeRecyclerAdapter mAdapter;

    @Override
    public int getContentViewById() {
        return R.layout.activity_person_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are read before super.onCreate so they are set before any base-class setup,
        // such as initActionBar, can read them.
        initIntent();
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("人员筛选");
        ViewUtil.inject(this);
        initData();
    }

    @Override
    protected void initActionBar(CnActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setRightText("提交");
        actionBar.setListener(new DefaultActionBarListener() {
            @Override
            public void clickRight(View v) {
                super.clickRight(v);
                doSubmitClick();
            }
        });
        // The submit button is shown only in multi-select mode.
        actionBar.setRightBtnVisibility(hasChecked);
    }

    protected void initData() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        lv_people_list = (ListView) findViewById(R.id.lv_car_list);
        et_input_car_name = (EditText) findViewById(R.id.et_input_car_name);
        initRecyclerView();
        initPeopleView();
        loadPeopleList();
        et_input_car_name.addTextChangedListener(new CnEditInputListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String searchStr = s.toString();
                // An empty search shows the tree and a non-empty one shows the flat list. The list
                // adapter is refilled only for non-empty text, so it keeps old results while
                // hidden.
                mRecyclerView.setVisibility(TextUtils.isEmpty(searchStr) ? View.VISIBLE : View.GONE);
                lv_people_list.setVisibility(TextUtils.isEmpty(searchStr) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(searchStr)) {
                    List<PeopleAttributes> mFilterList = new ArrayList<>();
                    for (PeopleAttributes carAttributes : mPeopleList) {
                        if (!TextUtils.isEmpty(carAttributes.staffName)
                                && carAttributes.staffName.contains(searchStr)) {
                            mFilterList.add(carAttributes);
                        }
                    }
                    mPeopleListAdapter.addAllData(mFilterList);
                }
            }
        });
        lv_people_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Returns the tapped attributes under "IntentModel", the same key the
                // single-select tree tap uses.
                intent.putExtra("IntentModel", (Serializable) mPeopleListAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initPeopleView() {
        mPeopleListAdapter = new PeopleListAdapter(mContext);
        lv_people_list.setAdapter(mPeopleListAdapter);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            hasChecked = intent.getBooleanExtra(EXTRA_ISIDS, false);
            isNameUseComma = intent.getBooleanExtra("isNameUseComma", false);//名字是否使用，分隔
            isControlPermission = intent.getBooleanExtra(ControlPermission, true);
            final String mFilter = intent.getStringExtra("filter");
            if (!TextUtils.isEmpty(mFilter)) {
                // Each comma-separated piece is kept whole and compared to leaf ids exactly.
                String[] filterList = mFilter.split(",");
                for (final String str : filterList) {
                    mFilterIds.add(str);
                }
            }

        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this, R.drawable.divider_list));
        // The tree starts empty and is filled once the HTTP request returns.
        mAdapter = new SimpleTreeRecyclerAdapter(mRecyclerView, this, new ArrayList(), 1, R.mipmap.tree_ex, R.mipmap.tree_ec);
        mAdapter.setHasCheckBox(hasChecked);
        mAdapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // In multi-select mode leaf taps do not end the screen; selection goes through the
                // checkboxes and submit.
                if (!hasChecked) {
                    if (node.isLeaf()) {
                        Intent intent = new Intent();
                        intent.putExtra("IntentModel", (PeopleAttributes) node.getBean());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadPeopleList() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", SharePreferUtil.getUserId(mContext));
        if(isControlPermission){
            // When the flag is false, the parameter is left out, not sent as 0.
            params.put("isControlPermission", "1");
        }
        String url = "http://server.example:18082/cloud/management/rest/np/user/loadUserTreeWithPermission.read";
        HttpUtil.get(url, params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // The "data" field holds JSON as a string and is parsed a second time to reach its
                // "items" array; parse errors are only printed.
                final String dataStr = jsonObject.optString("data");
                if (!TextUtils.isEmpty(dataStr)) {
                    try {
                        JSONObject object = new JSONObject(dataStr);
                        JSONArray array = object.optJSONArray("items");
                        List<Node> list = new ArrayList<>();
                        parseArray(mPeopleList, array, list);
                        mAdapter.addDataAll(list, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                showToast("同步人员失败");
            }
        });
    }

    /**
     * Depth-first walk that adds each node before recursing into its "children", so parents always
     * come before their descendants in the list.
     */
    private void parseArray(List<PeopleAttributes> peopleList, JSONArray array, List<Node> list) {
        if (array != null && array.length() > 0) {
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    // A node counts as a leaf only when "leaf" is true and nodeType is "user".
                    Node node = new Node(item.optString("id"), item.optString("pid"), item.optString("name"),
                            item.optBoolean("leaf") && "user".equals(item.optString("nodeType")));
                    // Leaves of any other type are dropped, and since the loop continues, their
                    // children are never visited.
                    if((item.optBoolean("leaf") && !"user".equals(item.optString("nodeType")))){
                        continue;
                    }
                    // Users whose ids came in the "filter" extra are dropped here.
                    if(node.isLeaf() && mFilterIds.contains(node.getId())){
                        continue;
                    }
                    list.add(node);
                    // Attributes are parsed for every kept node. For user leaves with a
                    // PeopleAttributes bean, the display name becomes staffName and the bean joins
                    // the search list.
                    PeopleAttributes peopleAttributes = JsonUtils.fromJson(item.optString("attributes"), PeopleAttributes.class);
                    node.setBean(peopleAttributes);
                    if (node.isLeaf()) {
                        Object object = node.getBean();
                        if (object != null && object instanceof PeopleAttributes) {
                            node.setName(((PeopleAttributes) object).staffName);
                            if (peopleAttributes != null) {
                                peopleList.add(peopleAttributes);
                            }
                        }
                    }
                    // Leaves and branches get different icons.
                    node.setIcon(node.isLeaf() ? R.mipmap.ic_company_type : R.mipmap.cn_ic_company);
                    parseArray(peopleList, item.optJSONArray("children"), list);
                }
            }
        }
    }

    /**
     * All three strings come from the same checked set; submitting is refused with a toast when no
     * node id was gathered.
     */
    private void doSubmitClick() {
        final String ids = getSelectedIds();
        final String staffIds = getSelectedStaffIds();
        final String carCodes = getSelectedCodes();
        if (!TextUtils.isEmpty(ids)) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CARID, ids);
            intent.putExtra(EXTRA_STAFF_IDS, staffIds);
            intent.putExtra(EXTRA_CARCODE, carCodes);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast("请选择人员");
        }

    }

    private String getSelectedIds() {
        StringBuilder sb = new StringBuilder();
        Set<Node> list = mAdapter.getCheckedNodes();
        for (Node item : list) {
            if (item != null) {
                sb.append(item.getId()).append(",");
            }
        }
        // Drops the trailing comma: ids 3 and 8 give "3,8," and then "3,8".
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private String getSelectedStaffIds() {
        StringBuilder sb = new StringBuilder();
        Set<Node> list = mAdapter.getCheckedNodes();
        for (Node item : list) {
            // This runs on any checked node whatever its leaf flag, since attributes are attached
            // to branches too.
            if (item != null && item.getBean() instanceof PeopleAttributes) {
                // Only checked nodes that hold a PeopleAttributes bean contribute a staff id.
                sb.append(((PeopleAttributes) item.getBean()).staffId).append(",");
            }
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Names are joined with "," when isNameUseComma is set and with "/" otherwise, e.g. "Ann/Bo".
     */
    private String getSelectedCodes() {
        StringBuilder sb = new StringBuilder();
        Set<Node> list = mAdapter.getCheckedNodes();
        for (Node item : list) {
            if (item != null) {
                sb.append(item.getName());
                if (isNameUseComma) {
                    sb.append(",");
                } else {
                    sb.append("/");
                }
            }
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

}
