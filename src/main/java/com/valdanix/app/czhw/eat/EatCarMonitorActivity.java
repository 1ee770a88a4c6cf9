/*
 * Runs a map screen for supervising collection vehicles and the restaurants they serve, with two
 * modes chosen by `SharePreferUtil.isCommonUser`. Common users get a live location, nearby
 * collection points, a restaurant search and a car tree; other users see only the restaurant
 * matching their user name, its car and the distance between them. Each HTTP callback stores its
 * parsed result in a field and calls `initCollectLayout`, which wipes the map and redraws from
 * whichever result is set: route data first, then nearby data, then restaurant data. Marker
 * clicks, the car tree and the restaurant picker all end in a `getRoadInfo` request whose result
 * switches the screen to route view, and the back button clears that state.
 */
package com.valdanix.app.czhw.eat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.app.czhw.eat.entity.CollectCarPointDataInfo;
import com.valdanix.app.czhw.eat.entity.CollectLineDataInfo;
import com.valdanix.app.czhw.eat.entity.CollectPointDataInfo;
import com.valdanix.app.czhw.eat.entity.RequestCollectLineDataInfo;
import com.valdanix.app.czhw.eat.entity.RequestCollectNearDataInfo;
import com.valdanix.app.czhw.eat.entity.RequestCollectRestaurantDataInfo;
import com.valdanix.app.czhw.eat.entity.RequestPointsDistanceDataInfo;
import com.valdanix.baidu.MapViewManager;
import com.valdanix.baidu.listeners.OnLocationBackListener;
import com.valdanix.baidu.location.BaiduLocationManager;
import com.valdanix.baidu.utils.LocationTransUtils;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.common.utils.DensityUtils;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.utils.ViewMeasureUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.commondata.tree.OnTreeNodeListener;
import com.valdanix.gps.app.CarTypeEnum;
import com.valdanix.gps.utils.CarTreeDialog;
import com.valdanix.gps.utils.NodeDataParseUtil;
import com.valdanix.log.VorLog;
import com.valdanix.widget.tree.node.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 收运监管
 */
public class EatCarMonitorActivity extends CnBaseActivity implements CarTreeDialog.Filter,OnTreeNodeListener {

	/**
	 * Passed to `startActivityForResult` when opening `SelectRestaurantActivity` and matched in
	 * `onActivityResult`.
	 */
	private static final int REQUEST_CODE_SELECT_RESTAURANT = 234;

	private MapView map_view;

	private BaiduLocationManager mBaiduLocationManager;
	private MapViewManager mMapViewManager;
	/**
	 * Its only posts are the delayed relocation retry, and `onDestroy` removes everything pending
	 * on it.
	 */
	private Handler mHandler=new Handler();

	/**
	 * Set only in the location listener's `onSuccess`, and read by `reqGetNearInfoByLocation` and
	 * `initLocationLayout`, which therefore run only after a successful fix.
	 */
	private LatLng mLocationLatLng;

	private TextView tv_search, tv_list;

	private LinearLayout ll_restaurant_layout;
	private TextView tv_restaurant_name,tv_collect_status,tv_car_code,tv_distance;
	private LinearLayout ll_collect_weight_layout;
	private TextView tv_collect_weight;

	/**
	 * Which of these three response fields is non-null decides the view `initCollectLayout` draws;
	 * route data takes priority over nearby data, which takes priority over restaurant data.
	 */
	private RequestCollectNearDataInfo mRequestCollectNearDataInfo;
	private RequestCollectLineDataInfo mRequestCollectLineDataInfo;
	private RequestCollectRestaurantDataInfo mRequestCollectRestaurantDataInfo;
	private RequestPointsDistanceDataInfo mRequestPointsDistanceDataInfo;
	/**
	 * The route item to center on and describe in the popup. The route-loading and click paths set
	 * exactly one of these three fields and null the other two.
	 */
	private CollectPointDataInfo mSelectCollectData;
	private CollectCarPointDataInfo mCollectCarPointDataInfo;
	private CollectLineDataInfo mCollectLineDataInfo;

	private View mMarkerView;
	private TextView tv_name,tv_status;

	/**
	 * Limits the local car-tree query, the `findCarByFilter` request and `NodeDataParseUtil`
	 * filtering to one car type.
	 */
	private String carTypeId;

