/*
 * Shows a car tree in a CarTreeDialog and keeps its data in step with the server. onCreate reads a
 * car-type id from the intent and calls loadCarTreeStatus, which fetches online, offline and
 * stopped car ids, loads car-tree nodes from the local database, sets their status icons and
 * stores them as mOrgDataList. The dialog calls back into filter and refresh. refresh switches
 * between that org tree and a type tree, which loadCarTree2 fetches on first use, parses with
 * parseArray and groups by car type in processTypeList. The status id lists are kept for later
 * filter calls.
 */
package com.valdanix.gps.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.commondata.tree.OnTreeNodeListener;
import com.valdanix.gps.R;
import com.valdanix.gps.app.GpsConstants;
import com.valdanix.gps.bean.NodeCount;
import com.valdanix.gps.utils.CarTreeDialog;
import com.valdanix.gps.utils.Common;
import com.valdanix.gps.utils.NodeDataParseUtil;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class BaseCarTreeActivity extends BaseActivity implements OnTreeNodeListener, CarTreeDialog.Filter, CarTreeDialog.Refresh {

    /**
     * A new instance replaces this on every showCarTree call. filter and refresh dereference it
     * without a check, so a tree must have been shown before the dialog calls back.
     */
    private CarTreeDialog mCarTreeDialog;
    private ArrayList<Node> mCarDataList;
    public ArrayList<Node> mOrgDataList;//组织树
    public ArrayList<Node> mTypeDataList;//车辆分类
    protected String carTypeId;
    /**
     * Set, together with the two lists below, by the latest loadCarTreeStatus response and passed
     * on to NodeDataParseUtil.getFilterData. They stay null until that response arrives.
     */
    private List<String> onlineIds;
    private List<String> offlineIds;
    private List<String> stopIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // carTypeId may be null when the extra is absent; loadCarTreeStatus then loads every node.
        carTypeId = getIntent().getStringExtra("IntentModel");
        // Passing false fetches and caches the tree without opening the dialog;
        // loadCarTreeStatus(true) or showCarTree opens it.
        loadCarTreeStatus(false);
    }

    @Override
    protected int getContentLayout() {
        return 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getToolbarTite() {
        return "";
    }

    @Override
    public void onSingleNodeSelect(Node selectNode, String selectId, String selectName) {

    }

    @Override
    public void onNodesSelect(Set<Node> selectNodes, String selectIds, String selectNames) {

    }

    /**
     * Matching is left to NodeDataParseUtil, which gets the current type and the status id lists.
     * A null or empty result still clears the dialog with an empty list and shows a toast saying
     * the query is empty.
     */
    @Override
    public void filter(List<String> companyIds, String filter, boolean isDriveOnline, boolean isStopOnline, boolean isOffLine) {
        List<Node> filterData = NodeDataParseUtil.getFilterData(companyIds, filter, carTypeId ,isDriveOnline, isStopOnline, isOffLine, onlineIds, stopIds, offlineIds);
        if (filterData!=null && filterData.size()>0) {
            mCarTreeDialog.setDatas(filterData);
        } else {
            mCarTreeDialog.setDatas(new ArrayList<Node>());
            showToast("查询为空");
        }

    }

    /**
     * Position 1 shows the org tree and any other position shows the type tree. The type tree
     * loads lazily, and loadCarTree2 is asynchronous. On first use the dialog therefore gets the
     * still-null list here and receives the real one from loadCarTree2's callback.
     */
    @Override
    public void refresh(int position) {
        if (position == 1) {
            mCarTreeDialog.setDatas(mOrgDataList);
        } else {
            if (mTypeDataList == null) {
                loadCarTree2();
            }
            mCarTreeDialog.setDatas(mTypeDataList);
        }
    }

    /**
     * 搜素车辆
     */
    private List<Node> filterList(String plateNumber) {
        // Returns null rather than an empty list when there is no car data. Otherwise each leaf
        // whose name contains plateNumber is added together with its ancestors.
        ArrayList<Node> filterData = null;
        if (mCarDataList != null && mCarDataList.size() > 0) {
            filterData = new ArrayList<>();
            for (Node item : mCarDataList) {
                if (item.isLeaf() && item.getName().contains(plateNumber)) {
                    addItem2List(item, filterData);
                }
            }
        }
        return filterData;
    }

    /**
     * Adds the node, then climbs through its parents and stops at the root or at the first
     * ancestor already in the list, so shared branches appear once. For leaf A under B under root
     * R, the list grows A, B, R; a second leaf C under B then adds only C.
     */
    private void addItem2List(Node item, ArrayList<Node> list) {
        list.add(item);
        Node parent = item.getParent();
        if (parent != null && !list.contains(parent)) {
            addItem2List(parent, list);
        }
    }

    /**
     * A dialog that still holds a Dialog is dismissed before the new one is created, so only one
     * tree dialog is open at a time. The overload without enableCheckBox does the same with check
     * boxes turned off.
     */
    public void showCarTree(List<Node> mNodes, boolean enableCheckBox) {
        if (mCarTreeDialog != null && mCarTreeDialog.getDialog() != null) {
            mCarTreeDialog.dismiss();
            mCarTreeDialog = null;
        }
        mCarTreeDialog = new CarTreeDialog();
        mCarTreeDialog.enableCheckBox = enableCheckBox;
        mCarTreeDialog.setDatas(mNodes);
        mCarTreeDialog.show(getSupportFragmentManager(), "CarTreeDialog");
    }

    public void showCarTree(List<Node> mNodes) {
        if (mCarTreeDialog != null && mCarTreeDialog.getDialog() != null) {
            mCarTreeDialog.dismiss();
            mCarTreeDialog = null;
        }
        mCarTreeDialog = new CarTreeDialog();
        mCarTreeDialog.enableCheckBox = false;
        mCarTreeDialog.setDatas(mNodes);
        mCarTreeDialog.show(getSupportFragmentManager(), "CarTreeDialog");
    }

    /**
     * Requests the status id lists for carTypeId, sent as carBreed and possibly null, then
     * rebuilds mOrgDataList from the local database inside the callback. With showTree set, the
     * dialog opens once that data is ready.
     */
    protected void loadCarTreeStatus(final boolean showTree) {

        Map<String, Object> params = new HashMap<>();
        params.put("carBreed", carTypeId);
        HttpSecondUtil.get(GpsConstants.loadCarStatusUrl, params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);

                // optString returns the array's JSON text, which Gson turns back into a
                // List<String>. A missing key gives an empty string, which Gson parses to null,
                // which is why the null checks below are needed.
                onlineIds = new Gson().fromJson(result.optJSONObject("data").optString("onlineIds"), new TypeToken<List<String>>() {
                }.getType());
                offlineIds = new Gson().fromJson(result.optJSONObject("data").optString("offlineIds"), new TypeToken<List<String>>() {
                }.getType());
                stopIds = new Gson().fromJson(result.optJSONObject("data").optString("stopIds"), new TypeToken<List<String>>() {
                }.getType());

                List<Node> list = null;
                Map<String, Node> nodeMap = new HashMap<>();
                try {
                    // With a type id, the query keeps every non-leaf node but only the leaves of
                    // that car breed, so the branches leading to those cars stay in the tree.
                    if (StringUtils.isNotEmptyWithNull(carTypeId)) {
                        list = CnBaseApplication.mDbManager.selector(Node.class).where("nodeType", "=", null).and(WhereBuilder.b("carBreedId", "=", carTypeId).or("leaf", "=", false)).findAll();
                    } else {
                        // car-tree nodes only: synced staff and departments carry a nodeType
                        list = CnBaseApplication.mDbManager.selector(Node.class).where("nodeType", "=", null).findAll();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                } finally {
                    // This runs in finally, so even when the query throws, a database error leaves
                    // an empty tree instead of a null list. Every node is reset to offline before
                    // the id lists are applied.
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    for (Node node : list) {
                        nodeMap.put(node.getId(), node);
                        node.setOnline(false);
                        node.setShowIcon(R.mipmap.ic_gps_m_car_tree_outline);
                    }
                }

                // Cars missing from both lists keep the offline defaults set above, so offlineIds
                // is only used later by filter.
                if (onlineIds != null && onlineIds.size() > 0) {
                    for (String id : onlineIds) {
                        if (nodeMap.containsKey(id)) {
                            Node node = nodeMap.get(id);
                            node.setOnline(true);
                            node.setShowIcon(R.mipmap.ic_gps_m_car_tree_online);
                        }
                    }
                }
                // Stop ids are applied after online ids, so a car in both lists ends with the stop
                // icon while its online flag stays true.
                if (stopIds != null && stopIds.size() > 0) {
                    for (String id : stopIds) {
                        if (nodeMap.containsKey(id)) {
                            Node node = nodeMap.get(id);
                            node.setPorkOnline(true);
                            node.setShowIcon(R.mipmap.ic_gps_m_car_tree_stopline);
                        }
                    }
                }

                mOrgDataList = (ArrayList<Node>) list;
                if (showTree) {
                    showCarTree(mOrgDataList);
                }
            }

        });
    }

    /**
     * Holds the items array from the latest loadCarTree2 response after it has been parsed.
     */
    JSONArray array = null;

    /**
     * Asks the org car tree service for the current user's real-time tree with an empty car code.
     * On success, parseArray splits data.data.items into an org list and a type list,
     * processTypeList groups the type list by car type, and the result becomes mTypeDataList and
     * is pushed to any open dialog. A response missing either data level leaves mTypeDataList as
     * it was.
     */
    private void loadCarTree2() {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> authparam = new HashMap<>();
        Map<String, Object> param = new HashMap<>();
        try {
            authparam.put("tenantId", GpsConstants.TENANTID);
            authparam.put("userId", SharePreferUtil.getUserId(mContext));

            param.put("isRealTime", true);
            param.put("carCode", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("authParam", authparam);

        params.put("param", param);
        HttpUtil.get(GpsConstants.GPS_LOADORGCARTREE_URL, params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                final JSONObject data = result.optJSONObject("data");
                if (data != null) {
                    JSONObject dataJb = data.optJSONObject("data");
                    if (dataJb != null) {
                        array = dataJb.optJSONArray("items");

                        ArrayList<Node> orgList = new ArrayList<>();
                        ArrayList<Node> typeList = new ArrayList<>();
                        parseArray(array, orgList, typeList);

                        processTypeList(typeList);
                        mTypeDataList = typeList;
                        if (mCarTreeDialog != null) {
                            mCarTreeDialog.setDatas(mTypeDataList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Walks the tree depth first and adds each node before its children, so both lists come out in
     * pre-order. A node counts as a leaf only if the server marks it as a leaf and its nodeType is
     * "car".
     */
    private void parseArray(JSONArray array, List<Node> orgList, List<Node> typelist) {
        if (array != null && array.length() > 0) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    boolean isCar = "car".equals(item.optString("nodeType"));
                    Node node = new Node<>(item.optString("id"), item.optString("pid"), item.optString("name"), item.optBoolean("leaf") && isCar);
                    JSONObject attributes = item.optJSONObject("attributes");

                    String nodeType = "";
                    if (attributes != null) {
                        // nodeType is read only when attributes exist, so a department without
                        // attributes still goes into the type list.
                        nodeType = item.optString("nodeType");

                        String carType = "";
                        if (node.isLeaf()) {
                            carType = attributes.optString("carClasses");
                        }
                        node.carType = carType;

                        String carStatus = attributes.optString("carStatus");

                        // Parked online (停车在线) sets the parked flag and the stop icon, driving
                        // online (行驶在线) sets online, and offline (离线) clears it. Any other status
                        // keeps the Node defaults.
                        if (TextUtils.equals("停车在线", carStatus)) {//停车在线
                            node.setPorkOnline(true);
                            node.setShowIcon(R.mipmap.ic_gps_m_car_tree_stopline);
                        } else if (TextUtils.equals("行驶在线", carStatus)) {//在线
                            node.setOnline(true);
                            node.setShowIcon(R.mipmap.ic_gps_m_car_tree_online);
                        } else if (TextUtils.equals("离线", carStatus)) {
                            node.setOnline(false);
                            node.setShowIcon(R.mipmap.ic_gps_m_car_tree_outline);
                        }

                        String driver = attributes.optString("driver");
                        node.setDriver(driver);
                        String driverPhone = attributes.optString("driverPhone");
                        node.setPhone(driverPhone);
                    }

                    orgList.add(node);
                    // Department nodes stay out of the type list. The type list gets node.clone()
                    // rather than node, because processTypeList rewrites each leaf's pid there
                    // while the org list keeps the server's pid.
                    if (!TextUtils.equals("department", nodeType)) {
                        Object clone = node.clone();
                        if (clone instanceof Node) {
                            typelist.add((Node) clone);
                        }
                    }

                    JSONArray childs = item.optJSONArray("children");
                    parseArray(childs, orgList, typelist);

                }
            }
        }

    }


    /**
     * 处理车辆类型列表数据，并分别添加此车辆类型数据到列表中
     */
    private void processTypeList(ArrayList<Node> gpsItemLists) {
        // Re-parents each leaf under a new root node whose id and name are its car type and whose
        // pid is "-1", and counts online cars per type. The LinkedHashMap keeps types in
        // first-seen order: leaves X, Y, X produce type nodes X then Y, with X counting two cars.
        // Leaves without a car type share one group keyed by the empty string.
        if (Common.isNotEmpty(gpsItemLists)) {
            //车辆类型
            Map<String, NodeCount> typeItems = new LinkedHashMap<String, NodeCount>();
            List<Node> typeNodes = new ArrayList<>();
            for (Node item : gpsItemLists) {
                if (item.isLeaf()) {
                    String typeName = item.carType;
                    item.setpId(typeName);
                    NodeCount nodeCount;
                    if (typeItems.containsKey(typeName)) {
                        nodeCount = typeItems.get(typeName);
                    } else {
                        nodeCount = new NodeCount();
                        typeItems.put(typeName, nodeCount);
                        Node typeNode = new Node<>(typeName, "-1", typeName);
                        typeNodes.add(typeNode);
                    }
                    nodeCount.addCount(item.isOnline());
                }
            }

            if (Common.isNotEmpty(typeNodes)) {
                for (Node item : typeNodes) {
                    String id = item.getId();
                    NodeCount nodeCount = typeItems.get(id);
                    if (nodeCount != null) {
                        // Once every leaf has been counted, the count text from NodeCount.getDes
                        // is appended to the name. The id stays the bare type, so the leaves' pid
                        // still matches it.
                        item.setName(item.getName() + nodeCount.getDes());
                    }
                }
                // The type nodes are appended after all the cloned nodes.
                gpsItemLists.addAll(typeNodes);
            }
        }
    }
}
