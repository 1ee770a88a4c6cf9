/*
 * Shows a list of vehicles with their current fuel data, fetched from the server once the
 * activity's data setup runs, and lets the user narrow it by picking vehicles from the car tree.
 * The loaded rows are copied into mOriginalList, and every tree selection rebuilds mDataList from
 * that copy. The adapter draws straight from mDataList. Tapping a row opens its detail screen.
 * Tapping its history link opens the history screen for the last seven days.
 */
package com.valdanix.gps.oil;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdanix.common.utils.JsonUtils;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.gps.R;
import com.valdanix.gps.base.BaseCarTreeActivity;
import com.valdanix.gps.oil.bean.CarOil;
import com.valdanix.widget.recycleview.adapter.CommonAdapter;
import com.valdanix.widget.recycleview.adapter.MultiItemTypeAdapter;
import com.valdanix.widget.recycleview.adapter.ViewHolder;
import com.valdanix.widget.recycleview.divider.DividerItemDecoration;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 实时油耗
 */

public class CarOilActivity extends BaseCarTreeActivity {
	private RecyclerView mRecyclerView;
	private TextView mEmptyView;

	private int mCommonColor;

	/**
	 * Backing list of the adapter. It is cleared and refilled in place, never replaced, so the
	 * adapter keeps seeing the same instance.
	 */
	private ArrayList<CarOil> mDataList;
	private CommonAdapter<CarOil> mAdapter;
	/**
	 * Copy of the last successful load, used as the source when filtering. It stays null until
	 * onSuccess runs.
	 */
	private ArrayList<CarOil> mOriginalList;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_gps_m_car_oil;
	}

	@Override
	protected String getToolbarTite() {
		return "实时油耗";
	}

	@Override
	protected boolean hideToolbar() {
		return false;
	}

	@Override
	protected void initData() {
		// Views must be found before the adapter is attached. The load runs last because its
		// callback touches the adapter and the empty view.
		initViews();
		initRecyClerView();
		loadDataFromServer();
	}

	@Override
	public void onNodesSelect(Set<Node> selects, String ids, String names) {
		// An empty selection leaves the current list as it is instead of emptying it.
		if (!TextUtils.isEmpty(names)) {
			updateList(names);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_car_oil, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_car_search) {
			showCarTree(mOrgDataList, true);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void initViews() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mEmptyView = (TextView) findViewById(R.id.emptyView);
	}

	private void initRecyClerView() {
		mCommonColor = ContextCompat.getColor(mContext, R.color.common_text_color);
		mDataList = new ArrayList<>();
		mAdapter = new CommonAdapter<CarOil>(mContext, R.layout.item_gps_m_car_oil, mDataList) {
			@Override
			protected void convert(ViewHolder holder, CarOil carOil, int position) {
				holder.setText(R.id.carCode, carOil.carCode);
				TextView tv_history = holder.getView(R.id.tv_history);
				tv_history.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The history range ends now and starts seven days earlier, with the time
						// of day kept from now.
						Intent mIntent =new Intent(mContext,HistoryCarOilDetailActivity.class);
						mIntent.putExtra("carId",carOil.carId);
						mIntent.putExtra("carCode",carOil.carCode);
						Calendar mStartDate = Calendar.getInstance();
						mStartDate.add(Calendar.DATE, -7);
						mIntent.putExtra("start",mStartDate);
						mIntent.putExtra("end",Calendar.getInstance());
						startActivity(mIntent);
					}
				});
				TextView dayOil = holder.getView(R.id.dayOil);
				// Each figure is shown with two decimals and its unit, so 3.5 becomes "3.50L".
				dayOil.setText(String.format("%.2fL", carOil.consumeOil));
				TextView distance = holder.getView(R.id.distance);
				distance.setText(String.format("%.2fkm", carOil.gpsMileage));
				TextView currentOil = holder.getView(R.id.currentOil);
				currentOil.setText(String.format("%.2fL", carOil.oilMass));
				TextView addOil = holder.getView(R.id.addOil);
				addOil.setText(String.format("%.2fL", carOil.addOilMass));
			}
		};
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.car_oil_divider_bg, 1));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
				// The position indexes mDataList, the same list the adapter draws, so it stays
				// correct after filtering.
				CarOil mCar = mDataList.get(position);
				Intent mIntent = new Intent(mContext, CarOilDetailActivity.class);
				// The whole CarOil object travels as an extra, so it must be Serializable or
				// Parcelable.
				mIntent.putExtra("CarOil",mCar);
				startActivity(mIntent);
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
				return false;
			}
		});
	}

	private void loadDataFromServer() {
		initProgress("加载中");
		String url = "/api/np/v101/carrealtimeoil/list.smvc";
		Map<String, Object> params = new HashMap<>();
		Map<String, Object> authParam = new HashMap<>();
		Map<String, Object> param = new HashMap<>();

		try{
			// The request body nests an auth map and a query map under the keys the server reads.
			authParam.put("tenantId","YOUR_TENANT_ID");
			param.put("mapType","bMap");
		}catch (Exception e){
			e.printStackTrace();
		}
		params.put("authParam", authParam);
		params.put("param", param);
		HttpUtil.get("http://192.168.1.207:18082/cloud/oil" + url, params, new RequestCallBack() {
			@Override
			public void onSuccess(JSONObject result) {
				hideProgress();
				JSONObject oilData = result.optJSONObject("data");
				mDataList.clear();
				if (oilData != null) {
					// The vehicle array arrives as a JSON string inside data.data and is parsed
					// with a TypeToken. A missing object or an unparsable result leaves the list
					// empty.
					ArrayList<CarOil> list = JsonUtils.fromJson(oilData.optString("data"), new TypeToken<ArrayList<CarOil>>() {
					});
					if (list != null) {
						mDataList.addAll(list);
					}
				}
				// The clone copies the list but not the CarOil objects, so filtering mDataList
				// later never shrinks this snapshot.
				mOriginalList = (ArrayList<CarOil>) mDataList.clone();
				mAdapter.notifyDataSetChanged();
				checkAdapterCount();
			}

			@Override
			public void onFailed(int statusCode, String message) {
				// A failure leaves mOriginalList unset, so tree selections do nothing until a load
				// succeeds.
				super.onFailed(statusCode, message);
				hideProgress();
				checkAdapterCount();
				showToast("查询油耗失败");
			}
		});
	}

	/**
	 * Keeps items whose carCode appears anywhere inside the selected names string. For example,
	 * names "A1,B2" keeps codes "A1" and "B2".
	 */
	private ArrayList<CarOil> getListByInput(String content) {
		ArrayList<CarOil> list = new ArrayList<>();
		for (CarOil item : mOriginalList) {
			if (content.contains(item.carCode)) {
				list.add(item);
			}
		}
		return list;
	}

	private void updateList(String inputContent) {
		// Guards against selections made before the views are set up or before any load has
		// succeeded.
		if (mDataList == null || mOriginalList == null) {
			return;
		}
		mDataList.clear();
		mDataList.addAll(getListByInput(inputContent));
		mAdapter.notifyDataSetChanged();
	}

	private void checkAdapterCount() {
		if (mDataList != null && mDataList.size() > 0) {
			mEmptyView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}
}