	@Override
	public int getContentViewById() {
		return R.layout.activity_eat_car_monitor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before `initViewLayout`, because `initCarTreeData` and `loadCarTreeStatus`
		// read it.
		carTypeId = CarTypeEnum.CollectTrans.getId();

		mActionBar.setTitle("智能收运监管");
		mActionBar.setRightBtnDrawable(R.mipmap.ic_right_menu_select_img_white);
		mActionBar.setRightBtnVisibility(false);
		mActionBar.setListener(new DefaultActionBarListener(){
			@Override
			public void clickLeft(View v) {
				// While a route or chosen car is shown, back clears all route and selection state
				// and redraws, falling back to the nearby or restaurant view. Only when neither is
				// set does back leave the screen.
				if(mRequestCollectLineDataInfo!=null||mCollectCarPointDataInfo!=null){
					mRequestCollectLineDataInfo=null;
					mCollectCarPointDataInfo=null;
					mSelectCollectData=null;
					mCollectLineDataInfo=null;
					initCollectLayout();
				}else{
					super.clickLeft(v);
				}
			}

			@Override
			public void clickRight(View v) {
				super.clickRight(v);
				// `mOrgDataList` is filled only for common users, and only they see this right
				// button.
				showCarTree(mOrgDataList);
			}
		});

		// The order matters. `initView` binds the views the next two methods use, and
		// `initViewLayout` creates `mMapViewManager`, which `initCollectLayout` dereferences
		// straight away.
		initView();
		initViewLayout();
		initCollectLayout();

	}



	private void initView(){
		this.map_view = (MapView) findViewById(R.id.map_view);

		this.tv_search = (TextView) findViewById(R.id.tv_search);
		this.tv_list = (TextView) findViewById(R.id.tv_list);

		this.ll_restaurant_layout = (LinearLayout) findViewById(R.id.ll_restaurant_layout);
		this.tv_restaurant_name = (TextView) findViewById(R.id.tv_restaurant_name);
		this.tv_collect_status = (TextView) findViewById(R.id.tv_collect_status);
		this.tv_car_code = (TextView) findViewById(R.id.tv_car_code);
		this.tv_distance = (TextView) findViewById(R.id.tv_distance);

		this.ll_collect_weight_layout = (LinearLayout) findViewById(R.id.ll_collect_weight_layout);
		this.tv_collect_weight = (TextView) findViewById(R.id.tv_collect_weight);


		// Routes clicks on the search and list buttons to `onSimpleClick`.
		setSimpleClick(new int[]{R.id.tv_search, R.id.tv_list});
	}

	private void initViewLayout(){
		// Common users start location (retry handled by the listener), show search and the
		// car-tree button, and load the tree plus its statuses. Everyone else fetches their own
		// restaurant by user name.
		if(SharePreferUtil.isCommonUser(mContext)){
			mBaiduLocationManager = new BaiduLocationManager(mContext,0);
			mBaiduLocationManager.setListener(mOnLocationBackListener);
			mBaiduLocationManager.start();
			setActivityRunPeriodListenerListener(mBaiduLocationManager);

			this.tv_search.setVisibility(View.VISIBLE);
			mActionBar.setRightBtnVisibility(true);

			initCarTreeData();
			loadCarTreeStatus();
		}else{
			this.tv_search.setVisibility(View.GONE);
			mActionBar.setRightBtnVisibility(false);
			reqGetMyRestaurantDataInfo();
		}

		// Restarts location after one second unless `onSuccess` cancels this first. For non-common
		// users `mBaiduLocationManager` is null, so the runnable does nothing.
		mHandler.postDelayed(mRelocationRunnable, 1000);

		mMapViewManager = new MapViewManager(mContext, map_view);
		mMapViewManager.setMarkerClickListener(mOnMarkerClickListener);
		setActivityRunPeriodListenerListener(mMapViewManager);
		mMapViewManager.removeAllMapWidget();
	}

	/**
	 * Car id lists from `loadCarTreeStatus`, passed to `NodeDataParseUtil.getFilterData` when the
	 * tree dialog filters. They stay null until that request succeeds.
	 */
	private List<String> onlineIds;
	private List<String> offlineIds;
	private List<String> stopIds;

	/**
	 * Car-tree nodes read from the local database. `loadCarTreeStatus` updates their online flags
	 * and icons in place, and `showCarTree` hands the same list to the dialog.
	 */
	private ArrayList<Node> mOrgDataList;

