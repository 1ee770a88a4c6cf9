/*
 * An Android screen that lists video resources (control units, regions and cameras) fetched
 * through VMSNetSDK and lets the user open a camera's live view. On first entry (no parent id in
 * the Intent) it runs a chain in which each step starts the next only when the previous one
 * succeeds: fetch the line list, log in on the first line, then request the resources under region
 * 19. Each SDK step runs on its own worker thread and reports back through `MsgHandler` with a
 * message id. `ResourceControl` reports through `onMsg`, which posts to the same handler, so all
 * UI updates happen on the handler's thread. Tapping a control unit or region opens a new instance
 * of this activity with that parent id; tapping a camera opens `LiveActivity`.
 */
package com.valdanix.hkvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ControlUnitInfo;
import com.hikvision.vmsnetsdk.LineInfo;
import com.hikvision.vmsnetsdk.RegionInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.hk302.R;
import com.valdanix.hkvideo.callbacks.MsgCallback;
import com.valdanix.hkvideo.consts.HkConstants;
import com.valdanix.hkvideo.data.HkConfig;
import com.valdanix.hkvideo.data.TempData;
import com.valdanix.hkvideo.live.LiveActivity;
import com.valdanix.hkvideo.playback.PlayBackActivity;
import com.valdanix.hkvideo.resource.ResourceControl;
import com.valdanix.hkvideo.resource.ResourceListAdapter;
import com.valdanix.view.EditTextWithDel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoResourceListActivity extends BaseActivity implements
        MsgCallback, OnItemClickListener
{
    public static final String TAG = "VideoResourceList";
    
    /**
     * Created while the activity is constructed, so it is bound to the main looper; worker threads
     * post to it instead of touching views directly.
     */
    private MsgHandler handler = new MsgHandler();

    /**
     * Handled by the same switch as the numeric ids below, so it must differ from every other case
     * label there; a duplicate would not compile.
     */
    private static final int GOTO_LIVE_OR_PLAYBACK = 0x0B;

    /**
     * Runs the resource queries and reports results back through `onMsg`.
     */
    private ResourceControl rc;

    // 1: 控制中心, 2: 区域, 3: 全部资源
    private int pResType = 3;

    /**
     * Parent ids read from the Intent; which one is used depends on `pResType` (1 selects
     * `pCtrlUnitId`, 2 selects `pRegionId`).
     */
    private int pCtrlUnitId;

    private int pRegionId;

    private ResourceListAdapter mAdapter;

    /**
     * First entry of the fetched line list, needed by `login`; it stays null until
     * `onGetLineSuccess` sets it.
     */
    private LineInfo lineInfo;

    /**
     * Filled in by the SDK during `login` and stored in `TempData` when login succeeds.
     */
    private ServInfo servInfo;

    ListView lv;

    EditTextWithDel etSearch;

    Dialog mDialog;

    /**
     * Reused buffer for search hits, cleared at the start of each search.
     */
    List searchList;
    /**
     * Last full sorted list shown by `refreshResList`; it is restored when the search box is
     * emptied and stays null until the first non-empty result.
     */
    List list;

    @Override
    protected int getContentLayout()
    {
        return R.layout.activity_hk302_resource_list;
    }

    @Override
    protected void initData()
    {
        lv = (ListView) findViewById(R.id.lv);
        etSearch = (EditTextWithDel) findViewById(R.id.et_search);
        handler = new MsgHandler();
        rc = new ResourceControl();
        // Registers this activity so resource results come back through `onMsg`.
        rc.setCallback(this);
        lv.setOnItemClickListener(this);
        mAdapter = new ResourceListAdapter(this);
        lv.setAdapter(mAdapter);
        // Must run before the branch below, because it sets `pResType` from the Intent extras.
        initIntentData();
        
        // Only the top-level entry needs the line fetch and login; deeper levels are opened after
        // login and query their parent id directly.
        if(pResType == 3)
        {
            //先获取line，获取成功后登监控平台，登陆成功后获取区域列表，
            initProgress("获取数据...");
            fetchLine();
        }
        else
        {
            reqResList();
        }
        
        
        // Created after the first request has started, but before any typed text can call
        // `doSearch`.
        searchList = new ArrayList();
        etSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
               // Any non-empty text filters the list; clearing the box puts back the full `list`.
               if(etSearch.getText().length() > 0)
               {
                   doSearch(etSearch.getText().toString());
               }
               else
               {
                   mAdapter.setData(list);
               }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
        });
    }
    
    /**
     * Keeps the items of `list` whose name contains the typed text, using case-sensitive substring
     * matching, then shows only those. For example, typing "Gate" keeps "North Gate" but not
     * "north gate".
     */
    private void doSearch(String target)
    {
        Log.e("tag", target);
        searchList.clear();
        // Before the first list arrives this loop is skipped, so the search shows an empty result.
        if (list != null)
        for (Object object : list)
        {
            // The three checks are independent, so an item of another type is never added.
            if(object instanceof ControlUnitInfo)
            {
                ControlUnitInfo controlUnitInfo = (ControlUnitInfo) object;
                if(controlUnitInfo.name.contains(target))
                {
                    searchList.add(object);
                }
            }
            if(object instanceof RegionInfo)
            {
                RegionInfo regionInfo = (RegionInfo) object;
                if(regionInfo.name.contains(target))
                {
                    searchList.add(object);
                }
            }
            
            if(object instanceof CameraInfo)
            {
                CameraInfo controlUnitInfo = (CameraInfo) object;
                if(controlUnitInfo.name.contains(target))
                {
                    searchList.add(object);
                }
            }
        }
        mAdapter.setData(searchList);
    }
    
    /**
     * Decides the query level: a control unit id has priority over a region id, and with neither
     * the screen counts as the first entry (type 3).
     */
    private void initIntentData()
    {
        Intent it = getIntent();
        if (it.hasExtra("control_unit_id"))
        {
            pResType = 1;
            pCtrlUnitId = it.getIntExtra("control_unit_id", 0);
            Log.i(HkConstants.LOG_TAG, "Getting resource from ctrlunit."
                    + "parent id is " + pCtrlUnitId);
        }
        else if (it.hasExtra("region_id"))
        {
            pResType = 2;
            pRegionId = it.getIntExtra("region_id", 0);
            Log.i(HkConstants.LOG_TAG, "Getting resource from region. "
                    + "parent id is " + pRegionId);
        }
        else
        {
            pResType = 3;
            Log.i(HkConstants.LOG_TAG, "Getting resource for the first time.");
        }
    }
    
    /**
     * Asks the server for its line list on a background thread, because the SDK call blocks; 110
     * carries the filled list and 111 signals failure.
     */
    protected void fetchLine()
    {
        new Thread()
        {
            public void run()
            {
                List<LineInfo> lineInfoList = new ArrayList<LineInfo>();
                Log.i(HkConstants.LOG_TAG, "servAddr:"
                        + "http://203.0.113.10");
                // The SDK fills the passed list in place and returns whether the call succeeded.
                boolean ret = VMSNetSDK.getInstance().getLineList(
                        "http://203.0.113.10", lineInfoList);
                if (ret)
                {
                    Message msg = new Message();
                    msg.what = 110;
                    msg.obj = lineInfoList;
                    handler.sendMessage(msg);
                }
                else
                {
                    handler.sendEmptyMessage(111);
                }
            }
        }.start();
    }

    /**
     * 登陆监控平台
     */
    protected void login()
    {
        HkConfig.getIns().setServerAddr("http://203.0.113.10");
        // Without a line there is nothing to log in with, so only a toast is shown and the chain
        // stops here.
        if (lineInfo == null)
        {
            showToast(R.string.line_unavailable);
        }
        else
        {
            servInfo = new ServInfo();
            new Thread(new Runnable()
            {
                public void run()
                {
                    // Sent from the worker thread so that the handler shows the progress dialog on
                    // the UI thread.
                    handler.sendEmptyMessage(112);
                    String macAddress = "";
                    // May be empty; see `getMacAddr`.
                    macAddress = getMacAddr();
                    // Blocking call that fills `servInfo` with the login response; its boolean
                    // return alone decides between 114 and 115.
                    boolean ret = VMSNetSDK.getInstance().login(
                            "http://203.0.113.10", "admin",
                            "YOUR_PASSWORD", lineInfo.lineID, macAddress,
                            servInfo);

                    if (servInfo != null)
                    {
                        Log.i(HkConstants.LOG_TAG, "login ret : " + ret);
                        Log.i(HkConstants.LOG_TAG, "login response info["
                                + "userID:" + servInfo.userID + ","
                                + "magInfo:" + servInfo.magInfo + ","
                                + "picServerInfo:" + servInfo.picServerInfo
                                + "," + "ptzProxyInfo:" + servInfo.ptzProxyInfo
                                + "," + "userCapability:"
                                + servInfo.userCapability + "," + "vmsList:"
                                + servInfo.vmsList + "," + "vtduInfo:"
                                + servInfo.vtduInfo + "," + "webAppList:"
                                + servInfo.webAppList + "]");
                    }
                    // The login data is stored before 114 is posted, so the resource requests that
                    // follow can already find it in `TempData`.
                    if (ret)
                    {
                        //登陆成功之后，保存登陆的数据;
                        TempData.getIns().setLoginData(servInfo);
                        handler.sendEmptyMessage(114);
                    }
                    else
                    {
                        handler.sendEmptyMessage(115);
                    }

                }
            }).start();
        }
    }

    /**
     * Returns the Wi-Fi MAC address, or an empty string when the system reports none, so the login
     * call never receives null.
     */
    protected String getMacAddr()
    {
        WifiManager wm = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String mac = wm.getConnectionInfo().getMacAddress();
        if (mac == null)
        {
            mac = "";
        }
        return mac;
    }

    /**
     * 登陆失败
     */
    public void onLoginFailed()
    {
        hideProgress();
        showToast(getString(R.string.login_failed, getErrorDesc()));
    }

    /**
     * 登陆成功
     */
    public void onLoginSuccess()
    {
        // Skips control-unit discovery and goes straight to the resources under a fixed region.
        RegionInfo regionInfo = new RegionInfo();
        // 固定的区域ID
        regionInfo.regionID = 19;
        getNextListFromRegion(regionInfo);
    }

    /**
     * Background query for the second and deeper levels. For type 3 the parent id stays 0; for
     * example, an Intent with region_id 42 leads to `rc.reqResList(2, 42)`.
     */
    private void reqResList()
    {
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                int pId = 0;
                if (1 == pResType)
                {
                    pId = pCtrlUnitId;
                }
                else if (2 == pResType)
                {
                    pId = pRegionId;
                }

                rc.reqResList(pResType, pId);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // Read on the UI thread before the worker thread starts, while the adapter still matches
        // the tapped position.
        Object itemData = mAdapter.getItem(position);
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // A camera is routed through `onMsg`, so the navigation runs on the handler's
                // thread.
                if (itemData instanceof CameraInfo)
                {
                    CameraInfo info = (CameraInfo) itemData;
                    Log.i(HkConstants.LOG_TAG, "get Camera:" + info.name + "---"
                            + info.deviceID);
                    onMsg(GOTO_LIVE_OR_PLAYBACK, info);
                }
                else
                {
                    // Control units and regions open a new level of this same screen; `pResType`
                    // is updated here, but the new instance reads its own type from the Intent.
                    if (itemData instanceof ControlUnitInfo)
                    {
                        ControlUnitInfo info = (ControlUnitInfo) itemData;
                        pResType = 1;
                        int controlUnitID = info.controlUnitID;
                        gotoNextLevelListFromCtrlUnit(info);
                    }
                    if (itemData instanceof RegionInfo)
                    {
                        RegionInfo info = (RegionInfo) itemData;
                        pResType = 2;
                        int regionID = info.regionID;
                        gotoNextLevelListFromRegion(info);
                    }
                }
            }
        }).start();
    }

    /**
     * Starts a new instance of this activity whose `initIntentData` will see control_unit_id and
     * query that unit's children.
     */
    private void gotoNextLevelListFromCtrlUnit(ControlUnitInfo info)
    {
        //获取区域列表
        Intent it = new Intent(mContext, VideoResourceListActivity.class);
        it.putExtra("control_unit_id", info.controlUnitID);
        startActivity(it);
    }

    /**
     * Same as above for a region: the new instance sees region_id and queries with type 2.
     */
    private void gotoNextLevelListFromRegion(RegionInfo info)
    {
        Intent it = new Intent(mContext, VideoResourceListActivity.class);
        Log.e("wstag" ,"区域Id="+info.regionID);
        it.putExtra("region_id", info.regionID);
        startActivity(it);
    }

    /**
     * The entry point for `ResourceControl` callbacks and for the camera tap. It wraps the id and
     * payload in a pooled Message so that the handling happens on the handler's thread, whichever
     * thread made the call.
     */
    @Override
    public void onMsg(int msgId, Object data)
    {
        Message msg = Message.obtain();
        msg.what = msgId;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Appends the SDK's last error code and description to the toast text.
     */
    private void onGetResListFailed()
    {
        hideProgress();
        showToast(getString(R.string.fetch_reslist_failed, getErrorDesc()));
    }

    /**
     * Every camera tap leads to live view.
     */
    private void gotoLiveorPlayBack(CameraInfo cInfo)
    {
        gotoLive(cInfo);
    }

    /**
     * Sorts the received items and shows them, and saves them as the unfiltered `list` for the
     * search box. A null or empty result only shows a "no data" toast and leaves the current list
     * unchanged.
     */
    private void refreshResList(List list)
    {
        hideProgress();
        if (list == null || list.isEmpty())
        {
            showToast(R.string.no_data_tip);
        }
        else
        {
            // Items of the same type are ordered by name. Mixed types fall through to `typeRank`,
            // so control units come before regions, regions before cameras, and cameras before
            // anything else.
            Collections.sort(list, new Comparator()
            {

                @Override
                public int compare(Object o1, Object o2)
                {
                    if (o1 instanceof ControlUnitInfo)
                    {
                        ControlUnitInfo c1 = (ControlUnitInfo) o1;
                        if (o2 instanceof ControlUnitInfo)
                        {
                            ControlUnitInfo c2 = (ControlUnitInfo) o2;
                            return c1.name.compareTo(c2.name);
                        }
                    }
                    if (o1 instanceof RegionInfo)
                    {
                        RegionInfo c1 = (RegionInfo) o1;
                        if (o2 instanceof RegionInfo)
                        {
                            RegionInfo c2 = (RegionInfo) o2;
                            return c1.name.compareTo(c2.name);
                        }
                    }
                    if (o1 instanceof CameraInfo)
                    {
                        CameraInfo c1 = (CameraInfo) o1;
                        if (o2 instanceof CameraInfo)
                        {
                            CameraInfo c2 = (CameraInfo) o2;
                            return c1.name.compareTo(c2.name);
                        }
                    }

                    // Example: o1 a RegionInfo and o2 a CameraInfo gives 1 - 2 = -1, so the region
                    // sorts first.
                    return typeRank(o1) - typeRank(o2);
                }
            });
            this.list = list;
            mAdapter.setData(list);
        }
    }

    /**
     * Ranks the types used by the mixed-type ordering above; any other object gets 3 and sorts
     * last.
     */
    private static int typeRank(Object o)
    {
        if (o instanceof ControlUnitInfo) return 0;
        if (o instanceof RegionInfo) return 1;
        if (o instanceof CameraInfo) return 2;
        return 3;
    }

    /**
     * Serializes all results from worker threads and `ResourceControl` onto the UI thread and
     * sends each to the next step of the flow or to an error toast.
     */
    private final class MsgHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // A control-unit list: only its first unit is expanded further, and an empty list
                // shows a failure toast.
                case 0:
                    List<ControlUnitInfo> ctrlUnitList = (List) msg.obj;
                    if (ctrlUnitList.size() > 0)
                    {
                        getNextListFromCtrlUnit(ctrlUnitList.get(0));
                    }
                    else
                    {
                        showToast("获取控制中心失败");
                    }
                    break;
                // Every one of these ids is treated as a failed resource request.
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 10:
                    onGetResListFailed();

                    break;
                // A mixed list: the first control unit or region found decides the path, and
                // cameras are skipped while scanning. For a control unit the first element of the
                // list is expanded; for a region the next branch runs.
                case 5:
                    List list = (List) msg.obj;
                    boolean isRegion = false;
                    for (Object object : list)
                    {
                        if (object instanceof ControlUnitInfo)
                        {
                            //如果是控制中心；则获取区域列表
                            getNextListFromCtrlUnit((ControlUnitInfo) list.get(0));
                            break;
                        }
                        if(object instanceof RegionInfo)
                        {
                            //区域列表
                            isRegion = true;
                            break;
                        }
                    }
                    if(isRegion)
                    {
                        List listRegionInfo = (List) msg.obj;
                        // Picks the first region whose name contains a fixed fragment; if none
                        // matches, a toast is shown and the flow stops here.
                        RegionInfo info = getFilterRegionList(listRegionInfo, "常州餐厨");
                        if(info != null)
                        {
                            //获取单个区域的信息
                            getNextListFromRegion(info);
                        }
                        else
                        {
                            showToast("获取区域失败");
                        }
                    }
        
                    break;
                // A finished resource list, which is sorted and shown.
                case 9:
                    refreshResList((List) msg.obj);

                    hideProgress();
                    break;

                // 112 shows the progress dialog during login, and 113 hides it after the line
                // fetch.
                case 112:
                    initProgress("获取数据...");
                    break;
                case 115:
                    onLoginFailed();
                    break;
                case 114:
                    onLoginSuccess();
                    break;
                case 111:
                    onGetLineFailed();
                    break;
                // The line list arrived; the chain continues with login.
                case 110:
                    onGetLineSuccess((List<Object>) msg.obj);
                    break;
                case VideoResourceListActivity.GOTO_LIVE_OR_PLAYBACK:
                    CameraInfo cInfo = (CameraInfo) msg.obj;
                    gotoLiveorPlayBack(cInfo);
                    break;
                case 113:
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    protected String getToolbarTite(){
        return "视频监控";
    }
    
    /**
     * Returns a new list holding only the `RegionInfo` entries of `objs`, sorted by name; null
     * input gives an empty list.
     */
    private List filterRegionInfos(List objs)
    {
        List list;
        if(objs == null)
            list = new ArrayList();
        else
        {
            list = new ArrayList();
            for(Object obj : objs)
            {
                if(obj instanceof RegionInfo)
                {
                    RegionInfo info3 = (RegionInfo) obj;
                    list.add(obj);
                }
            }

            Collections.sort(list, new Comparator()
            {

                @Override
                public int compare(Object o1, Object o2)
                {
                    int result = 0;
                    if(o1 instanceof ControlUnitInfo)
                    {
                        ControlUnitInfo c1 = (ControlUnitInfo) o1;
                        ControlUnitInfo c2 = (ControlUnitInfo) o1;
                        result = c1.name.compareTo(c2.name);
                    }
                    else if(o1 instanceof RegionInfo)
                    {
                        RegionInfo c1 = (RegionInfo) o1;
                        RegionInfo c2 = (RegionInfo) o2;
                        result = c1.name.compareTo(c2.name);
                    } 
                    else if(o1 instanceof CameraInfo)
                    {
                        CameraInfo c1 = (CameraInfo) o1;
                        CameraInfo c2 = (CameraInfo) o2;
                        result = c1.name.compareTo(c2.name);
                    } 
                    
                    return result;
                }
            });

        }
        return list;
    }
    
    /**
     * Formats the SDK's most recent error, for example "errorCode:5,errorDesc:xyz".
     */
    public static String getErrorDesc()
    {
        int errorCode = VMSNetSDK.getInstance().getLastErrorCode();
        String errorDesc = VMSNetSDK.getInstance().getLastErrorDesc();
        return "errorCode:" + errorCode + ",errorDesc:" + errorDesc;
    }

    /**
     * Hides the line-fetch progress, then logs in with the first line. An empty or null list ends
     * the chain without a toast.
     */
    private void onGetLineSuccess(List<Object> lineInfoList)
    {
        handler.sendEmptyMessage(113);

        if (lineInfoList != null && !lineInfoList.isEmpty())
        {
            lineInfo = (LineInfo) lineInfoList.get(0);
            //登陆
            login();
        }
    }

    public void onGetLineFailed()
    {
        hideProgress();
        showToast(getString(R.string.getline_fail_tip, getErrorDesc()));
    }

    /**
     * Queries the children of a control unit (type 1) on a background thread; the result comes
     * back through `onMsg`. The call is skipped if `rc` is not yet set.
     */
    private void getNextListFromCtrlUnit(final ControlUnitInfo info)
    {
        if (this.rc != null)
        {
            new Thread(new Runnable()
            {

                @Override
                public void run()
                {
                    rc.reqResList(1,
                            info.controlUnitID);
                }
            }).start();
        }
    }
    
    

    /**
     * Linear search that returns the first region whose non-null name contains `regionName`; it
     * returns null for a null or empty list or when nothing matches.
     */
    private RegionInfo getFilterRegionList(List<RegionInfo> list, String regionName)
    {
        RegionInfo regionInfo = null;
        if(list != null && list.size() > 0 )
        {
            for (RegionInfo regionInfo2 : list)
            {
                if(regionInfo2.name != null && regionInfo2.name.contains(regionName))
                {
                    regionInfo = regionInfo2;
                    break;
                }
            }
            
        }
        return regionInfo;
        
    }
    
    /**
     * Region counterpart of `getNextListFromCtrlUnit`, using type 2 and the region's id.
     */
    private void getNextListFromRegion(final RegionInfo info)
    {
        if (this.rc != null)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    rc.reqResList(2, info.regionID);
                }
            }).start();
        }
    }

    /**
     * Opens playback with the camera and device ids; a null camera is only logged.
     */
    protected void gotoPlayback(CameraInfo info)
    {
        if (info == null)
        {
            Log.e(HkConstants.LOG_TAG, "gotoPlayback():: fail");
        }
        else
        {
            Intent it = new Intent(mContext, PlayBackActivity.class);
            it.putExtra("camera_id", info.cameraID);
            it.putExtra("device_id", info.deviceID);
            startActivity(it);
        }
    }

    /**
     * Opens live view with the camera id and also keeps the whole `CameraInfo` in `TempData`; a
     * null camera is only logged.
     */
    protected void gotoLive(CameraInfo info)
    {
        if (info == null)
        {
            Log.e(HkConstants.LOG_TAG, "gotoLive():: fail");
        }
        else
        {
            Intent it = new Intent(mContext, LiveActivity.class);
            it.putExtra("camera_id", info.cameraID);
            TempData.getIns().setCameraInfo(info);
            startActivity(it);
        }
    }
}
