/*
 * Keeps the local copies of infrastructure types, the division tree and per-type infrastructure
 * records in step with the server. preUpdate asks for the type tree, and update() with "JcssType"
 * replaces the JcssTypeBean table from the answer. setParams then reads the stored types and adds
 * one request per type code, plus one for the division tree. Responses come back through update(),
 * keyed by the last UpdateParam argument. Per-type records go through saveJcssBean, which writes
 * the SyncTime row that the next setParams reads for that type.
 */
package com.valdanix.dataupdate;

import com.google.gson.reflect.TypeToken;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.JsonUtils;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.commondata.jcss.JcssBean;
import com.valdanix.commondata.jcss.JcssTypeBean;
import com.valdanix.commondata.xzqh.XzqhBean;
import com.valdanix.log.VorLog;
import com.valdanix.manager.dataupdate.BaseUpdateManager;
import com.valdanix.manager.dataupdate.annotation.PreUpdate;
import com.valdanix.manager.dataupdate.annotation.SetParam;
import com.valdanix.manager.dataupdate.annotation.Update;
import com.valdanix.manager.dataupdate.annotation.UpdateData;
import com.valdanix.manager.dataupdate.bean.SyncTime;
import com.valdanix.manager.dataupdate.bean.UpdateParam;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

@UpdateData
/**数据同步管理类*/
public class JcssUpdateDataManager extends BaseUpdateManager {
    /**
     * Returns true only for a non-null collection with at least one element, so callers can pass a
     * query result that may be null without checking it first.
     */
    public boolean isNotEmpty(Collection list){
        if (list!=null&&list.size()>0){
            return true;
        }
        return false;
    }

    /**基础设施类型*/
    public static final String JCSSTYPE = "jcssType";

