/*
 * Loads the camera list and opens a chosen camera's live view. On the first visit it fetches
 * lines, logs in with the first line, then walks the resource tree from the top control unit down
 * through regions to a camera list. The camera list is grouped into expandable devices, or a
 * device matching a passed code is opened directly. Blocking SDK calls run on worker threads.
 * Every result, whether sent by those threads or forwarded from ResourceControl through onMsg,
 * returns through MsgHandler as a message id.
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
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ControlUnitInfo;
import com.hikvision.vmsnetsdk.LineInfo;
import com.hikvision.vmsnetsdk.RegionInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.hk302.R;
import com.valdanix.hkvideo.callbacks.MsgCallback;
import com.valdanix.hkvideo.consts.HkConstants;
import com.valdanix.hkvideo.data.HkConfig;
import com.valdanix.hkvideo.data.MyDevice;
import com.valdanix.hkvideo.data.TempData;
import com.valdanix.hkvideo.live.MutilityLiveActivity;
import com.valdanix.hkvideo.resource.ResourceControl;
import com.valdanix.hkvideo.resource.ResourceExpandListAdapter;
import com.valdanix.log.VorLog;
import com.valdanix.view.EditTextWithDel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 资源列表的数据列表展现形式
 */
public class VideoResourceExpandListActivity extends BaseActivity implements MsgCallback, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	public static final String TAG = "VideoResourceExpandListActivity";
    /**
     * 当前资源类型
     */
    private int pResType = 3; //服务器
    
    /**
     * 当前资源列表的父ID，主要用于标记当级别的父ID
     */
    private int pCtrlUnitId;
    /**
     * pCtrlUnitId and pRegionId hold the parent id read from the intent; reqResList uses only the
     * one that matches pResType, and the other stays 0.
     */
    private int pRegionId;
    
    /**
     * 消息Handler
     */
    private MsgHandler handler = new MsgHandler();
    
    /**
     * The first line returned by getLineList; login needs its lineID and stops with a toast while
     * it is null.
     */
    private LineInfo lineInfo;
    /**
     * Filled by the SDK during login and passed to TempData only when login returns true.
     */
    private ServInfo servInfo;

    /**
     * Message id for opening a camera; the handler passes the CameraInfo payload to
     * gotoLiveorPlayBack.
     */
    private static final int GOTO_LIVE_OR_PLAYBACK = 11;
    /**
     * Its requests run on worker threads, and results come back through onMsg because initData
     * registers this activity as its callback.
     */
    private ResourceControl rc;

    ExpandableListView lv;
    private ResourceExpandListAdapter mAdapter;
    Dialog mDialog;

    /**
     * 获取SDK最近一次的错误描述
     * @return 错误描述
     */
    
    public static String getErrorDesc() {
        // Reads the SDK's last error code and description, so the text only describes the most
        // recent SDK call, in the form "errorCode:<code>,errorDesc:<text>".
        int errorCode = VMSNetSDK.getInstance().getLastErrorCode();
        String errorDesc = VMSNetSDK.getInstance().getLastErrorDesc();
        String des = "errorCode:" + errorCode + ",errorDesc:" + errorDesc;
        return des;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_hk302_resource_expand_list;
    }
    /**
     * The code extra becomes searchKey in initData, and refreshResList uses it to jump straight to
     * a matching device.
     */
    public static void startActivity(Context context, String code){
    	Intent in = new Intent(context, VideoResourceExpandListActivity.class);
    	in.putExtra("code", code);
    	context.startActivity(in);
    }
    EditTextWithDel etSearch;
    @Override
    protected void initData() {
        lv = (ExpandableListView) findViewById(R.id.lv);
        etSearch = (EditTextWithDel) findViewById(R.id.et_search);
        // A Handler binds to the looper of the thread that creates it, so messages posted from
        // worker threads are handled on this thread, where views may be touched.
        handler = new MsgHandler();
        rc = new ResourceControl();
        // Registered before any request starts, so no result from rc can arrive without a
        // callback.
        rc.setCallback(this);
        lv.setOnGroupClickListener(this);
        lv.setOnChildClickListener(this);
        mAdapter = new ResourceExpandListAdapter(this);
        lv.setAdapter(mAdapter);
        
        searchKey = getIntent().getStringExtra("code");
        initIntentData();
        // Type 3 means no parent id was passed: fetch lines, log in, then load the top level.
        // Otherwise the children of the passed id are requested directly, with no new login.
        if(pResType==3){
        	initProgress("获取数据...");
        	fetchLine();
        } else {
        	reqResList();
        }
        searchList = new ArrayList<Object>();
        etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the text restores the full grouped list; any other text filters it
				// through doSearch.
				if(etSearch.getText()!=null && etSearch.getText().length()<=0){
					mAdapter.setData(list);
				} else {
					doSearch(etSearch.getText().toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
    }
    /**
     * Keeps only MyDevice groups whose name contains key, matched case-sensitively; e.g. key "B1"
     * keeps "B1" and "B12" but not "b1". While list is still null, the result is an empty list.
     */
    private void doSearch(String key){
    	searchList.clear();
    	if(list != null) for(Object o:list){
    		if(o instanceof MyDevice){
    			MyDevice mDevice = (MyDevice) o;
    			if(mDevice.name.contains(key)){
    				searchList.add(o);
    			}
    		}
    	}
    	mAdapter.setData(searchList);
    }
    String searchKey = "";
    List searchList;
    /**
     * control_unit_id is checked first, so it wins when both extras are present.
     */
    private void initIntentData() {
        Intent it = getIntent();
        if (it.hasExtra("control_unit_id")) {
            pResType = 1;
            pCtrlUnitId = it.getIntExtra("control_unit_id", 0);
            Log.i(HkConstants.LOG_TAG, "Getting resource from ctrlunit.parent id is " + pCtrlUnitId);
        } else if (it.hasExtra("region_id")){
            pResType = 2;
            pRegionId = it.getIntExtra("region_id", 0);
            Log.i(HkConstants.LOG_TAG, "Getting resource from region. parent id is " + pRegionId);
        } else {
            pResType = 3;
            Log.i(HkConstants.LOG_TAG, "Getting resource for the first time.");
        }
    }

	protected void fetchLine() {
		// getLineList blocks, so it runs on a worker thread and reports back as message 110 with
		// the list or 111 on failure.
		new Thread() {

            @Override
            public void run() {

                List<LineInfo> lineInfoList = new ArrayList<LineInfo>();
                Log.i(HkConstants.LOG_TAG, "servAddr:http://203.0.113.10");
                boolean ret = VMSNetSDK.getInstance().getLineList("http://203.0.113.10", lineInfoList);
                if (ret) {
                    // 获取list成功，发给主线程
                    Message msg = new Message();
                    msg.what = 110;
                    msg.obj = lineInfoList;
                    handler.sendMessage(msg);
                } else {
                    // 获取list失败
                    handler.sendEmptyMessage(111);
                }
            }
        }.start();
	}
    /**
     * 获取Mac地址
     * @return MAC地址
     */
    protected String getMacAddr() {
        // requireNonNull throws NullPointerException if no WifiManager is returned. A null MAC
        // becomes an empty string, so login always receives a non-null value.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = Objects.requireNonNull(wm).getConnectionInfo().getMacAddress();
        if (mac == null) {
            mac = "";
        }
        return mac;
    }
    /**
     * Hides the dialog shown by message 112 and reports the SDK's last error.
     */
    public void onLoginFailed() {
    	hideProgress();
        showToast(getString(R.string.login_failed, getErrorDesc()));
    }

    /**
     * After login, requests the control-unit level with parent id 0 on a worker thread; results
     * arrive through onMsg.
     */
    public void onLoginSuccess() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                pResType = 1;
                rc.reqResList(pResType, 0);
            }
        }).start();
    }


    /**
     * 按当前资源类型和父ID获取资源列表
     */

    private void reqResList() {     		
        new Thread(new Runnable() {            
            @Override
            public void run() {
                // pId stays 0 when pResType is neither 1 nor 2.
                int pId = 0;
                if (1==pResType) {
                    pId = pCtrlUnitId;                    
                } else if (2==pResType) {
                    pId = pRegionId;
                }
                rc.reqResList(pResType, pId);
            }
        }).start();
    }

    /**
     * Opens another instance of this screen for the unit's children; its initIntentData then sets
     * type 1.
     */
    private void gotoNextLevelListFromCtrlUnit(ControlUnitInfo ctrlUnitInfo) {        
        Intent it = new Intent(mContext, VideoResourceExpandListActivity.class);
        it.putExtra("control_unit_id", ctrlUnitInfo.controlUnitID);
        startActivity(it);
    }
    /**
     * Same as above for a region; the new instance gets type 2.
     */
    private void gotoNextLevelListFromRegion(RegionInfo regionInfo) { 
        Intent it = new Intent(mContext, VideoResourceExpandListActivity.class);
        it.putExtra("region_id", regionInfo.regionID);
        startActivity(it);
    }
    

    /**
     * 将回调消息转发给Handler处理
     */
    @Override
    public void onMsg(int msgId, Object data) {
        // Results from rc may arrive on a worker thread, so they are moved onto the handler's
        // thread before any view work.
        Message msg = Message.obtain();
        msg.what = msgId;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    private void onGetResListFailed() {
        hideProgress();
        showToast(getString(R.string.fetch_reslist_failed, getErrorDesc()));
    }


    private void gotoLiveorPlayBack(CameraInfo cameraInfo) {
        gotoLive(cameraInfo);
    }

    List list;
    /**
     * Groups cameras into devices by name. A name that splits on "_" into exactly two parts is
     * grouped under the first part, and any other name is dropped. E.g. "A1_front", "A1_back",
     * "B2_1" and "C_3_4" give A1 with two cameras and B2 with one, while "C_3_4" has three parts
     * and is skipped.
     */
    private void refreshResList(List<CameraInfo> list) {
    	hideProgress();
        if (list != null && !list.isEmpty()) {
        	Map<String, List<CameraInfo>> maps = new HashMap<String, List<CameraInfo>>();
        	for(CameraInfo info:list){
        		String[] sp = info.name.split("_");
        		if(sp.length==2){
        			String name = sp[0];
        			if(maps.containsKey(name)){
        				List<CameraInfo> temp = maps.get(name);
        				temp.add(info);
        				maps.put(name, temp);
        			} else {
        				List<CameraInfo> temp = new ArrayList<CameraInfo>();
        				temp.add(info);
        				maps.put(name, temp);
        			}
        		}        		
        	}
        	List<MyDevice> users = new ArrayList<MyDevice>();
        	MyDevice mUser = null;
        	for(Map.Entry<String, List<CameraInfo>> entry:maps.entrySet()){
        		MyDevice user = new MyDevice();
        		user.name = entry.getKey();
        		user.list = entry.getValue();
        		// 按传入的code筛选设备
        		if(!StringUtils.isEmpty(searchKey)){
        			String code = searchKey.replace("-", "");
        			if(user.name.contains(searchKey) || user.name.contains(code)){
        				mUser = user;
        				VorLog.i(new Gson().toJson(user));
        				break;
        			}
        		}
        		users.add(user);
        	}
        	 // 找到匹配设备时直接进入预览
            if(!StringUtils.isEmpty(searchKey) && mUser!=null){
            	TempData.getIns().setDeviceInfo(mUser);  
            	gotoLive(mUser.list.get(0));
            	finish();
            	return;
            }
            // The full list that doSearch filters and that an empty search restores; the sort
            // below reorders this same object.
            this.list = users;
            //list根据设备名排序
            Collections.sort(users, new Comparator() {
				@Override
				public int compare(Object arg0, Object arg1) {
					int result = 0;
					if(arg0 instanceof MyDevice){
						MyDevice u0 = (MyDevice) arg0;
						if(arg1 instanceof MyDevice){
							MyDevice u1 = (MyDevice) arg1;
							result = u0.name.compareTo(u1.name);
						}
					}
					return result;
				}
			});
            mAdapter.setData(users);
            // Expands every group so all cameras show without tapping.
            for(int i=0;i<mAdapter.getGroupCount();i++){
            	lv.expandGroup(i);
            }
            
        } else {
        	// On a null or empty list, only a toast is shown and the adapter keeps its old data.
        	showToast(R.string.no_data_tip);
        }
    }

    /**
     * 内部消息Handler
     */
    private final class MsgHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ids 110 to 115 come from this class's own threads. The others are forwarded through
            // onMsg and are treated by the payload each case expects.
            switch (msg.what) {
            case 114:
                onLoginSuccess();
                break;
            case 115:
                onLoginFailed();
                break;
            case 0:
                // Case 0 expects a ControlUnitInfo list and descends into its first entry; an
                // empty list only shows a toast.
                List<ControlUnitInfo> ctrlUnitList = (List<ControlUnitInfo>) msg.obj;
                if (ctrlUnitList.size() > 0) {
                    getNextListFromCtrlUnit(ctrlUnitList.get(0)); //目前是取第一个
                    
                } else {
                    showToast("获取控制中心失败");
                }
                break;
                
            case 1:
                onGetResListFailed();
                break;            
                
            case 9:
                refreshResList((List<CameraInfo>)msg.obj);
                hideProgress();
                break;
            case GOTO_LIVE_OR_PLAYBACK:
                CameraInfo cInfo = (CameraInfo)msg.obj;
                gotoLiveorPlayBack(cInfo);
                break;
                
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 10:
                onGetResListFailed();
                break;
            case 5:
                List<Object> list = (List<Object>) msg.obj;
                boolean isRegion = false;
                // The first entry that is a control unit or a region decides the path. A control
                // unit is opened at once, while a region switches to region filtering. Entries of
                // other types before it are passed over.
                for (Object objectInfo : list) {
                    if (objectInfo instanceof ControlUnitInfo) {
                        getNextListFromCtrlUnit((ControlUnitInfo) objectInfo); //目前是取第一个
                        break;
                    } else if (objectInfo instanceof RegionInfo) {
                        isRegion = true;
                        break;
                    }
                }
                if (isRegion) {
                    List<RegionInfo> regionList = new ArrayList<RegionInfo>();
                    for (Object o : list) {
                        if (o instanceof RegionInfo) {
                            regionList.add((RegionInfo) o);
                        }
                    }
                    // Of all regions in the list, the first whose name contains the fixed name is
                    // opened; if none match, a toast is shown.
                    RegionInfo regionInfo = getFilterRegionList(regionList, "常州餐厨");
                    
                    if (regionInfo != null) {
                        getNextListFromRegion(regionInfo);                   
                    } else {
                       
                        showToast("获取区域失败");
                    }
                  
                }
                break;
            case 110:
            	onGetLineSuccess((List<Object>) msg.obj);
                break;
            case 111:
            	onGetLineFailed();
                break;
            case 112:
            	initProgress("获取数据...");
                break;
            case 113:
            	hideProgress();
                break;
            default:
                break;

            }
        }

    }


    /**
     * 请求控制中心下一级的资源列表
     */
    private void getNextListFromCtrlUnit(ControlUnitInfo controlUnitInfo) {
        if (rc != null) {
        	
            // reqResList blocks, so it runs off the handler's thread; controlUnitInfo is
            // effectively final and can be captured by the anonymous class.
            new Thread(new Runnable() {
                @Override
                public void run() {                 
                    rc.reqResList(1, controlUnitInfo.controlUnitID);                
                }
            }).start();
        }
    }
    /**
     * 取出名称包含指定文字的第一个RegionInfo
     * @param regionList 区域列表
     * @param regionName 要匹配的名称
     */
    private RegionInfo getFilterRegionList(List<RegionInfo> regionList, String regionName) {
        
        // A null or empty list gives null. Regions with a null name are skipped, and list order
        // decides which match is returned.
        if (regionList != null && regionList.size() > 0) {
            for (RegionInfo regionInfo : regionList) {
                if (regionInfo.name != null && regionInfo.name.contains(regionName)){
                    return regionInfo;
                } else {
                    continue;
                }
            }
        }
        return null;
    }
    private void getNextListFromRegion(RegionInfo regionInfo) {
        if (rc != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Region children are requested with type 2, the same way the control-unit
                    // branch uses type 1.
                    rc.reqResList(2, regionInfo.regionID);
       
                }
            }).start();
        }
        
    }
    
    @Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    	// The device goes to TempData before gotoLive stores the camera, so both are set when the
    	// live screen starts; returning true marks the click handled.
    	MyDevice mDevice = mAdapter.getGroup(groupPosition);
    	CameraInfo cameraInfo = mAdapter.getChild(groupPosition, childPosition);
    	TempData.getIns().setDeviceInfo(mDevice);  	
    	gotoLive(cameraInfo);
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		MyDevice mDevice = mAdapter.getGroup(groupPosition);
		// A group with exactly one camera opens it directly, and returning true stops the group
		// from toggling. Otherwise false lets the list expand or collapse it.
		if(mDevice.list.size()==1){
			CameraInfo cameraInfo = mDevice.list.get(0);
	    	TempData.getIns().setDeviceInfo(mDevice);  	
	    	gotoLive(cameraInfo);
			return true;
		}
		return false;
	}
    /**
     * 使用第一条线路登录VMS平台
     */

    protected void login() {
        // The server address is stored in HkConfig before the line check, so it is set even when
        // login stops early.
        HkConfig.getIns().setServerAddr("http://203.0.113.10");
        if (null == lineInfo) {
            showToast(R.string.line_unavailable);
            return;
        }        
        // Created on the calling thread and filled in by the SDK inside login.
        servInfo = new ServInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 112 makes the handler show the progress dialog, since this worker thread
                // must not touch the UI.
                handler.sendEmptyMessage(112);
                String macAddress = getMacAddr();

                boolean ret = VMSNetSDK.getInstance().login("http://203.0.113.10", "YOUR_USERNAME",
                		"YOUR_PASSWORD", lineInfo.lineID, macAddress, servInfo);
                if (null != servInfo) {
                    Log.i(HkConstants.LOG_TAG, "login ret : " + ret);
                    Log.i(HkConstants.LOG_TAG,
                            "login response info[userID:" + servInfo.userID + ",magInfo:"
                                    + servInfo.magInfo + ",picServerInfo:" + servInfo.picServerInfo + ",ptzProxyInfo:" + servInfo.ptzProxyInfo + ",userCapability:" + servInfo.userCapability
                                    + ",vmsList:" + servInfo.vmsList + ",vtduInfo:" + servInfo.vtduInfo + ",webAppList:" + servInfo.webAppList + "]");
                }
                // Only a successful login stores servInfo in TempData, before message 114 triggers
                // the top-level request.
                if (ret) {
                   TempData.getIns().setLoginData(servInfo);
                    handler.sendEmptyMessage(114);
                } else {
                    handler.sendEmptyMessage(115);
                }
            }
        }).start();
    }

    protected void gotoLive(CameraInfo cameraInfo) {
        // A null camera is only logged. Otherwise the id travels as the camera_id extra and the
        // whole object through TempData.
        if(cameraInfo == null){
            Log.e(HkConstants.LOG_TAG, "gotoLive():: fail");
            return ;
        }

        Intent it = new Intent(mContext, MutilityLiveActivity.class);
        it.putExtra("camera_id", cameraInfo.cameraID);
        TempData.getIns().setCameraInfo(cameraInfo);
        startActivity(it);
    }

	@Override
	protected String getToolbarTite() {
		return "视频监控";
	}
	
	/**
     * 处理获取线路成功的逻辑
     * 
     * @param lineList 线路列表
     */
    private void onGetLineSuccess(List<Object> lineList) {
    	// Message 113 is queued before login starts its thread, which queues 112, so the dialog is
    	// hidden and then shown again for the login. An empty line list ends here with no message.
    	handler.sendEmptyMessage(113);
        if (null != lineList && !lineList.isEmpty()) {
            lineInfo = (LineInfo) lineList.get(0);
            // 获取成功
             login();
        }
    }

    /**
     * 获取线路失败的处理方法，目前仅提供提示文字
     */
    public void onGetLineFailed() {
    	// Hides the dialog opened in initData and shows the SDK's last error.
    	hideProgress();
        showToast(getString(R.string.getline_fail_tip, getErrorDesc()));
    }
}
