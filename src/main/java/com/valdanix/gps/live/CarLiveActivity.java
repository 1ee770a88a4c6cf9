/*
 * Shows the live positions of the chosen vehicles on a Baidu map and lets the user inspect and
 * follow one of them. A selection from the list screen or the base class reaches doBySelectIds.
 * That calls getLiveData, which POSTs the car ids, clears the map and adds one marker per car.
 * Tapping a marker, or a refresh, goes through setCenter, which fills the detail panel, starts a
 * reverse geocode for the address and asks which video channels the car has. While the tracking
 * button reads "停止追踪", mHandler re-queries the selected car every 10 seconds and extends
 * mTrackLatlngList into a drawn line. onStart and onStop resume and pause that loop.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.common.utils.DensityUtils;
import com.valdanix.common.utils.JsonUtils;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.gps.R;
import com.valdanix.gps.app.CarTypeEnum;
import com.valdanix.gps.base.BaseGpsMapActivity;
import com.valdanix.gps.bean.CarGpsLocation;
import com.valdanix.gps.history.HistoryTraceConditionActivity;
import com.valdanix.hkvideo.VideoDataControlActivity;
import com.valdanix.hkvideo.resource.RequestVideoDataInfo;
import com.valdanix.widget.tree.node.Node;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 车辆实时监控
 */