    /**
     * Builds at most one request, for the type tree. Its syncTime comes from the SyncTime row with
     * id "JcssType", or 0 when there is no such row. If the lookup throws DbException, the request
     * is never added and an empty list is returned.
     */
    @PreUpdate
    @Override
    public List<UpdateParam> preUpdate() {
        VorLog.e("开始执行数据同步预加载");
        List<UpdateParam> params=new ArrayList<>();

       /**基础设施类型*/
       SyncTime syncTime= null;
        try {
            syncTime = CnBaseApplication.mDbManager.findById(SyncTime.class,"JcssType");
            Map<String,Object> param = new HashMap<>();
            param.put("tenantId","YOUR_TENANT_ID");
            if (syncTime!=null){
                param.put("syncTime",syncTime.syncTime);
            }else{
                param.put("syncTime",0);

            }
            // The last argument "JcssType" is the beanName that update() checks before it rebuilds
            // the type table.
            params.add(new UpdateParam("http://192.168.1.207:18082/cloud/jcss/rest/np/common/JcssType/getAllJcssType.smvc",param,true,false,"基础设施类型","JcssType"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return params;
    }

    @SetParam
    @Override
    public List<UpdateParam> setParams() {
        List<UpdateParam> params=new ArrayList<>();
        try {
            // The division-tree request uses the SyncTime row "XzqhTree", with the same fallback
            // to 0 as preUpdate.
            SyncTime syncTime = CnBaseApplication.mDbManager.findById(SyncTime.class, "XzqhTree");
            Map<String, Object> param = new HashMap<>();
            param.put("tenantId", "YOUR_TENANT_ID");
            if (null != syncTime) {
                param.put("syncTime", syncTime.syncTime);
            } else {
                param.put("syncTime", 0);
            }
            params.add(new UpdateParam("http://192.168.1.207:18082/cloud/management/rest/np/tenant/division/loadDivisionTree", param, true, false, "基础设施行政区划树", "XzqhTree"));
            //遍历基础设施类型
            List<JcssTypeBean> jcssTypeBeans = CnBaseApplication.mDbManager.selector(JcssTypeBean.class).where("nodeType", "=", "jcssType").findAll();
            if (isNotEmpty(jcssTypeBeans)) {
                // Six type codes are skipped. For example, a bean with typeCode "gyc" adds
                // nothing, while a bean with any other code adds one request.
                for (JcssTypeBean bean : jcssTypeBeans) {
                    if ("greenarea".equals(bean.typeCode)) {
                        continue;
                    } else if ("citypark".equals(bean.typeCode)) {
                        continue;
                    } else if ("gyc".equals(bean.typeCode)) {
                        continue;
                    } else if ("sa".equals(bean.typeCode)) {
                        continue;
                    } else if ("wff".equals(bean.typeCode)) {
                        continue;
                    } else if ("basearea".equals(bean.typeCode)) {
                        continue;
                    }

                    // The per-type sync time is keyed by the type code itself, which is the same
                    // id saveJcssBean writes after it stores that type's records.
                    SyncTime syncTimeJcss = CnBaseApplication.mDbManager.findById(SyncTime.class, bean.typeCode);
                    Map<String, Object> map = new HashMap<>();
                    map.put("tenantId", "YOUR_TENANT_ID");
                    map.put("jcssTypeCode", bean.typeCode);
                    if (syncTimeJcss != null) {
                        map.put("syncTime", syncTimeJcss.syncTime);
                    } else {
                        map.put("syncTime", 0);
                    }
                    // Passing typeCode as the key lets update() match the response against the
                    // stored types and send it to saveJcssBean.
                    params.add(new UpdateParam("http://192.168.1.207:18082/cloud/jcss/rest/np/common/jcsssync", map, true, false, bean.getName(), bean.typeCode));
                }
            }
        }catch (DbException e) {
            // A DbException partway through still returns the requests built before it, so the
            // list can be partial.
            e.printStackTrace();
        }
        return params;
    }

    //解析行政区划树
    private void parseArray(JSONArray jsonArray, List<XzqhBean> list) {
        // Flattens the tree depth-first, adding each node before its children. A root with two
        // children gives [root, child1, child2]. A null or empty array ends the recursion.
        if (null != jsonArray && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                if (null != jsonObj) {
                    // optString and optBoolean return "" and false for absent keys, so a node with
                    // missing fields is still added instead of throwing.
                    String id = jsonObj.optString("id");
                    String pid = jsonObj.optString("pid");
                    String name = jsonObj.optString("name");
                    String isLeaf = jsonObj.optString("nodeType");
                    boolean isParent = jsonObj.optBoolean("leaf");
                    XzqhBean xzqhBean = new XzqhBean(id,pid,name,isLeaf,isParent);

                    list.add(xzqhBean);
                    JSONArray childJsonArray = jsonObj.optJSONArray("children");
                    parseArray(childJsonArray, list);
                }
            }
        }
    }

    //解析基础设施类型树
    private void parseJcssArray(JSONArray jsonArray, List<JcssTypeBean> list) {
        // Uses the same pre-order flattening as parseArray. typeCode is read only from a nested
        // "attributes" object; when that object or key is missing, the bean's own default is left
        // in place.
        if (null != jsonArray && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                if (null != jsonObj) {
                    String id = jsonObj.optString("id");
                    String pid = jsonObj.optString("pid");
                    String name = jsonObj.optString("name");
                    boolean isParent = jsonObj.optBoolean("leaf");
                    JcssTypeBean xzqhBean = new JcssTypeBean(id,pid,name,isParent);
                    xzqhBean.nodeType = jsonObj.optString("nodeType");
                    if (jsonObj.has("attributes")) {
                        JSONObject obj = jsonObj.optJSONObject("attributes");
                        if (obj != null && obj.has("typeCode")) {
                            xzqhBean.typeCode = obj.optString("typeCode");
                        }
                    }
                    list.add(xzqhBean);
                    JSONArray childJsonArray = jsonObj.optJSONArray("children");
                    parseJcssArray(childJsonArray, list);
                }
            }
        }
    }

    /**
     * Branches on beanName through independent if blocks. After them, every call also loads the
     * stored types and, if beanName equals a type code, parses the data as that type's records.
     */
    @Update
    @Override
    public boolean update(JSONObject jsondata, String beanName) {

        /**基础设施-行政区划*/
        if (beanName.equals("XzqhTree")) {
            try {
                // Reading "data" with optString and reparsing it accepts both a JSON string and a
                // nested object, because optString returns an object's JSON text.
                JSONObject jsonObject = new JSONObject(jsondata.optString("data"));
                JSONArray datas = jsonObject.optJSONArray("items");

                ArrayList<XzqhBean> mAddlist = new ArrayList<>();
                parseArray(datas, mAddlist);

                // Division rows are fully replaced, not merged: the table is cleared first, so an
                // empty response leaves it empty. If saveOrUpdate then throws, the exception is
                // only logged and the deletion stays.
                CnBaseApplication.mDbManager.delete(XzqhBean.class);
                VorLog.e("基础设施-行政区划-数量="+mAddlist.size());
                if (!mAddlist.isEmpty()) {
                    CnBaseApplication.mDbManager.saveOrUpdate(mAddlist);
                }
                VorLog.i("同步行政区划树成功");
            } catch (Exception e) {
                VorLog.e("基础设施-行政区划",e);
            }
        }

        /**基础设施类型*/
        if (beanName.equals("JcssType")) {
            // Here "data" must be a JSON object. When it is absent, nothing is deleted, and the
            // log line after this block runs either way.
            JSONObject objdata = jsondata.optJSONObject("data");
            if (null != objdata) {
                try {
                    JSONArray datas = objdata.optJSONArray("items");

                    ArrayList<JcssTypeBean> mAddlist = new ArrayList<>();
                    parseJcssArray(datas, mAddlist);

                    // Replacing the type table changes which type requests the next setParams
                    // builds.
                    CnBaseApplication.mDbManager.delete(JcssTypeBean.class);

                    if(!mAddlist.isEmpty()) {
                        CnBaseApplication.mDbManager.saveOrUpdate(mAddlist);
                    }
                } catch (Exception e) {
                    VorLog.e("基础设施类型", e);
                }
            }

            VorLog.e("同步基础设施类型成功");
        }

        // Every id in the page is queued for deletion whatever its flag, and only rows with
        // beenDeleted 0 are saved again. A deleted department therefore disappears, and a live one
        // is replaced by its fresh copy.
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
                            if (beenDeleted == 0) {
                                Node departs = new Node<>(id, name, parentId, "depart", beenDeleted);
                                mAddlist.add(departs);
                            }
                        }

                        if (mDelteIds.size() > 0) {
                            CnBaseApplication.mDbManager.delete(Node.class, WhereBuilder.b("id", "in", mDelteIds));
                        }
                        CnBaseApplication.mDbManager.saveOrUpdate(mAddlist);
                        mAddlist.clear();
                        mDelteIds.clear();
                        // Returns true only when the page holds 10000 or more rows, which equals
                        // the pageSize sent for "Dept". This early return also skips the type-code
                        // check below.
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

        // The type lookup runs on every call. If it throws, the list stays null and isNotEmpty
        // skips the loop.
        List<JcssTypeBean> jcssTypeBeans = null;
        try {
            jcssTypeBeans = CnBaseApplication.mDbManager.selector(JcssTypeBean.class).where("nodeType", "=", "jcssType").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (isNotEmpty(jcssTypeBeans)) {
            //遍历基础设施类型
            for (JcssTypeBean bean : jcssTypeBeans) {
                if (beanName.equals(bean.typeCode)) {
                    VorLog.e(bean.getName() + "=" + jsondata);
                    // Gson reads "data" as a JSON array of JcssBean through the TypeToken, and the
                    // result is checked with isNotEmpty before saving.
                    List<JcssBean> list = JsonUtils.fromJson(jsondata.optString("data"), new TypeToken<List<JcssBean>>() {
                    });
                    if (isNotEmpty(list)) {
                        int size = list.size();
                        VorLog.e("--" + bean.getName() + "成功--" + size);
                        saveJcssBean(beanName, list);
                    } else {
                        VorLog.e("--" + bean.getName() + " 0 成功--");
                    }

                }
            }
        }
        // false is returned on every path except the Dept early return.
        return false;
    }

    /**
     * 更新基础设施
     *
     * @param typeCode  基础设施类型 KEY
     * @param mapsArray 基础设施列表
     */
    private synchronized void saveJcssBean(String typeCode, List<JcssBean> mapsArray) {
        try {

            VorLog.e(typeCode +" list = "+mapsArray.size());
            List<String> mDelteIds = new ArrayList<>();
            List<JcssBean> mAddlist = new ArrayList<>();
            /**
             * 需要执行 字根对象 序列化json 判断 shapeType
             */
            for (JcssBean bean : mapsArray) {
                if (bean.beenDeleted == 1) {
                    mDelteIds.add(bean.id);
                } else {
                    bean.type = typeCode;
                    /**获取 shapeType*/
                    bean.shapeTypeStr = getShapeTypeStr(bean);

                    mAddlist.add(bean);
                }
            }
            if (mDelteIds.size() > 0) {
                CnBaseApplication.mDbManager.delete(JcssBean.class, WhereBuilder.b("id", "in", mDelteIds));
            }
            if (mAddlist.size() > 0) {
                CnBaseApplication.mDbManager.saveOrUpdate(mAddlist);
            }
            //补充上次同步时间
            SyncTime syncTime = new SyncTime();
            syncTime.id = typeCode;
            syncTime.syncTime = System.currentTimeMillis() + "";
            CnBaseApplication.mDbManager.saveOrUpdate(syncTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图形类型
     */
    private String getShapeTypeStr(JcssBean bean) {
        // Returns the "shapeType" value from coordinateMapsJson. It returns "" when that JSON is
        // empty, cannot be parsed, or has no such key, since optString defaults to "".
        if (!StringUtils.isEmpty(bean.coordinateMapsJson)) {
            try {
                JSONObject json = new JSONObject(bean.coordinateMapsJson);
                bean.shapeTypeStr = json.optString("shapeType");
                return bean.shapeTypeStr;
            } catch (Exception e) {
                VorLog.e("JSon转换失败", e);
            }
        }
        return "";
    }
}
