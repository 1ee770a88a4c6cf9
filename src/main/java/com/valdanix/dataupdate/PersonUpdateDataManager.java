/*
 * Syncs staff and departments from the server into the local Node table. setParams builds two
 * paged requests, each carrying the stored SyncTime for "Staff" or "Dept", or 0 when none is
 * stored. update() then applies each response as a batch: it deletes every id in the page,
 * re-saves the live rows, and returns true only for a full page. Both kinds of row share one
 * table, told apart by the "staff" or "depart" tag given to each Node.
 */
package com.valdanix.dataupdate;

import android.text.TextUtils;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.log.VorLog;
import com.valdanix.manager.dataupdate.BaseUpdateManager;
import com.valdanix.manager.dataupdate.annotation.SetParam;
import com.valdanix.manager.dataupdate.annotation.Update;
import com.valdanix.manager.dataupdate.annotation.UpdateData;
import com.valdanix.manager.dataupdate.bean.SyncTime;
import com.valdanix.manager.dataupdate.bean.UpdateParam;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 数据同步管理类
 */
@UpdateData
public class PersonUpdateDataManager extends BaseUpdateManager {

    /**
     * Builds both requests inside one try, so a DbException on the "Staff" lookup leaves the list
     * empty, and one on the "Dept" lookup keeps only the staff request.
     */
    @SetParam
    @Override
    public List<UpdateParam> setParams() {
        List<UpdateParam> params = new ArrayList<>();
        try {
            //人员
            SyncTime syncTime = CnBaseApplication.mDbManager.findById(SyncTime.class, "Staff");
            Map<String, Object> param = new HashMap<>();
            param.put("tenantId", "YOUR_TENANT_ID");
            if (null != syncTime) {
                param.put("syncTime", syncTime.syncTime);
            } else {
                param.put("syncTime", 0);
            }
            // A page size of 10000 is the threshold that update() compares the page length against
            // before returning true. Each request asks for page 0.
            param.put("pageSize", 10000);
            param.put("pageNumber", 0);
            params.add(new UpdateParam("http://192.168.1.207:18082/cloud/management/rest/np/staff/syncStaffByPage.read", param, true, false, "人员管理", "Staff"));
            //部门
            SyncTime syncTimeDept = CnBaseApplication.mDbManager.findById(SyncTime.class, "Dept");
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("tenantId", "YOUR_TENANT_ID");
            if (null != syncTimeDept) {
                paramMap.put("syncTime", syncTimeDept.syncTime);
            } else {
                paramMap.put("syncTime", 0);
            }
            paramMap.put("pageSize", 10000);
            paramMap.put("pageNumber", 0);
            // Both requests share the label "人员管理". Only the last argument, "Staff" or "Dept",
            // tells update() which branch parses the response.
            params.add(new UpdateParam("http://192.168.1.207:18082/cloud/management/rest/np/department/syncDeptByPage.read", paramMap, true, false, "人员管理", "Dept"));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Handles "Staff" and "Dept" with the same pattern. A full page returns true at once; a
     * shorter page, an empty page or a DbException falls through to false.
     */
    @Update
    @Override
    public boolean update(JSONObject jsondata, String beanName) {

        if (beanName.equals("Staff")) {
            try {
                JSONArray mJSONArray = jsondata.optJSONArray("data");
                ArrayList<Node> mAddlist = new ArrayList<>();
                ArrayList<String> mDelteIds = new ArrayList<>();
                if (null != mJSONArray) {
                    if (mJSONArray.length() > 0) {
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            JSONObject mJSONObject = mJSONArray.optJSONObject(i);
                            int beenDeleted = mJSONObject.optInt("beenDeleted");
                            String id = mJSONObject.optString("id");
                            String name = mJSONObject.optString("name");
                            String orgId = mJSONObject.optString("orgId");
                            String departmentId = mJSONObject.optString("departmentId");
                            String imToken = mJSONObject.optString("imToken");
                            String photoId = mJSONObject.optString("photoId");
                            // Each id is queued for deletion whatever its flag, and only rows with
                            // beenDeleted 0 are rebuilt. A staff member marked deleted is removed,
                            // and an existing one is replaced by the new copy.
                            mDelteIds.add(id);
                            if (beenDeleted == 0) {
                                String parentId = orgId;
                                // departmentId takes precedence over orgId as the parent whenever
                                // it is non-empty.
                                if (!TextUtils.isEmpty(departmentId)) {
                                    parentId = departmentId;
                                }
                                // Staff nodes also carry imToken and photoId, plus a true flag
                                // that department nodes do not get.
                                Node staffs = new Node<>(id, name, parentId, imToken, photoId, "staff", true, beenDeleted);
                                mAddlist.add(staffs);
                            }
                        }

                        if (mDelteIds.size() > 0) {
                            CnBaseApplication.mDbManager.delete(Node.class, WhereBuilder.b("id", "in", mDelteIds));
                        }
                        CnBaseApplication.mDbManager.saveOrUpdate(mAddlist);
                        mAddlist.clear();
                        mDelteIds.clear();
                        // Example: a page of 10000 rows returns true, while a page of 9999 rows
                        // logs and ends with false.
                        if (mJSONArray.length() >= 10000) {
                            return true;
                        }
                    }
                }
                VorLog.d("getStaff ok");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (beanName.equals("Dept")) {
            try {
                JSONArray mJSONArray = jsondata.optJSONArray("data");
                ArrayList<Node> mAddlist = new ArrayList<>();
                ArrayList<String> mDelteIds = new ArrayList<>();
                if (null != mJSONArray) {
                    if (mJSONArray.length() > 0) {
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            JSONObject mJSONObject = mJSONArray.optJSONObject(i);
                            int beenDeleted = mJSONObject.optInt("beenDeleted");
                            String id = mJSONObject.optString("id");
                            String name = mJSONObject.optString("name");
                            String parentId = mJSONObject.optString("parentId");

                            mDelteIds.add(id);
                            // Department nodes keep the server's parentId directly, unlike staff
                            // nodes, which choose between orgId and departmentId.
                            if (beenDeleted == 0) {
                                Node departs = new Node<>(id, name, parentId, "depart", beenDeleted);
                                mAddlist.add(departs);
                            }
                        }

                        if (mDelteIds.size() > 0) {
                            CnBaseApplication.mDbManager.delete(Node.class, WhereBuilder.b("id", "in", mDelteIds));
                        }
                        // saveOrUpdate runs even when every row in the page was marked deleted and
                        // the add list is empty.
                        CnBaseApplication.mDbManager.saveOrUpdate(mAddlist);
                        mAddlist.clear();
                        mDelteIds.clear();
                        if (mJSONArray.length() >= 10000) {
                            return true;
                        }
                    }
                }

                VorLog.d("getDepartment ok");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Unknown bean names, and every non-full page, reach this false.
        return false;
    }
}
