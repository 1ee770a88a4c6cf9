/*
 * Shows live positions of selected staff on a Baidu map and lets the user follow one of them.
 * doBySelectIds fetches positions with a progress dialog, then getLiveData clears the map and
 * addLocationMarkers adds a marker for each person that has a location, storing that
 * PersonGpsLocation in the marker Bundle under "data". Tapping a marker runs setCenter, which
 * fills the info panel, starts a reverse geocode whose listener writes the address, and stores the
 * person as the current selection. While the track button reads "停止追踪", mHandler re-queries the
 * selected person every 10 seconds and extends a red polyline. onStop pauses this polling and
 * onStart resumes it.
 */
package com.valdanix.gps.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.gps.R;
import com.valdanix.gps.base.BaseGpsPersonMapActivity;
import com.valdanix.gps.bean.PersonGpsLocation;
import com.valdanix.gps.history.PersonHistoryTraceConditionActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 人员实时定位
 */
public class PersonLiveActivity extends BaseGpsPersonMapActivity {
    /**
     * What code for the Handler message that drives the tracking poll; handleMessage ignores any
     * other code.
     */
    private static final int MSG_WHAT_REFRESH_INFO=1; // 刷新定位信息
    /**
     * Icons shared by addCommonMarker and animationMarker, picked per person by isOnline().
     */
    private BitmapDescriptor mMarkerOnline=BitmapDescriptorFactory.fromResource(R.mipmap.ic_gps_m_person_online);
    private BitmapDescriptor mMarkerOffline=BitmapDescriptorFactory.fromResource(R.mipmap.ic_gps_m_person_offline);

    private ViewGroup mPopInfo;
    private TextView tv_state;
    private TextView tv_person;
    private TextView tv_history;
    private TextView mTvTrack;
    private TextView mReportTime;
    private TextView mAddress;

    /**
     * Path of the tracked person: cleared and seeded with the selected location when tracking
     * starts, then extended only when a poll returns a different coordinate.
     */
    private List<LatLng> mTrackLatLngList; // 选中人员定位坐标集合
    private Handler mHandler; // 刷新定位信息
    /**
     * Set by setCenter; the history button and the polling handler both read the staffId from it.
     */
    private PersonGpsLocation mSelectPersonGpsLocation; // 当前选中人员
    /**地址转换*/
    private GeoCoder mMSearch;


    @Override
    protected String getToolbarTite() {
        return "人员监控";
    }

    @Override
    protected int getGpsContent() {
        return R.layout.activity_gps_m_person_live;
    }

