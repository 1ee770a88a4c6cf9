/*
 * Lists data to download and stores each response in the local database through
 * CnBaseApplication.mDbManager. setParams builds three requests: alarm types, vehicles fetched
 * incrementally from a stored sync time, and repair methods. update takes a JSON response and a
 * bean name matching the last argument of one of those requests, and applies one of two
 * strategies. Alarm types and repair methods replace their whole table, while vehicles are merged
 * by id. Annotations mark the class and both methods for the update framework.
 */
package com.valdanix.dataupdate;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.gps.bean.GpsAlarmType;
import com.valdanix.gps.utils.Common;
import com.valdanix.log.VorLog;
import com.valdanix.maintenanceregist.bean.Car;
import com.valdanix.maintenanceregist.bean.FixProject;
import com.valdanix.manager.dataupdate.BaseUpdateManager;
import com.valdanix.manager.dataupdate.annotation.SetParam;
import com.valdanix.manager.dataupdate.annotation.Update;
import com.valdanix.manager.dataupdate.annotation.UpdateData;
import com.valdanix.manager.dataupdate.bean.SyncTime;
import com.valdanix.manager.dataupdate.bean.UpdateParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;

@UpdateData
public class GpsUpdateDataManager extends BaseUpdateManager {
    @Override
    @SetParam
    public List<UpdateParam> setParams() {
        List<UpdateParam> params = new ArrayList<>();
        //报警类型
        try {
            String urlAlarm = "http://192.168.1.207:18082/cloud/gps/api/np/v101/alarmInfo/queryAllAlarmTypes.smvc";
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> authParam = new HashMap<>();
            authParam.put("tenantId", "YOUR_TENANT_ID");
            map.put("authParam", authParam);
            // The last argument, AlarmType, is the string that update compares beanName against.
            UpdateParam mParam = new UpdateParam(urlAlarm, map, true, false, "报警类型", "AlarmType");
            params.add(mParam);

            String carUrl ="http://192.168.1.207:18082/cloud/clwxfw/api/np/v1/hand/increment/carCodeIncrement.smvc";
            // The SyncTime row stored under the key Car supplies startTimeStr; "0" is sent when no
            // such row exists.
            SyncTime mCarTime=   CnBaseApplication.mDbManager.findById(SyncTime.class ,"Car");
            Map<String, Object> carMap = new HashMap<>();
            if(mCarTime!=null){
                carMap.put("startTimeStr", mCarTime.syncTime);
            }else{
                carMap.put("startTimeStr", "0");
            }
            carMap.put("tenantId", "YOUR_TENANT_ID");
            UpdateParam mCarParam = new UpdateParam(carUrl, carMap, true, false, "车辆", "Car");
            params.add(mCarParam);

            String fixUrl="http://192.168.1.207:18082/cloud/management/rest/np/param/getByParamTypeCode";
            Map<String, Object> fixMap = new HashMap<>();
            fixMap.put("paramTypeCode", "param_car_wx_type");
            fixMap.put("tenantId", "YOUR_TENANT_ID");
            UpdateParam mFixProjectParam = new UpdateParam(fixUrl, fixMap, true, false, "维修方式", "FixProject");
            params.add(mFixProjectParam);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }


    @Override
    @Update
    public boolean update(JSONObject jsondata, String beanName) {
        if (beanName.equals("AlarmType")) {
            try {
                // Alarm types sit one level deeper, under data.data, unlike the other two
                // responses; if either level is missing, the exception is caught below.
                List<GpsAlarmType> list = new Gson().fromJson(jsondata.optJSONObject("data").optString("data"), new TypeToken<List<GpsAlarmType>>() {
                }.getType());
                if (list != null) {
                    try {
                        // Full replace: the table is dropped first, so an empty list leaves it
                        // empty, while a null list keeps the old rows.
                        CnBaseApplication.mDbManager.dropTable(GpsAlarmType.class);//删除
                        if (Common.isNotEmpty(list)) {
                            CnBaseApplication.mDbManager.saveOrUpdate(list);  //更新
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                VorLog.d("AlarmType ok");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (beanName.equals("Car")) {
            try {
                List<Car> list = new Gson().fromJson(jsondata.optString("data"), new TypeToken<List<Car>>() {
                }.getType());
                  if(list!=null&&list.size()>0){
                      ArrayList<Car>  mAddlist=new ArrayList<Car>();
                      // Merge by id: every returned car is deleted, then only those with
                      // beenDeleted 0 are saved back. Example: ids A (0) and B (1) are both
                      // deleted, and only A is re-saved, so B disappears locally.
                      ArrayList<String>  mDelteIds=new  ArrayList();
                      for (Car car:list){
                          mDelteIds.add(car.id);
                          if(car.beenDeleted==0){  //未删除的才重新保存
                              mAddlist.add(car);
                          }
                      }
                      CnBaseApplication.mDbManager.delete(Car.class, WhereBuilder.b("id", "in", mDelteIds));
                      CnBaseApplication.mDbManager.saveOrUpdate(mAddlist);
                  }
                VorLog.d("Car ok");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (beanName.equals("FixProject")) {
            try {
                List<FixProject> list = new Gson().fromJson(jsondata.optString("data"), new TypeToken<List<FixProject>>() {
                }.getType());
                // Unlike alarm types, an empty repair-method list keeps the existing table; only a
                // non-empty list triggers the drop and re-save.
                if (list != null&&list.size()>0) {
                    try {
                        CnBaseApplication.mDbManager.dropTable(FixProject.class);//删除
                        if (Common.isNotEmpty(list)) {
                            CnBaseApplication.mDbManager.saveOrUpdate(list);  //更新
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                VorLog.d("FixProject ok");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Each bean name has its own block, an unknown name does nothing, and false is returned
        // whatever happened.
        return false;
    }
}
