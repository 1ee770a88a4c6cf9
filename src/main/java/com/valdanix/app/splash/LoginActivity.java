/*
 * Login screen that, besides the inherited login, fetches the vehicle tree from the server and
 * stores it locally before login completes. reqGetCarTree sends the request. On success the JSON
 * "data" string is flattened into a list of Node objects by parseArray, the previous car nodes are
 * deleted from the local database and the new list is saved. Only then is the success flag set and
 * doLoginSuccess called. Parse and save failures, and the two-argument failure callback, show a
 * dialog whose confirm button repeats the request.
 */
package com.valdanix.app.splash;

import android.text.TextUtils;

import com.valdanix.app.config.MyApplication;
import com.valdanix.app.czhw.live.ThroughputSynthesizeActivity;
import com.valdanix.app.main.AppMainActivity;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.factory.CnDialogFactory;
import com.valdanix.log.VorLog;
import com.valdanix.vc.BaseLoginActivity;
import com.valdanix.widget.dialog.base.OnDialogClickListener;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LoginActivity extends BaseLoginActivity {

    @Override
    protected Class<?> getMainActivity() {
        return AppMainActivity.class;
    }

    @Override
    public Class<?> getServicePage() {
        return ThroughputSynthesizeActivity.class;
    }

    /**
     * Runs asynchronously and ends in one of three ways: doLoginSuccess, a retry dialog, or
     * (three-argument failure) just hiding the request and progress views with no retry offered.
     */
    @Override
    protected void reqGetCarTree() {
        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/loadCarTreeByType", null,
                new CnBaseActivity.MyRequestCallBack(true, false) {
            @Override
            public void onSuccess(JSONObject jb) {
                super.onSuccess(jb);
                String data = jb.optString("data");
                List<Node> mOrgDataList = new ArrayList<>();
                // A missing or empty "data" string skips parsing. An empty list is then saved
                // after the old tree is deleted, and the login still succeeds with no car nodes.
                if (StringUtils.isNotEmptyWithNull(data)) {
                    JSONObject dataJb = null;
                    // A malformed "data" string keeps the cached tree and offers a retry.
                    try {
                        dataJb = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showGetCarTreeInitFailed();
                        return;
                    }
                    if (dataJb != null) {
                        // parseArray accepts a null array, so a response without "items" also
                        // yields an empty list.
                        JSONArray array = dataJb.optJSONArray("items");
                        parseArray(array, mOrgDataList);
                    }
                }

                // The earlier car tree (nodes without a nodeType) is deleted before saving so nodes
                // absent from the new response do not survive; synced staff and departments stay.
                try {
                    MyApplication.mDbManager.delete(Node.class, WhereBuilder.b("nodeType", "=", null));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // A failed save stops the login and offers a retry.
                try {
                    MyApplication.mDbManager.saveOrUpdate(mOrgDataList);
                } catch (DbException e) {
                    e.printStackTrace();
                    showGetCarTreeInitFailed();
                    return;
                }
                VorLog.i("mOrgDataList:" + mOrgDataList.size());
                isInitCarTreeSuccess = true;
                doLoginSuccess();
            }

            @Override
            public void onFailed(int code, String error) {
                // Shows the server message, then offers a retry.
                showToast(error);
                showGetCarTreeInitFailed();
            }

            @Override
            public void onFailed(int errorCode, String msg, String error) {
                // Only hides the request and progress views; no retry dialog is shown on this
                // path.
                hideRequestView();
                hideProgress();
            }
        });
    }

    private void showGetCarTreeInitFailed() {
        CnDialogFactory.createSimpleDialog(mContext, "初始化车辆树失败，是否重新初始化!", new OnDialogClickListener() {
            @Override
            public void onConfirmClick(String edit) {
                super.onConfirmClick(edit);
                // Each confirm sends a fresh request, so a repeated failure opens another dialog.
                reqGetCarTree();
            }
        });
    }

    /**
     * Flattens a JSON tree depth-first. Each object becomes one Node, added before its "children"
     * are parsed recursively, so parents precede their descendants and the hierarchy survives only
     * through the id and pid strings. Null entries and null or empty arrays are skipped.
     */
    private void parseArray(JSONArray array, List<Node> orgList) {
        if (array != null && array.length() > 0) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject typeJb = array.optJSONObject(i);
                if (typeJb != null) {
                    // A node is a leaf only if the JSON says leaf and its nodeType is "car"; for
                    // example, leaf true with nodeType "dept" gives a non-leaf node.
                    Node<Node> node = new Node<>(
                            typeJb.optString("id")
                            , typeJb.optString("pid")
                            , typeJb.optString("name")
                            , typeJb.optBoolean("leaf") && "car".equals(typeJb.optString("nodeType")));
                    // The root gets a fixed "all vehicles" label. Other non-leaf nodes take their
                    // display name from "qtip" rather than "name", while car leaves keep "name".
                    if ("Root".equals(typeJb.optString("nodeType"))) {
                        node.setName("所有车辆");
                    } else {
                        if (!node.isLeaf()) {
                            node.setName(typeJb.optString("qtip"));
                        }
                    }
                    // Without "attributes", the node is added with none of the car fields below
                    // set.
                    JSONObject attributes = typeJb.optJSONObject("attributes");
                    if (attributes != null) {
                        // Non-leaf nodes get an empty carType; only car leaves read "carClasses".
                        String carType = "";
                        if (node.isLeaf()) {
                            carType = attributes.optString("carClasses");
                        }
                        node.carType = carType;
                        String carStatus = attributes.optString("carStatus");
                        // Three status texts (parked online, driving online, offline) are mapped
                        // to a flag and an icon. Any other value sets neither here.
                        if (TextUtils.equals("停车在线", carStatus)) {
                            node.setPorkOnline(true);
                            node.setShowIcon(R.mipmap.ic_gps_m_car_tree_stopline);
                        } else if (TextUtils.equals("行驶在线", carStatus)) {
                            node.setOnline(true);
                            node.setShowIcon(R.mipmap.ic_gps_m_car_tree_online);
                        } else if (TextUtils.equals("离线", carStatus)) {
                            node.setOnline(false);
                            node.setShowIcon(R.mipmap.ic_gps_m_car_tree_outline);
                        }
                        String driver = attributes.optString("driver");
                        node.setDriver(driver);
                        node.setCarBreedId(attributes.optString("carBreedId"));
                        node.setCarBreedName(attributes.optString("carBreedName"));

                        String driverPhone = attributes.optString("driverPhone");
                        node.setPhone(driverPhone);
                    }
                    orgList.add(node);
                    JSONArray childs = typeJb.optJSONArray("children");
                    parseArray(childs, orgList);
                }
            }
        }
    }
}