    @Override
    protected void initGpsData() {
        initViews();
        initBaiduMarkerClick();
        initGeoCode();
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    @Override
    protected boolean enableOnceLocation() {
        return true;
    }

    @Override
    protected boolean enableLocation() {
        return true;
    }

    private void initViews() {
        mPopInfo = (ViewGroup) findViewById(R.id.popInfo);
        tv_person = (TextView) findViewById(R.id.tv_person);
        tv_state = (TextView) findViewById(R.id.tv_state);
        mReportTime = (TextView) findViewById(R.id.tv_reportTime);
        mAddress = (TextView) findViewById(R.id.tv_address);
        tv_history = (TextView) findViewById(R.id.tv_history);
        mTvTrack = (TextView) findViewById(R.id.tv_track);

        // Starting clears the old path so a new track never joins earlier points, and sends the
        // message at once so the first poll does not wait 10 seconds; stopping removes the queued
        // message, which ends the loop.
        mTvTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTracking()) {
                    mTvTrack.setText("停止追踪");
                    mTvTrack.setBackgroundResource(R.drawable.shape_rectangle_red_50dp);
                    mTvTrack.setSelected(true);

                    if (mTrackLatLngList == null) {
                        mTrackLatLngList = new ArrayList<>();
                    } else {
                        mTrackLatLngList.clear();
                    }
                    // With nothing selected the path stays empty, and getLiveData then never adds
                    // points because it only appends when the list already has one.
                    if (mSelectPersonGpsLocation != null) {
                        LatLng location = mSelectPersonGpsLocation.getLocation();
                        if (location != null) {
                            mTrackLatLngList.add(location);
                        }
                    }
                    mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_INFO);

                } else {
                    mTvTrack.setText("开始追踪");
                    mTvTrack.setBackgroundResource(R.drawable.btn_selector_common);
                    mTvTrack.setSelected(false);

                    mHandler.removeMessages(MSG_WHAT_REFRESH_INFO);
                }
            }
        });

        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until setCenter has stored a selected person.
                if (mSelectPersonGpsLocation != null) {
                    startActivity(new Intent(mContext, PersonHistoryTraceConditionActivity.class)
                            .putExtra("staffId", mSelectPersonGpsLocation.staffId)
                            .putExtra("staffName", mSelectPersonGpsLocation.staffName));
                }
            }
        });
    }

    private boolean isTracking() {
        // The button label is the only tracking state, so any code that resets the label, such as
        // doBySelectIds or getLiveData on an empty result, also stops tracking.
        return TextUtils.equals(mTvTrack.getText().toString(), "停止追踪");
    }

    // 设置marker点击和“刷新定位信息”
    @SuppressLint("HandlerLeak")
    private void initBaiduMarkerClick() {
        /**
         * Marker的点击事件
         */
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng latLng = marker.getPosition();
                // Reads back the item that addCommonMarker stored in the marker's Bundle.
                PersonGpsLocation data = (PersonGpsLocation) marker.getExtraInfo().getSerializable("data");
                setCenter(latLng,data,true);
                animationMarker(marker);
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });

        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WHAT_REFRESH_INFO && isTracking()) {
                    // Removing the pending message before re-sending keeps at most one queued,
                    // even when onStart or the button also sent one.
                    mHandler.removeMessages(MSG_WHAT_REFRESH_INFO);
                    // Background refresh, so no progress dialog.
                    getLiveData(mSelectPersonGpsLocation.staffId, false);
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_INFO, 10000);
                }
            }
        };
    }

    /**
     * 以生长动画替换marker
     * @param marker marker
     */
    private void animationMarker(Marker marker){
        // The same Bundle is put on the new marker so it stays clickable with the same data.
        Bundle oriBundle=marker.getExtraInfo();
        if(oriBundle==null){
            return;
        }
        PersonGpsLocation item= (PersonGpsLocation) oriBundle.getSerializable("data");
        if(item==null||item.getLocation()==null){
            return;
        }
        MarkerOptions overlayOptions=new MarkerOptions()
                .position(item.getLocation())
                .icon(item.isOnline()?mMarkerOnline:mMarkerOffline)
                .zIndex(9).draggable(false);
        overlayOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        if(mBaiduMap==null){
            return;
        }
        Marker mMarker= (Marker) mBaiduMap.addOverlay(overlayOptions);
        if(mMarker==null){
            return;
        }
        mMarker.setExtraInfo(oriBundle);
        // The original is removed only after its replacement was added; every early return leaves
        // the original marker in place.
        marker.remove();
    }


    @Override
    protected void doBySelectIds(String carIds, String carCodes) {
        mTvTrack.setText("开始追踪");
        mTvTrack.setBackgroundResource(R.drawable.btn_selector_common);
        mTvTrack.setSelected(false);

        // A new selection cancels polling and reloads with a progress dialog; the carIds string is
        // sent as staffIds.
        mHandler.removeMessages(MSG_WHAT_REFRESH_INFO);
        getLiveData(carIds, true);
    }


    /**
     * 获取实时数据
     * @param staffIds  人员id
     * @param showProgress 是否需要加载对话框
     */
    private void getLiveData(String staffIds, final boolean showProgress) {
        // Null or empty ids send no request and leave the map unchanged.
        if (StringUtils.isEmptyWithNull(staffIds)) {
            return;
        }
        if (showProgress) {
            initProgress("实时查询中...");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", "YOUR_TENANT_ID");
        params.put("staffIds", staffIds);
        HttpUtil.post("http://192.168.1.207:18082/cloud/zyry/api/v101/mobile/position/getRealtimeList.smvc", params, new BaseActivity.MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                hideProgress();

                // The "data" field is parsed as a JSON array of PersonGpsLocation.
                ArrayList<PersonGpsLocation> gpsList = new Gson().fromJson(result.optString("data"),new TypeToken<ArrayList<PersonGpsLocation>>(){}.getType());
                // 清空地图数据
                clearMap();
                // Resetting the label here makes isTracking false, so the next handler tick stops
                // polling.
                if (gpsList == null || gpsList.size() <= 0) {
                    mTvTrack.setText("开始追踪");
                    mTvTrack.setBackgroundResource(R.drawable.btn_selector_common);
                    mTvTrack.setSelected(false);
                    mPopInfo.setVisibility(View.GONE);
                    showToast("暂无定位数据");
                    return;
                }

                addLocationMarkers(gpsList);
                if (isTracking()) {
                    // Only the first entry is used, since a tracking poll sends just the selected
                    // person's id. Example: last point (30.10, 120.20) and new (30.10, 120.20) is
                    // skipped; new (30.10, 120.21) is appended.
                    LatLng newLocation = gpsList.get(0).getLocation();
                    if (newLocation != null && mTrackLatLngList.size() > 0) {
                        LatLng lastLatlng = mTrackLatLngList.get(mTrackLatLngList.size() - 1);
                        if (newLocation.latitude != lastLatlng.latitude || newLocation.longitude != lastLatlng.longitude) {
                            mTrackLatLngList.add(newLocation);
                        }
                    }
                    // The whole path is drawn again on every successful poll.
                    drawLine(mTrackLatLngList, getResources().getColor(android.R.color.holo_red_light));
                }
            }

            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
                showToast("获取实时数据失败");
            }

        });
    }


    // 添加人员定位Marker
    private void addLocationMarkers(ArrayList<PersonGpsLocation> gpsList) {
        boolean has=false;
        if (gpsList != null && gpsList.size() > 0) {
            // mAll also keeps null locations, while index counts only located people, so index 0
            // is the first person with coordinates.
            List<LatLng> mAll = new ArrayList<>();
            int index=0;
            for (PersonGpsLocation item : gpsList) {
                LatLng location = item.getLocation();
                mAll.add(location);
                if(location!=null){
                    addCommonMarker(index++,location,item);
                    if(!has){
                        has=true;
                    }
                }
            }
            setLatlngBounds(mAll);
        }
        // Also shown when the list is non-empty but no entry has a location.
        if(!has){
            mPopInfo.setVisibility(View.GONE);
            showToast("暂无定位数据");
        }
    }

    // 添加单个人员定位Marker
    private void addCommonMarker(int index,LatLng position,PersonGpsLocation item) {
        OverlayOptions oo = new MarkerOptions()
                .position(item.getLocation())
                .icon(item.isOnline()?mMarkerOnline:mMarkerOffline).zIndex(9);
        Marker mMarker = (Marker) mBaiduMap.addOverlay(oo);
        if (mMarker != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", item);
            mMarker.setExtraInfo(bundle);

            // first counts markers added over the activity's life, so the very first marker ever
            // added never recenters; on later loads the first located person is centered and shown
            // in the panel. Example: first load, first is 0, no centering; next load, first is 1
            // or more, centering runs.
            if(index==0&&first!=0){
                setCenter(position, item, false);
            }
            first++;
        }


    }
    int first = 0;

    private void setCenter(LatLng position, PersonGpsLocation data,boolean zoom) {
        if (zoom) {
            // A tapped marker zooms to level 16; automatic centering keeps the current zoom.
            setCenter(position,16.0F);
        }else{
            setCenter(position);
        }

        // Asynchronous: the address arrives later through the listener, and the request goes out
        // even when data is null.
        reverseLatlng(position);

        if (data == null) {
            return;
        }
        mPopInfo.setVisibility(View.VISIBLE);

        // An offline person hides the track button only when not tracking, so a running track can
        // still be stopped.
        if (data.isOnline()){
            mTvTrack.setVisibility(View.VISIBLE);
        }else if (!isTracking()) {
            mTvTrack.setVisibility(View.GONE);
        }

        // DistanceUtil gives metres, divided into kilometres and rounded half-up to two places,
        // e.g. 1234.5 m gives 1.2345, shown as 1.23.
        double dis=DistanceUtil.getDistance(position,mBaiduLocation) /1000;
        BigDecimal value=new BigDecimal(dis).setScale(2,BigDecimal.ROUND_HALF_UP);
        tv_person.setText(data.staffName);
        tv_state.setText("(" + data.statusName + ")");

        String distance = "距离" + value.doubleValue() + "千米";
        mReportTime.setText(distance+" | "+ DateUtils.formatTimeByMillisecond(data.gpsTime, DateUtils.dateFormatYMDHMS));
        // This makes the shown person the target of the history and track buttons.
        mSelectPersonGpsLocation = data;

    }

    /**
     * 初始化地理位置编码
     */
    private void initGeoCode() {
        // Created once here and destroyed in onDestroy through releaseSearch.
        mMSearch = GeoCoder.newInstance();
        mMSearch.setOnGetGeoCodeResultListener(listener);
    }


    /**
     * 逆编码获取地址
     */
    private void reverseLatlng(LatLng position) {
        if (mMSearch!=null){
            mMSearch.reverseGeoCode(new ReverseGeoCodeOption().location(position));
        }

    }

    private void releaseSearch(){
        if (mMSearch!=null){
            mMSearch.destroy();
        }
    }


    private OnGetGeoCoderResultListener listener=new OnGetGeoCoderResultListener(){

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null) {
                if (geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
           // On failure the address view keeps its previous text.
           if (reverseGeoCodeResult==null||reverseGeoCodeResult.error!=SearchResult.ERRORNO.NO_ERROR){
               showToast("未获取地理位置");
               return;
           }
            String mCurrentAddress = reverseGeoCodeResult.getAddress();
            // An empty address also leaves the previous text.
            if (!TextUtils.isEmpty(mCurrentAddress)){
                mAddress.setText(mCurrentAddress);
            }

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes polling at once after the screen returns, because onStop removed the queued
        // message.
        if (isTracking()) {
            mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_INFO);
        }
    }

    @Override
    protected void onStop() {
        // Polling stops while the activity is not visible.
        mHandler.removeMessages(MSG_WHAT_REFRESH_INFO);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        releaseSearch();
        super.onDestroy();
    }
}