public class CarLiveActivity extends BaseGpsMapActivity {
    /**
     * Activity class received in the "INTENT_CLASS" extra; when present, the list button opens it
     * for a result.
     */
    private Class<?> IntentClass;
    /**
     * Request code that onActivityResult matches to take the list screen's selection.
     */
    private static final int SELECT_CAR_INFO_LIST = 834;
    // 百度地图
    private BitmapDescriptor mMarkerOnline = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gps_m_car_online);
    /**
     * Marker icons are shared by every marker and recycled in releaseBaidu when the activity is
     * destroyed.
     */
    private BitmapDescriptor mMarkerOffline = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gps_m_car_offline);
    private BitmapDescriptor mMarkerTc = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gps_m_online_tc);
    /**
     * Only message code handled by mHandler; at most one is kept pending, so it works as the
     * tracking timer.
     */
    private static final int MSG_WHAT_REFRESH_INFO = 0x1;     // 刷新状态

    private ViewGroup mPopInfo;
    private TextView tv_car;
    private TextView tv_state;
    private TextView tv_driver;
    private TextView tv_address;
    private TextView tv_history, tv_open, tv_close_view;

    /**
     * Points of the followed car while tracking. Starting a track seeds it with the selected car's
     * location, and refreshes append a point only when the position changed.
     */
    private List<LatLng> mTrackLatlngList;

    private View mMarkerView;
    private GeoCoder mMSearch;
    /**
     * Remembers whether the user opened the detail panel, so setCenter keeps it open or collapsed
     * across refreshes.
     */
    private boolean isExpansionBottomView; // 是否展开底部View
    /**
     * Car whose details are in the panel; the refresh loop queries this car's carId alone.
     */
    private CarGpsLocation mSelectCarGpsLocation;
    /**
     * Lets the first onResume pass without a reload; each later resume calls
     * loadCarTreeStatus(false).
     */
    private boolean isNotFirst;
    private Handler mHandler;
    // 弹框视频监控
    ImageView iv_img;
    // 有海康视频时的车牌号
    private String mCarCode;
    // 显示车辆详情窗口
    private TextView tv_unit, tv_drive_mileage, tv_work_mileage, tv_trans_count;
    private TextView tv_car_code;
    Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable object = this.getIntent().getSerializableExtra("INTENT_CLASS");
        if (object != null) {
            IntentClass = (Class<?>) object;
            findViewById(R.id.tv_list).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // carTypeId is passed on as "IntentModel"; the chosen id and name come back
                    // through onActivityResult.
                    Intent intent = new Intent(mContext, IntentClass);
                    intent.putExtra("IntentModel", carTypeId);
                    startActivityForResult(intent, SELECT_CAR_INFO_LIST);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNotFirst) {
            loadCarTreeStatus(false);
        } else {
            isNotFirst = true;
        }
    }

    @Override
    protected void initGpsData() {
        // Views must exist before the marker listener and handler can use them, and the geocoder
        // must exist before any setCenter call reverse-geocodes.
        initViews();
        initBaiduMarkerClick();
        initGeoCode();
    }

    private void initViews() {
        mPopInfo = (ViewGroup) findViewById(R.id.popInfo);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_driver = (TextView) findViewById(R.id.tv_driver);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_open = (TextView) findViewById(R.id.tv_open);
        tv_close_view = (TextView) findViewById(R.id.tv_close_view);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        // 车辆详细
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_drive_mileage = (TextView) findViewById(R.id.tv_drive_mileage);
        tv_work_mileage = (TextView) findViewById(R.id.tv_work_mileage);
        tv_trans_count = (TextView) findViewById(R.id.tv_trans_count);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is the only tracking state; isTracking compares the same
                // string, so the two texts must stay in sync.
                if (TextUtils.equals(btn_confirm.getText().toString(), "开始追踪")) {
                    btn_confirm.setText("停止追踪");
                    btn_confirm.setBackgroundResource(R.drawable.shape_rectangle_red_50dp);
                    btn_confirm.setSelected(true);

                    // A new track always starts fresh. If the selected car has no location the
                    // list stays empty, and getLiveData then never appends to it, because it only
                    // adds after an existing last point.
                    if (mTrackLatlngList == null) {
                        mTrackLatlngList = new ArrayList<>();
                    } else {
                        mTrackLatlngList.clear();
                    }
                    if (mSelectCarGpsLocation != null) {
                        LatLng location = mSelectCarGpsLocation.getLocation();
                        if (location != null) {
                            mTrackLatlngList.add(location);
                        }
                    }
                    // Sends the first refresh right away; handleMessage schedules the following
                    // ones.
                    mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_INFO);
                } else {
                    btn_confirm.setText("开始追踪");
                    btn_confirm.setBackgroundResource(R.drawable.btn_selector_common);
                    btn_confirm.setSelected(false);
                    // Stopping only cancels the pending refresh; the drawn line stays until the
                    // next clearMap in getLiveData.
                    mHandler.removeMessages(MSG_WHAT_REFRESH_INFO);
                }
            }
        });
        // 历史轨迹查询
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectCarGpsLocation != null) {
                    // Passes the current Calendar as "time" along with the car id, plate and type
                    // for the history query screen.
                    startActivity(new Intent(mContext, HistoryTraceConditionActivity.class).putExtra("carId", mSelectCarGpsLocation.carId).putExtra("time", Calendar.getInstance()).putExtra("carCode", mSelectCarGpsLocation.carCode).putExtra("IntentModel", carTypeId));
                }
            }
        });
        // 展开
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpansionBottomView = true;
                tv_open.setVisibility(View.GONE);
                mPopInfo.setVisibility(View.VISIBLE);
            }
        });
        // 关闭
        tv_close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpansionBottomView = false;
                tv_open.setVisibility(View.VISIBLE);
                mPopInfo.setVisibility(View.GONE);
            }
        });
        // 视频监控
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCarCode is set only after getVideoDetail finds a configured Hikvision channel,
                // so any other outcome shows the no-video toast.
                if (StringUtils.isEmptyWithNull(mCarCode)) {
                    showToast("对不起此车辆没有视频");
                } else {
                    VideoDataControlActivity.startActivity(mContext, mCarCode);
                }
            }
        });
    }

    // 是否为开始追踪
    private boolean isTracking() {
        return TextUtils.equals(btn_confirm.getText().toString(), "停止追踪");
    }

    /**
     * 初始化百度点击监听及刷新Handler
     */
    @SuppressLint("HandlerLeak")
    private void initBaiduMarkerClick() {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Tapping a marker always opens the detail panel, whatever the user chose before.
                isExpansionBottomView = true;
                LatLng latLng = marker.getPosition();
                // The car record comes from the "data" Bundle that addCommonMarker and
                // animationMarker attach to every marker.
                CarGpsLocation data = (CarGpsLocation) marker.getExtraInfo().getSerializable("data");
                // true zooms to level 16 on a tap, whereas refreshes recentre without changing the
                // zoom.
                setCenter(latLng, data, true);
                animationMarker(marker);
                return true;
            }
        });

        // 每10秒刷新一次车辆位置
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WHAT_REFRESH_INFO:
                        // Removing before re-posting keeps a single pending refresh, even if a
                        // manual start raced with a delayed message.
                        mHandler.removeMessages(MSG_WHAT_REFRESH_INFO);
                        // false suppresses the progress dialog so that background polling does not
                        // block the screen.
                        getLiveData(mSelectCarGpsLocation.carId, false);
                        // 10000 ms gives the 10-second polling interval while tracking.
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_INFO, 10000);
                        break;
                }
            }
        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the list request is used; its "id" and "name" extras go to
        // the same path as any other selection.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_CAR_INFO_LIST) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                doBySelectIds(id, name);
            }
        }
    }


    // 在位置改变的Marker做动画效果，这里直接先删除原有的Marker，然后在创建一个Marker
    private void animationMarker(Marker marker) {
        // The tapped marker is replaced by a new one with a grow animation. The same Bundle is
        // reused, so the car data survives, and the old marker is removed only once the new one
        // was added.
        Bundle oriBundle = marker.getExtraInfo();
        if (oriBundle != null) {
            CarGpsLocation item = (CarGpsLocation) oriBundle.getSerializable("data");
            if (item != null && item.getLocation() != null) {
                MarkerOptions oo;
                if (item.isOnline()) {
                    // Rotation is 360 minus the heading: 90 becomes 270. Parked-online cars use
                    // their own icon and are not rotated.
                    oo = new MarkerOptions().position(item.getLocation()).icon(mMarkerOnline).zIndex(9).rotate(360 - (float) item.gpsDirection).draggable(false);
                } else if (item.isParkOnline()) {
                    oo = new MarkerOptions().position(item.getLocation()).icon(mMarkerTc).zIndex(9).draggable(false);
                } else {
                    oo = new MarkerOptions().position(item.getLocation()).icon(mMarkerOffline).zIndex(9).rotate(360 - (float) item.gpsDirection).draggable(false);
                }
                oo.animateType(MarkerOptions.MarkerAnimateType.grow);
                if (mBaiduMap != null) {
                    Marker mMarker = (Marker) mBaiduMap.addOverlay(oo);
                    if (mMarker != null) {
                        mMarker.setExtraInfo(oriBundle);
                        marker.remove();
                    }
                }
            }
        }
    }

    @Override
    protected void doBySelectIds(String carIds, String carCodes) {
        // 每次选择都结束追踪
        btn_confirm.setText("开始追踪");
        btn_confirm.setBackgroundResource(R.drawable.btn_selector_common);
        btn_confirm.setSelected(false);
        mHandler.removeMessages(MSG_WHAT_REFRESH_INFO);
        getLiveData(carIds, true);
    }

    /**
     * Counts markers added across all loads. The very first marker does not recentre the map
     * (bounds fitting does it); later loads recentre on their first car.
     */
    int first = 0;

    /**
     * 获取车辆位置
     *
     * @param carIds 车辆id
     */
    private void getLiveData(String carIds, boolean showProgress) {
        // Returns early for empty ids, so no request and no map clearing happen.
        if (StringUtils.isEmpty(carIds)) {
            return;
        }
        if (showProgress) {
            initProgress("实时查询中...");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("carIds", carIds);
        // Sends today's date in the ymd format and the type string mapped from carTypeId.
        params.put("date", DateUtils.getCurrentDateByFormat(DateUtils.dateFormatYMD));
        params.put("type", CarTypeEnum.getTypeEnumById(carTypeId).getType());

        HttpSecondUtil.post("http://203.0.113.10:9190/vortexrest/api/czhw/lastPositions", params, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                hideProgress();
                ArrayList<CarGpsLocation> gpsList = JsonUtils.fromJson(result.optString("data"), new TypeToken<ArrayList<CarGpsLocation>>() {
                });

                // Every response wipes the map, including the track line, which is why the whole
                // line is redrawn below.
                clearMap();
                if (gpsList != null && gpsList.size() > 0) {
                    addLocationMarkers(gpsList);

                    // While tracking, only the selected car is queried, so entry 0 is that car.
                    if (isTracking()) {
                        // 添加至集合
                        LatLng newLocation = gpsList.get(0).getLocation();
                        if (newLocation != null && mTrackLatlngList.size() > 0) {
                            LatLng lastLatlng = mTrackLatlngList.get(mTrackLatlngList.size() - 1);
                            // Consecutive identical fixes are skipped: a parked car reporting the
                            // same point for several polls adds it once.
                            if (newLocation.latitude != lastLatlng.latitude || newLocation.longitude != lastLatlng.longitude) {
                                mTrackLatlngList.add(newLocation);
                            }
                        }
                        drawLine(mTrackLatlngList, getResources().getColor(R.color.mapline));
                    }
                } else {
                    // An empty result ends tracking, hides the panel and tells the user there is
                    // no position data.
                    btn_confirm.setText("开始追踪");
                    btn_confirm.setBackgroundResource(R.drawable.btn_selector_common);
                    btn_confirm.setSelected(false);
                    mHandler.removeMessages(MSG_WHAT_REFRESH_INFO);
                    mPopInfo.setVisibility(View.GONE);
                    showToast("暂无定位数据");
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // A failure does not stop polling, because handleMessage already queued the next
                // refresh before this request.
                super.onFailed(code, error);
                hideProgress();
                showToast("获取实时数据失败");
            }
        });
    }

    /**
     * 添加定位标记显示在地图上面
     */
    private void addLocationMarkers(ArrayList<CarGpsLocation> gpsList) {
        // Set once any car has a usable location; if none has one, the panel is hidden and the
        // user is told.
        boolean has = false;
        if (gpsList != null) {
            int index = 0;
            List<LatLng> mAll = new ArrayList<>();
            for (CarGpsLocation item : gpsList) {
                LatLng location = item.getLocation();
                mAll.add(location);
                if (location != null) {
                    addCommonMarker(index++, location, item);
                    if (!has) {
                        has = true;
                    }
                }
            }
            // Fits the map view around all returned positions after the markers are placed.
            setLatlngBounds(mAll);
        }
        if (!has) {
            mPopInfo.setVisibility(View.GONE);
            showToast("暂无定位数据");
        }
    }

    /**
     * Same icon order as addCommonMarker: online wins over parked-online, and anything else counts
     * as offline.
     */
    private BitmapDescriptor getBd(CarGpsLocation item) {
        return item.isOnline() ? mMarkerOnline : item.isParkOnline() ? mMarkerTc : mMarkerOffline;
    }

    /**
     * Adds one car marker and attaches the car record under "data" for the tap listener. index
     * counts only cars that have a location.
     */
    private void addCommonMarker(int index, LatLng position, CarGpsLocation item) {
        OverlayOptions oo;
        if (item.isOnline()) {
            oo = new MarkerOptions().position(position).icon(mMarkerOnline).zIndex(9).rotate(360 - (float) item.gpsDirection).draggable(false);
        } else if (item.isParkOnline()) {
            oo = new MarkerOptions().position(position).icon(mMarkerTc).zIndex(9).draggable(false);
        } else {
            oo = new MarkerOptions().position(position).icon(mMarkerOffline).zIndex(9).rotate(360 - (float) item.gpsDirection).draggable(false);
        }
        Marker mMarker = (Marker) mBaiduMap.addOverlay(oo);
        if (mMarker != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", item);
            mMarker.setExtraInfo(bundle);
            // Recentres on the first car of a load, except for the first marker ever added. For
            // example, the first load of 3 cars leaves first at 3, so the next load centres on its
            // index 0.
            if (index == 0 && first != 0) {
                setCenter(position, item, false);
            }
            first++;
        }
    }

    /**
     * Used by both marker taps and refreshes. It moves the map, starts the address lookup and, for
     * non-null data, makes that car the selected one.
     */
    private void setCenter(LatLng position, CarGpsLocation data, boolean zoom) {
        if (zoom) {
            setCenter(position, 16);
        } else {
            setCenter(position);
        }
        // Asynchronous; the address arrives later in the listener's onGetReverseGeoCodeResult and
        // fills tv_address.
        reverseLatlng(position);
        if (data != null) {
            if (isExpansionBottomView) {
                mPopInfo.setVisibility(View.VISIBLE);
                tv_open.setVisibility(View.GONE);
            } else {
                tv_open.setVisibility(View.VISIBLE);
                mPopInfo.setVisibility(View.GONE);
            }
            // Tracking can start only for an online car. The button stays visible while tracking,
            // even if the car goes offline, so it can still be stopped.
            if (data.isOnline()) {
                btn_confirm.setVisibility(View.VISIBLE);
            } else {
                if (!isTracking()) {
                    btn_confirm.setVisibility(View.GONE);
                }
            }

            tv_car.setText(data.carCode);
            // Gives text such as "(35km/h /" followed by the status and ")".
            tv_state.setText(String.valueOf("(" + data.speed + "km/h /" + data.carStatus + ")"));
            // The driver is found among the checked tree nodes, followed by the device time.
            tv_driver.setText(String.valueOf(getDriverInfo(data.carId) + " | " + data.equipmentTime));

            tv_unit.setText(data.useUnitName);
            tv_drive_mileage.setText(String.valueOf(data.driverMileage));
            tv_work_mileage.setText(String.valueOf(data.workMileage));
            tv_trans_count.setText(String.valueOf(data.transCount));

            // From here on the refresh loop and the history button use this car.
            mSelectCarGpsLocation = data;
            showPopupLayout(data.carCode, data.getLocation());
            // Runs on every setCenter, so each tracking refresh re-checks the video channels and
            // resets mCarCode.
            getVideoDetail(data.carCode);
        }
    }

    private void showPopupLayout(String carCode, LatLng point) {
        // The info-window view is inflated once and reused for every car; only its plate text
        // changes.
        if (mMarkerView == null) {
            mMarkerView = View.inflate(mContext, R.layout.view_map_car_info_marker_item, null);
            tv_car_code = (TextView) mMarkerView.findViewById(R.id.tv_car_code);
        }

        if (StringUtils.isNotEmptyWithNull(carCode) && point != null) {
            tv_car_code.setText(carCode);
            // Shows the plate label 40 dp off the car's point.
            InfoWindow mInfoWindow = new InfoWindow(mMarkerView, point, DensityUtils.dp2px(mContext, 40));
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
    }

    /**
     * 得到司机信息
     */
    private String getDriverInfo(String carid) {
        // Looks up the driver by matching the car id to a checked node's id; no match or an empty
        // driver gives "未知".
        Set<Node> list = getCheckedNodes();
        if (list != null) {
            for (Node node : list) {
                if (TextUtils.equals(node.getId(), carid)) {
                    return TextUtils.isEmpty(node.getDriver()) ? "未知" : node.getDriver();
                }
            }
        }
        return "未知";
    }

    /**
     * 地址逆编码
     */
    private void initGeoCode() {
        // One geocoder serves all lookups; it is released in onDestroy.
        mMSearch = GeoCoder.newInstance();
        mMSearch.setOnGetGeoCodeResultListener(listener);
    }

    /**
     * 逆编码
     * 地址逆编码，根据经纬度坐标转换成文字描述的地址信息
     *
     * @param position 经纬度
     */
    private void reverseLatlng(LatLng position) {
        if (mMSearch != null) {
            // Does nothing if the geocoder was never created.
            mMSearch.reverseGeoCode(new ReverseGeoCodeOption().location(position));
        }
    }

    private void releaseSearch() {
        if (mMSearch != null) {
            mMSearch.destroy();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to the foreground while tracking refreshes at once, and the handler
        // reschedules from there.
        if (isTracking()) {
            mHandler.sendEmptyMessage(MSG_WHAT_REFRESH_INFO);
        }
    }

    @Override
    protected void onStop() {
        // Cancels the pending refresh so no polling runs while the activity is stopped; the button
        // label keeps the tracking state for onStart.
        mHandler.removeMessages(MSG_WHAT_REFRESH_INFO);
        super.onStop();
    }

    private void releaseBaidu() {
        // Releases the shared icon bitmaps; no marker can be created with them afterwards.
        if (mMarkerOnline != null) {
            mMarkerOnline.recycle();
        }
        if (mMarkerTc != null) {
            mMarkerTc.recycle();
        }
        if (mMarkerOffline != null) {
            mMarkerOffline.recycle();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the Baidu resources before the superclass finishes destroying the activity.
        releaseBaidu();
        releaseSearch();
        super.onDestroy();
    }

    private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                // 地理编码查询结果回调函数
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // After the toast, processing continues so the address view is cleared rather than
            // left with a previous car's address.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                showToast("未获取地理位置");
            }
            String mCurrentAddress = result != null ? result.getAddress() : null;
            if (!TextUtils.isEmpty(mCurrentAddress)) {
                tv_address.setText(mCurrentAddress);
            } else {
                tv_address.setText("");
            }
        }
    };

    @Override
    protected int getGpsContent() {
        // Layout that the base class inflates for the map screen.
        return R.layout.activity_gps_m_car_live;
    }

    @Override
    protected String getToolbarTite() {
        return "实时监控";
    }

    /**
     * 视频监控
     */
    void getVideoDetail(final String carCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("carCode", carCode);

        // Cleared before the request, so a failed or pending request leaves the video icon click
        // reporting no video.
        mCarCode = null;
        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/getChannelByCar", params, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);

                Type type = new TypeToken<List<RequestVideoDataInfo>>() {
                }.getType();
                Gson gson = new Gson();
                List<RequestVideoDataInfo> mVideoMessages = gson.fromJson(jsonObject.optString("data"), type);

                if (mVideoMessages != null && mVideoMessages.size() > 0) {
                    boolean hsHKVideo = false;
                    for (RequestVideoDataInfo videoMessage : mVideoMessages) {
                        // A Hikvision device counts only with both a device id and a channel id.
                        // The first complete one ends the search, and each incomplete one shows
                        // the configuration toast.
                        if (videoMessage.getVideoDevice() != null && videoMessage.getVideoDevice().isHK()) {
                            if (StringUtils.isNotEmptyWithNull(videoMessage.getVideoDevice().getDeviceId()) && StringUtils.isNotEmptyWithNull(videoMessage.getChannelId())) {
                                hsHKVideo = true;
                                break;
                            } else {
                                showToast("请配置设备号和设备通道");
                            }
                        }
                    }
                    if (hsHKVideo) {
                        iv_img.setImageResource(R.mipmap.ic_gps_m_car_have_video);
                        mCarCode = carCode;
                    } else {
                        iv_img.setImageResource(R.mipmap.ic_gps_m_car_no_video);
                        showToast("暂无海康视频设备");
                    }
                } else {
                    iv_img.setImageResource(R.mipmap.ic_gps_m_car_no_video);
                    showToast("暂无海康视频设备");
                }
                if (mSelectCarGpsLocation != null) {
                    // hasVideo reflects whether any channel was returned, Hikvision or not, unlike
                    // mCarCode, which needs a complete Hikvision channel.
                    mSelectCarGpsLocation.setHasVideo(mVideoMessages != null && mVideoMessages.size() > 0);
                }
            }
        });
    }
}
