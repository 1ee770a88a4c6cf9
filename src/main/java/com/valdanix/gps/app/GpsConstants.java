/*
 * Holds the GPS module's constants as static fields that callers read directly: tenant and app
 * codes, node-type labels, local storage paths, and the endpoints for cars, staff, alarms, oil
 * data and tracks. BaseCarTreeActivity, for example, builds its car-tree requests from TENANTID,
 * GPS_LOADORGCARTREE_URL and loadCarStatusUrl. Every field is final except DEBUG, so the paths are
 * fixed once the class has loaded.
 */
package com.valdanix.gps.app;

import android.os.Environment;

public class GpsConstants {

    public static final String PERSON_TYPE = "Staff";
    public static final String TYPE_CAR = "car";
    public static final String TYPE_ROOT = "Root";
    public static final String FILE_URL = "http://192.168.1.207:18082/cloudFile/common/downloadFile?openmode=inline&id=";
    public static final String UPLOAD_FILE_URL = "http://192.168.1.207:18082/vortex/rest/cloud/np/file/uploadFileWithBase64";
    /**
     * Appends the id to FILE_URL as it is, without URL encoding, so the id must already be valid
     * inside a query string. A null id produces the literal text "null" at the end of the URL.
     */
    public static final String getFileUrl(String imageId) {
        return FILE_URL + imageId;
    }

    public static final String POSTKEY_PARAMETER = "parameters";
    public static final String POSTKEY_JSON = "json";
    public static final String Type_TREECATEGORY = "treeCategory";

    /**
     * BaseCarTreeActivity.loadCarTree2 sends this as tenantId inside its authParam map.
     */
    public static final String TENANTID = "3467ef69af654bdda291e106020a9a45";
    public static final String TENANTCODE = "TENANT_VORTEX";
    /**
     * Also names the app folder under external storage that dir and fileDir below are built from.
     */
    public static final String APPCODE = "czhw_app";
    public static final String MAPTYPE = "bMap";
    public static final int JCSS_LIMIT = 2500;

    /**
     * Public and non-final, so any class can switch it at runtime.
     */
    public static boolean DEBUG = false;

    //保存app记录状态的文件目录
    public static final String dir = Environment.getExternalStorageDirectory().getPath() + "/" + APPCODE + "/log";
    /**
     * fileDir ends with a slash so a file name can be appended directly, while dir has none. Both
     * are computed once, when the class loads, from the external storage path at that moment.
     */
    public static final String fileDir = Environment.getExternalStorageDirectory().getPath() + "/" + APPCODE + "/file/";

    public static final String GET_CARSBYDEVICECODES_URL = "http://192.168.1.207:18082/cloud/clwxfw/api/np/v2/car/getCarsByDeviceCodes.read";
    public static final String GET_CARLIST_URL = "http://192.168.1.207:18082/cloud/clwxfw/api/np/v2/car/getCarsByCondiction.read";
    public static final String SYNC_CAR = "http://192.168.1.207:18082/cloud/clwxfw/api/np/v1/hand/increment/carCodeIncrement.smvc";//车辆增量更新和车辆删除接口


//    Gps接口

    public static final String GPS_LOADORGCARTREE_URL = "http://192.168.1.207:18082/cloud/gps/api/np/v101/common/loadOrgCarTree.smvc";

    //gps相关service

    public static final String GPS_LAST_POSITIONS_URL = "http://203.0.113.1:9190/vortexrest/api/czhw/lastPositions";
    /**
     * Position, history, track and video-channel queries, like loadCarStatusUrl, go to a different
     * host and port from the platform services on the other constants. Moving one backend
     * therefore means editing only its own group.
     */
    public static final String GPS_QUERY_HISPOSITION_URL = "http://203.0.113.1:9190/vortexrest/api/czhw/queryPositionList";
    public static final String GPS_QUERY_SUBTRACKS_URL = "http://203.0.113.1:9190/vortexrest/api/czhw/queryTrackList";
    public static final String GPS_ALARM_PAGE_LIST_URL = "http://192.168.1.207:18082/cloud/gps/api/np/v101/alarmInfo/pageList.smvc";
    public static final String SYNC_OIL_FIX_TYPE = "http://192.168.1.207:18082/cloud/management/rest/np/param/getByParamTypeCode";
    public static final String GET_VIDEO_CONFIG_URL = "http://203.0.113.1:9190/vortexrest/api/czhw/getChannelByCar";
    public static final String GET_OIL_LINE_URL = "http://192.168.1.207:18082/cloud/gps/api/np/v101/getOil/getOilLine.smvc";
    public static final String PROCESS_CAR_ALARM = "http://192.168.1.207:18082/cloud/gps/api/np/v101/alarmInfo/process.smvc";
    public static final String QUERY_ALL_ALARM_TYPES = "http://192.168.1.207:18082/cloud/gps/api/np/v101/alarmInfo/queryAllAlarmTypes.smvc";


    public static final String GET_PERSON_HISTORY_URL = "http://192.168.1.207:18082/cloud/zyry/api/v101/history/listStaffTrack";
    public static final String GET_PERSON_LAST_POSITIONS_URL = "http://192.168.1.207:18082/cloud/zyry/api/v101/mobile/position/getRealtimeList.smvc";
    public static final String GET_PERSON_ALARM_URL = "http://192.168.1.207:18082/cloud/zyry/api/v101/alarmInfo";
    public static final String GET_PERSON_ALARM2_URL = "http://192.168.1.207:18082/cloud/hmhw/api/v101/alarmInfo/list";
    public static final String GET_RYGL_ALARM_LIST = "http://192.168.1.207:18082/cloud/zyry/api/v101/mobile/alarmInfo/getAlarmList.smvc";


    public static final String GET_WORK_CLEAR_HISTORY_URL = "http://192.168.1.207:18082/cloud/zyqs/api/v101/history/listCarTrack";

    public static final String LOAD_PERSON_LIST = "http://192.168.1.207:18082/cloud/zyry/api/v101/mobile/common/loadStaffTree.smvc";

    /**
     * loadCarStatusUrl returns the onlineIds, offlineIds and stopIds lists read in loadCarTreeStatus.
     */
    public static final String loadCarStatusUrl = "http://203.0.113.1:9190/vortexrest/api/czhw/findCarByFilter";

    public static final String CARREAL_TIME_OIL_LIST_URL = "http://192.168.1.207:18082/cloud/oil/api/np/v101/carrealtimeoil/list.smvc";
    public static final String GET_HISTORY_OIL_LIST_URL = "http://192.168.1.207:18082/cloud/oil/api/np/v101/carhistoryoil/pageList.smvc";




    //作业清扫接口
    public static final String GET_ZYQS_TRACK_URL = "http://192.168.1.207:18082/cloud/zyqs/api/v101/common/loadDeptCarTree";


}