	private void initCarTreeData(){
		// If the query throws, `list` stays null and the `finally` block substitutes an empty
		// list, so `mOrgDataList` is non-null once this returns. Every node starts offline until
		// status arrives.
		List<Node> list=null;
		try {
			if (!StringUtils.isNotEmptyWithNull(carTypeId)) {
				// car-tree nodes only: synced staff and departments carry a nodeType
				list = CnBaseApplication.mDbManager.selector(Node.class).where("nodeType", "=", null).findAll();
			} else {
				// With a car type, the query keeps cars of that breed plus every non-leaf node, so
				// the grouping nodes above those cars stay in the tree.
				list = CnBaseApplication.mDbManager.selector(Node.class).where("nodeType", "=", null).and(WhereBuilder.b("carBreedId", "=", carTypeId).or("leaf", "=", false)).findAll();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
			if(list==null){
				list=new ArrayList<>();
			}
			for(Node node:list){
				node.setOnline(false);
				node.setShowIcon(R.mipmap.ic_gps_m_car_tree_outline);
			}
			mOrgDataList=(ArrayList<Node>)list;
		}
	}


	/**
	 * Rebuilds the whole map from current state. It clears map widgets, hides the restaurant panel
	 * and list button, then draws exactly one of three views. It is called after every response
	 * and every selection change, so any new state must be reflected here.
	 */
	private void initCollectLayout(){
		mMapViewManager.clearAllView();
		this.ll_restaurant_layout.setVisibility(View.GONE);
		this.tv_list.setVisibility(View.GONE);

		if(mRequestCollectLineDataInfo!=null){
			// The list button exists only in route view, because `onSimpleClick` passes
			// `mRequestCollectLineDataInfo` to the list screen.
			this.tv_list.setVisibility(View.VISIBLE);
			if(mRequestCollectLineDataInfo.getCompanyData()!=null){
				for(CollectLineDataInfo dataInfo:mRequestCollectLineDataInfo.getCompanyData()){
					// Each marker's bundle carries its data object under "IntentModel".
					// `mOnMarkerClickListener` tells company, car and route-company markers apart
					// by that object's class.
					Bundle bundle = new Bundle();
					bundle.putSerializable("IntentModel", dataInfo);
					LatLng point = dataInfo.changedPoint();
					mMapViewManager.addMarker(point.latitude, point.longitude, dataInfo.getTypeImage(), bundle);
				}
			}
			if(mRequestCollectLineDataInfo.getCar()!=null){
				Bundle bundle = new Bundle();
				bundle.putSerializable("IntentModel", mRequestCollectLineDataInfo.getCar());
				CollectCarPointDataInfo dataInfo=mRequestCollectLineDataInfo.getCar();
				LatLng point = dataInfo.changedPoint();
				mMapViewManager.addMarker(point.latitude, point.longitude, R.mipmap.ic_map_current_car_img, bundle);
			}

			// The road string holds "lng,lat" pairs separated by semicolons. Index 1 becomes
			// latitude and index 0 longitude, and each point goes through `gcj2bd`. For example,
			// "116.40,39.90;116.41,39.91" yields points (39.90,116.40) and (39.91,116.41) before
			// conversion. Pieces that do not split into exactly two parts are skipped, and ones
			// whose numbers fail to parse are logged and skipped.
			List<LatLng> roadList=new ArrayList<>();
			if(mRequestCollectLineDataInfo.getRoadData()!=null){
				String data=mRequestCollectLineDataInfo.getRoadData().getParams();
				if(StringUtils.isNotEmptyWithNull(data)){
					String [] road=data.split(";");
					for(String roadStr:road){
						LatLng latLng;
						if(StringUtils.isNotEmptyWithNull(roadStr)){
							String [] latLngStr=roadStr.split(",");
							if(latLngStr.length==2){
								try{
									LatLng before = new LatLng(Double.valueOf(latLngStr[1]),Double.valueOf(latLngStr[0]));
									latLng = LocationTransUtils.gcj2bd(before);
									roadList.add(latLng);
								}catch(Exception e){
									e.printStackTrace();
								}

							}
						}else{
							VorLog.i("数据为空");
						}
					}
				}
			}
			{
				// A polyline needs at least two points, so a road with one valid pair draws no
				// line.
				if(roadList.size()>1){
					BitmapDescriptor mRedTexture = BitmapDescriptorFactory.fromAsset("ic_track_texture_arrow.png");
					PolylineOptions polylineOptions = new PolylineOptions().customTexture(mRedTexture).dottedLine(true).points(roadList).width(16);
					map_view.getMap().addOverlay(polylineOptions);
				}
			}

			// The popup is attempted only when the route has companies, and `showPopupLayout`
			// shows nothing if all three selections are null.
			if(mRequestCollectLineDataInfo.getCompanyData()!=null && mRequestCollectLineDataInfo.getCompanyData().size()>0){
				showPopupLayout(mSelectCollectData,mCollectCarPointDataInfo,mCollectLineDataInfo);
			}

			// Centers on the first non-null selection, checking the company, then the car, then
			// the route company. With none set, the camera stays where it was.
			if(mSelectCollectData!=null){
				LatLng point = mSelectCollectData.changedPoint();
				mMapViewManager.moveToCenterView(point.latitude, point.longitude);
			}else if(mCollectCarPointDataInfo!=null){
				LatLng point = mCollectCarPointDataInfo.changedPoint();
				mMapViewManager.moveToCenterView(point.latitude, point.longitude);
			}else if(mCollectLineDataInfo!=null){
				LatLng point = mCollectLineDataInfo.changedPoint();
				mMapViewManager.moveToCenterView(point.latitude, point.longitude);
			}

		}else if(mRequestCollectNearDataInfo!=null){
			// Nearby view: collected restaurants, uncollected restaurants and cars each get their
			// own icon. This view has no list button and no popup.
			if(mRequestCollectNearDataInfo.getCollectRestData()!=null){
				for(CollectPointDataInfo dataInfo:mRequestCollectNearDataInfo.getCollectRestData()){
					Bundle bundle = new Bundle();
					bundle.putSerializable("IntentModel", dataInfo);
					LatLng point = dataInfo.changedPoint();
					mMapViewManager.addMarker(point.latitude, point.longitude, R.mipmap.ic_map_collect_finished, bundle);
				}
			}
			if(mRequestCollectNearDataInfo.getUnCollectRestData()!=null){
				for(CollectPointDataInfo dataInfo:mRequestCollectNearDataInfo.getUnCollectRestData()){
					Bundle bundle = new Bundle();
					bundle.putSerializable("IntentModel", dataInfo);
					LatLng point = dataInfo.changedPoint();
					mMapViewManager.addMarker(point.latitude, point.longitude, R.mipmap.ic_map_collect_unfinished, bundle);
				}
			}
			if(mRequestCollectNearDataInfo.getCarList()!=null){
				for(CollectCarPointDataInfo dataInfo:mRequestCollectNearDataInfo.getCarList()){
					Bundle bundle = new Bundle();
					bundle.putSerializable("IntentModel", dataInfo);
					LatLng point = dataInfo.changedPoint();
					mMapViewManager.addMarker(point.latitude, point.longitude, R.mipmap.ic_map_current_car_img, bundle);
				}
			}
		}else if(mRequestCollectRestaurantDataInfo!=null){
			// Restaurant view used by non-common users. Its markers carry no bundle, so clicking
			// them does nothing.
			ll_restaurant_layout.setVisibility(View.VISIBLE);
			boolean isHasCenter=false;
			if(mRequestCollectRestaurantDataInfo.getCompany()!=null){
				CollectPointDataInfo dataInfo=mRequestCollectRestaurantDataInfo.getCompany();
				LatLng point = dataInfo.changedPoint();
				// A restaurant counts as collected when its collected-trash count is above zero.
				// The same test picks the status text below.
				if(dataInfo.getCollectTrashSumNum()>0){
					mMapViewManager.addMarker(point.latitude, point.longitude, R.mipmap.ic_map_collect_finished);
				}else{
					mMapViewManager.addMarker(point.latitude, point.longitude, R.mipmap.ic_map_collect_unfinished);
				}
				// The company position wins the centering, and the car centers the map only when
				// no company was returned.
				isHasCenter=true;
				mMapViewManager.moveToCenterView(point.latitude, point.longitude);

				tv_restaurant_name.setText(dataInfo.getName());
				tv_collect_weight.setText(String.valueOf(dataInfo.getCollectWeigh()+"（kg）"));
				tv_collect_status.setText(dataInfo.getCollectTrashSumNum()>0?"已收":"未收");

				// Whether the weight is above zero decides the weight text's visibility, while the
				// weight row itself is shown whenever a company exists.
				ViewMeasureUtils.initViewVisibilityWithGone(tv_collect_weight,(dataInfo.getCollectWeigh()>0d));
				ll_collect_weight_layout.setVisibility(View.VISIBLE);
			}else{
				ll_collect_weight_layout.setVisibility(View.GONE);
			}
			if(mRequestCollectRestaurantDataInfo.getCar()!=null){
				LatLng point=mRequestCollectRestaurantDataInfo.getCar().changedPoint();
				mMapViewManager.addMarker(point.latitude, point.longitude, R.mipmap.ic_map_current_car_img);
				if(!isHasCenter){
					mMapViewManager.moveToCenterView(point.latitude, point.longitude);
				}
				tv_car_code.setText(mRequestCollectRestaurantDataInfo.getCar().getCarCode());
			}

			// The distance comes from `reqGetCollectStatus`, which runs only after the restaurant
			// data arrives. Until then, or if that request is skipped, the unknown text shows.
			if(mRequestPointsDistanceDataInfo!=null){
				tv_distance.setText(StringUtils.formartDistance(mRequestPointsDistanceDataInfo.getDistance()));
			}else{
				tv_distance.setText("未知");
			}

		}
	}


	@Override
	protected void onSimpleClick(View v, int resId) {
		super.onSimpleClick(v, resId);
		switch (resId) {
			case R.id.tv_search:
				startActivityForResult(SelectRestaurantActivity.class, REQUEST_CODE_SELECT_RESTAURANT);
				break;
			case R.id.tv_list:
				Intent mIntent = new Intent(mContext, EatCarLineListActivity.class);
				// Passes the whole route plus one selection, preferring the company over the route
				// item. A chosen car is not passed.
				mIntent.putExtra("IntentModel", mRequestCollectLineDataInfo);
				if(mSelectCollectData!=null){
					mIntent.putExtra("selectData", mSelectCollectData);
				}else if(mCollectLineDataInfo!=null){
					mIntent.putExtra("selectData", mCollectLineDataInfo);
				}
				startActivity(mIntent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_SELECT_RESTAURANT:
					// The picked restaurant is stored in the nearby data, which is created if no
					// nearby request has succeeded yet. Selections are cleared and the map
					// redrawn, then the route request replaces the view when it succeeds.
					CollectPointDataInfo dataInfo=(CollectPointDataInfo)data.getSerializableExtra("IntentModel");
					if(mRequestCollectNearDataInfo==null){
						mRequestCollectNearDataInfo=new RequestCollectNearDataInfo();
					}
					mRequestCollectNearDataInfo.setCollectPointData(dataInfo);
					//上次点击事件
					mSelectCollectData=null;
					mCollectCarPointDataInfo=null;
					mCollectLineDataInfo=null;
					initCollectLayout();
					LatLng point = dataInfo.changedPoint();
					mMapViewManager.moveToCenterView(point.latitude, point.longitude);
					reqGetCollectLineByPoint(dataInfo);
					break;
			}
		}
	}

	private void initLocationLayout() {
		// Dereferences `mLocationLatLng` without a check, so it relies on being called only from
		// `onSuccess` after the field is set.
		mMapViewManager.moveToCenterView(mLocationLatLng.latitude, mLocationLatLng.longitude);
		mMapViewManager.setLocationEnabled(true);
		mMapViewManager.setLocationPointData(300, 0, mLocationLatLng.latitude, mLocationLatLng.longitude);
	}

	private OnLocationBackListener mOnLocationBackListener = new OnLocationBackListener() {
		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(double latitude, double longitude, String addr, BDLocation bdLocation) {
			// Every successful fix stores the position, refetches nearby points and cancels any
			// pending retry.
			mLocationLatLng = new LatLng(latitude, longitude);
			//附近收运点
			reqGetNearInfoByLocation();

			mHandler.removeCallbacks(mRelocationRunnable);
			initLocationLayout();
		}

		@Override
		public void onFailed(int errorType, String msg) {
			// Allows one retry per activity lifetime. The first failure sets `isRelocation`,
			// restarts location and reposts the one-second runnable. `isRelocation` is never
			// reset, so later failures only show a message.
			if (!isRelocation) {
				isRelocation = true;
				showToast("定位失败，正在重新定位！");
				mBaiduLocationManager.start();
				mHandler.removeCallbacks(mRelocationRunnable);
				mHandler.postDelayed(mRelocationRunnable, 1000);
			} else {
				showToast("对不起，无法成功定位！");
			}
		}
	};

	private boolean isRelocation;

	// 重新定位
	private Runnable mRelocationRunnable = new Runnable() {
		@Override
		public void run() {
			// Null for non-common users, for whom location never starts.
			if (mBaiduLocationManager != null) {
				mBaiduLocationManager.start();
			}
		}
	};

	/**
	 * 点击覆盖物
	 */
	private BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			Bundle bundle = marker.getExtraInfo();
			if (bundle != null) {
				Serializable mSerializable = null;
				mSerializable = bundle.getSerializable("IntentModel");
				if (mSerializable != null) {
					if (mSerializable instanceof CollectPointDataInfo) {
						CollectPointDataInfo pointDataInfo = (CollectPointDataInfo) mSerializable;
						if(mSelectCollectData==null&&mCollectCarPointDataInfo==null){
							//点击收运餐企后
							reqGetCollectLineByPoint(pointDataInfo);
							showPopupLayout(pointDataInfo,null,null);
						}else{
							mSelectCollectData=pointDataInfo;
							mCollectCarPointDataInfo=null;
							mCollectLineDataInfo=null;
							initCollectLayout();
						}
					} else if (mSerializable instanceof CollectCarPointDataInfo) {
						CollectCarPointDataInfo pointDataInfo = (CollectCarPointDataInfo) mSerializable;
						if(mSelectCollectData==null&&mCollectCarPointDataInfo==null){
							reqGetCollectLineByPoint(pointDataInfo);
							showPopupLayout(null,pointDataInfo,null);
						}else{
							mSelectCollectData=null;
							mCollectCarPointDataInfo=pointDataInfo;
							mCollectLineDataInfo=null;
							initCollectLayout();
						}
					}else if(mSerializable instanceof CollectLineDataInfo){
						CollectLineDataInfo pointDataInfo = (CollectLineDataInfo) mSerializable;
						mSelectCollectData=null;
						mCollectCarPointDataInfo=null;
						mCollectLineDataInfo=pointDataInfo;
						initCollectLayout();
					}

				}
			}
			return false;
		}
	};

	/**
	 * 显示弹窗
	 *
	 * @param collectPointDataInfo
	 * @param collectCarPointDataInfo
	 * @param collectLineDataInfo
	 */
	private void showPopupLayout(CollectPointDataInfo collectPointDataInfo, CollectCarPointDataInfo collectCarPointDataInfo,
								 CollectLineDataInfo collectLineDataInfo) {
		// The popup view is inflated once and reused, and each call only rewrites its two texts.
		if (mMarkerView == null) {
			mMarkerView = View.inflate(mContext, R.layout.view_map_monitor_marker_item, null);
			this.tv_name = (TextView) mMarkerView.findViewById(com.valdanix.vb.R.id.tv_name);
			this.tv_status = (TextView) mMarkerView.findViewById(R.id.tv_status);
		}
		// Picks the company first, then the car, then the route item. With all three null, no
		// InfoWindow is shown.
		if (collectPointDataInfo != null || collectCarPointDataInfo != null||collectLineDataInfo!=null) {
			LatLng point;
			if (collectPointDataInfo != null) {
				tv_name.setText(collectPointDataInfo.getName());
				// A zero collected count shows the uncollected text; any other count shows the
				// collected text.
				tv_status.setText(collectPointDataInfo.getCollectTrashSumNum()==0?"未收":"已收");

				point = collectPointDataInfo.changedPoint();
			} else if (collectCarPointDataInfo != null) {
				tv_name.setText(collectCarPointDataInfo.getCarCode());
				tv_status.setText(collectCarPointDataInfo.getCarStatus());

				point = collectCarPointDataInfo.changedPoint();
			}else{
				tv_name.setText(collectLineDataInfo.getName());
				tv_status.setText(collectLineDataInfo.getCollectTrashSumNum()==0?"未收":"已收");
				point = collectLineDataInfo.changedPoint();
			}
			// The `InfoWindow` sits 54dp above the marker point, converted to pixels for the
			// screen density.
			InfoWindow mInfoWindow = new InfoWindow(mMarkerView, point, DensityUtils.dp2px(mContext, 54));
			// 显示InfoWindow
			map_view.getMap().showInfoWindow(mInfoWindow);
		}
	}

	@Override
	public void filter(List<String> companyIds, String filter, boolean isDriveOnline, boolean isStopOnline, boolean isOffLine) {
		List<Node> list= NodeDataParseUtil.getFilterData(companyIds,filter,carTypeId,isDriveOnline,isStopOnline,isOffLine,onlineIds,stopIds,
				offlineIds);
		if(list!=null&&list.size()>0){
			mCarTreeDialog.setDatas(list);
		}else {
			mCarTreeDialog.setDatas(new ArrayList<>());
			showToast("查询为空");
		}
	}

	@Override
	public void onSingleNodeSelect(Node node, String nodeId, String nodeName) {
		// The node id is sent as the car id to load that car's route.
		reqGetCollectLineByPoint(node.getId());
	}

	@Override
	public void onNodesSelect(Set<Node> nodeSet, String carid, String carNote) {

	}

	private CarTreeDialog mCarTreeDialog;

	/**
	 * Dismisses any existing dialog before building a new one, so only one tree dialog is on
	 * screen. The dialog is single-select with online status shown.
	 */
	void showCarTree(List<Node> mNodes) {
		if (mCarTreeDialog != null && mCarTreeDialog.getDialog() != null) {
			mCarTreeDialog.dismiss();
			mCarTreeDialog=null;
		}
		mCarTreeDialog = new CarTreeDialog();
		mCarTreeDialog.showOnLine = true;
		mCarTreeDialog.enableCheckBox = false;
		mCarTreeDialog.setDatas(mNodes);
		mCarTreeDialog.show(getSupportFragmentManager(), "CarTreeDialog");
	}

	/**
	 * 获取附近收运点信息
	 */
	private void reqGetNearInfoByLocation() {
		// Converts the BD-09 location to GCJ-02 before sending, and asks for today's date in
		// `DateUtils.dateFormatYMD`. The response's "data" replaces the nearby result. While a
		// route is shown, the redraw still shows the route because route data has priority.
		Map<String, Object> paramMap = new HashMap<>();
		LatLng gdPoint = LocationTransUtils.bd2gcj(mLocationLatLng);
		paramMap.put("longitude", gdPoint.longitude);
		paramMap.put("latitude", gdPoint.latitude);
		paramMap.put("time", DateUtils.getCurrentDateByFormat(DateUtils.dateFormatYMD));
		HttpSecondUtil.get("http://203.0.113.10:9190/rest/api/czhw/getRestaurants", paramMap, new MyRequestCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);
				mRequestCollectNearDataInfo = new Gson().fromJson(jsonObject.optString("data"), RequestCollectNearDataInfo.class);
				initCollectLayout();
			}
		});
	}

	/**
	 * 获取路线图
	 *
	 * @param dataInfo
	 */
	private void reqGetCollectLineByPoint(final CollectPointDataInfo dataInfo) {
		// The three `getRoadInfo` overloads differ in the parameter sent (company id or car id)
		// and in which selection they keep. State changes only on success, so a failed request
		// leaves the current view unchanged.
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("companyId", dataInfo.getId());
		HttpSecondUtil.get("http://203.0.113.10:9190/rest/api/czhw/getRoadInfo", paramMap, new MyRequestCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);
				mSelectCollectData=dataInfo;
				mCollectCarPointDataInfo=null;
				mCollectLineDataInfo=null;
				// Gson returns null for an empty "data" string, and `checkCollectLine` reports
				// that case with a toast.
				mRequestCollectLineDataInfo = new Gson().fromJson(jsonObject.optString("data"), RequestCollectLineDataInfo.class);
				checkCollectLine(mRequestCollectLineDataInfo);
				initCollectLayout();
			}
		});
	}

	/**
	 * 获取路线图
	 * @param carId
	 */
	private void reqGetCollectLineByPoint(final String carId) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("carId",carId);
		HttpSecondUtil.get("http://203.0.113.10:9190/rest/api/czhw/getRoadInfo", paramMap, new MyRequestCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);
				// A car picked from the tree has no marker object, so the response's own car
				// becomes the car selection, which back-button handling and centering rely on.
				mSelectCollectData=null;
				mCollectCarPointDataInfo=null;
				mCollectLineDataInfo=null;
				mRequestCollectLineDataInfo = new Gson().fromJson(jsonObject.optString("data"), RequestCollectLineDataInfo.class);
				checkCollectLine(mRequestCollectLineDataInfo);
				if(mRequestCollectLineDataInfo!=null&&mRequestCollectLineDataInfo.getCar()!=null){
					mCollectCarPointDataInfo=mRequestCollectLineDataInfo.getCar();
				}
				initCollectLayout();
			}
		});
	}

	/**
	 * 获取线路
	 * @param dataInfo
	 */
	private void reqGetCollectLineByPoint(final CollectCarPointDataInfo dataInfo) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("carId", dataInfo.getCarId());
		HttpSecondUtil.get("http://203.0.113.10:9190/rest/api/czhw/getRoadInfo", paramMap, new MyRequestCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);
				mSelectCollectData=null;
				mCollectCarPointDataInfo=dataInfo;
				mCollectLineDataInfo=null;
				mRequestCollectLineDataInfo = new Gson().fromJson(jsonObject.optString("data"), RequestCollectLineDataInfo.class);
				checkCollectLine(mRequestCollectLineDataInfo);
				initCollectLayout();
			}
		});
	}

	/**
	 * 通过名称获取餐企信息
	 */
	private void reqGetMyRestaurantDataInfo(){
		// Looks up the restaurant by the stored user name and today's date. It draws first, then
		// requests the distance, because `reqGetCollectStatus` reads the stored company and car.
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("name", SharePreferUtil.getUserName(mContext));
		paramMap.put("time", DateUtils.getCurrentDateByFormat(DateUtils.dateFormatYMD));
		HttpSecondUtil.get("http://203.0.113.10:9190/rest/api/czhw/getCompanyByName", paramMap, new MyRequestCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);
				mRequestCollectRestaurantDataInfo = new Gson().fromJson(jsonObject.optString("data"), RequestCollectRestaurantDataInfo.class);
				initCollectLayout();
				reqGetCollectStatus();
			}
		});
	}

	/**
	 * Shows at most one message: not-found for a null result, otherwise a missing road ahead of an
	 * empty company list.
	 */
	private void checkCollectLine(RequestCollectLineDataInfo dataInfo){
		if(dataInfo!=null){
			if(dataInfo.getRoadData()==null){
				showToast("对不起，未配置车辆路线");
			}else if(dataInfo.getCompanyData()==null||dataInfo.getCompanyData().size()==0){
				showToast("对不起，未配置收运餐企");
			}
		}else{
			showToast("未查到收运信息！");
		}
	}

	/**
	 * 获取餐企与车辆之间的距离
	 */
	private void reqGetCollectStatus(){
		// Needs both a company and a car; otherwise it returns early and the distance keeps its
		// unknown text.
		if(mRequestCollectRestaurantDataInfo==null||mRequestCollectRestaurantDataInfo.getCompany()==null||mRequestCollectRestaurantDataInfo.getCar()==null){
			return ;
		}
		Map<String, Object> paramMap = new HashMap<>();
		LatLng point1 = mRequestCollectRestaurantDataInfo.getCompany().changedPoint();
		LatLng point2 = mRequestCollectRestaurantDataInfo.getCar().changedPoint();
		// The company point goes out as lat/lng and the car point as latitude/longitude, in one
		// POST.
		paramMap.put("lat", point1.latitude);
		paramMap.put("lng", point1.longitude);
		paramMap.put("latitude", point2.latitude);
		paramMap.put("longitude", point2.longitude);
		HttpSecondUtil.post("http://203.0.113.10:9190/rest/api/czhw/getTimeByLatLng", paramMap, new MyRequestCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);
				mRequestPointsDistanceDataInfo = new Gson().fromJson(jsonObject.optString("data"), RequestPointsDistanceDataInfo.class);

				initCollectLayout();
			}
		});
	}

	/**
	 * Must run after `initCarTreeData`, since it updates the nodes already in `mOrgDataList`.
	 */
	private void loadCarTreeStatus() {
		Map<String, Object> params=new HashMap<>();
		params.put("carBreed", carTypeId);
		HttpSecondUtil.get("http://203.0.113.10:9190/rest/api/czhw/findCarByFilter", params, new MyRequestCallBack(false, false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);
				onlineIds = new Gson().fromJson(jsonObject.optJSONObject("data").optString("onlineIds"), new TypeToken<List<String>>() {
				}.getType());
				offlineIds =new Gson().fromJson(jsonObject.optJSONObject("data").optString("offlineIds"), new TypeToken<List<String>>() {
				}.getType());
				stopIds = new Gson().fromJson(jsonObject.optJSONObject("data").optString("stopIds"), new TypeToken<List<String>>() {
				}.getType());

				// Indexes nodes by id and resets each one to offline before applying the new
				// lists, so statuses from an earlier response do not linger.
				Map<String,Node> mapList=new HashMap<>();
				if(mOrgDataList!=null&&mOrgDataList.size()>0){
					for (Node node : mOrgDataList) {
						mapList.put(node.getId(),node);
						node.setOnline(false);
						node.setShowIcon(R.mipmap.ic_gps_m_car_tree_outline);
					}
				}

				if (onlineIds != null && onlineIds.size() > 0) {
					for (String key : onlineIds) {
						if(mapList.containsKey(key)){
							Node node=mapList.get(key);
							node.setOnline(true);
							node.setShowIcon(R.mipmap.ic_gps_m_car_tree_online);
						}
					}
				}

				// Stop ids are applied after online ids, so an id in both lists ends with the stop
				// icon. Offline ids are not applied to nodes here and serve only the dialog
				// filter.
				if (stopIds != null && stopIds.size() > 0) {
					for (String key : stopIds) {
						if(mapList.containsKey(key)){
							Node node=mapList.get(key);
							node.setPorkOnline(true);
							node.setShowIcon(R.mipmap.ic_gps_m_car_tree_stopline);
						}
					}
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending relocation runnable so location is not restarted after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
