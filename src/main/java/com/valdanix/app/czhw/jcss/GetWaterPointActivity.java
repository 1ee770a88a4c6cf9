/*
 * Lists water points in pages of 20 in a pull-to-refresh list. page holds the next page index:
 * refresh resets it and clears the adapter, and load-more asks for the current index. A success
 * that returns rows appends them and advances the index. Picking a type from the popup relabels
 * the header and asks for the current page as well, without resetting or sending the type.
 */
package com.valdanix.app.czhw.jcss;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.app.czhw.jcss.adapter.WaterPointAdapter;
import com.valdanix.app.czhw.jcss.bean.ToiletType;
import com.valdanix.app.czhw.jcss.bean.WaterPoint;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.JsonIsNullUtils;
import com.valdanix.common.utils.ScreenUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.widget.popup.CustomSecondPopupWindow;
import com.valdanix.widget.popup.OnPopupViewSimpleOperationListener;
import com.valdanix.widget.popup.PopupBaseInfo;
import com.valdanix.widget.popup.PopupWindowView;
import com.valdanix.widget.recycleview.view.PullLoadMoreRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 取水点
 */

public class GetWaterPointActivity extends CnBaseActivity {


	PullLoadMoreRecyclerView recyclerview;
	WaterPointAdapter mWaterPointAdapter;

	TextView tv_statistics_type;
	private PopupWindowView mImageTypeSelectPopup;
	/**
	 * Next page to request, starting at 0. It only grows when a page with rows arrives, so an
	 * empty or failed page is asked for again next time.
	 */
	int page = 0;

	@Override
	public int getContentViewById() {
		return R.layout.activity_get_water_point;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		mActionBar.setTitle("基础设施");
		 tv_statistics_type = (TextView) findViewById(R.id.tv_statistics_type);
		recyclerview = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerview);
		recyclerview.setLinearLayout();
		mWaterPointAdapter = new WaterPointAdapter(this, null);
		recyclerview.setAdapter(mWaterPointAdapter);

       mImageTypeSelectPopup = new CustomSecondPopupWindow.PopupBuild(this)
               .setWidth(ScreenUtils.getScreenWidth(mContext) / 3)
               .setListener(mOnPopupViewSimpleOperationListener).build();
      
       mImageTypeSelectPopup.addData(ToiletType.getSelectData());

	mImageTypeSelectPopup.setWindowListener(this);


		
		/**
		 * 上拉加载，下拉刷新
		 */
		recyclerview.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				// Pull-down starts over from the first page.
				getFirst();
			}

			@Override
			public void onLoadMore() {
				// Pull-up requests the page at the current counter and appends it.
				reqGetLiveData();
			}
		});
	}

	void getFirst() {
		page = 0;
		// Clearing before the request keeps the first page from being added after old rows.
		mWaterPointAdapter.clearData();
		reqGetLiveData();
	}

	private OnPopupViewSimpleOperationListener mOnPopupViewSimpleOperationListener = new OnPopupViewSimpleOperationListener() {        @Override
        public void onClick(boolean isInit, int index, PopupBaseInfo infos, String strName) {
     	tv_statistics_type.setText(strName);
    	 // No reset happens here, so a pick fetches the next page and appends it to what is
    	 // already listed.
    	 reqGetLiveData();
        }        @Override
        public void onError(int action) {
        }
    };

	public void reqGetLiveData() {

		Map<String, Object> params = new HashMap<>();
		params.put("page", page);
		// Page size 20 is sent as text, while page goes as a number.
		params.put("rows", "20");

		// 取水点分页
		HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/getWaterPointPage", params, new MyRequestCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);

				JSONObject mJSONObject = jsonObject.optJSONObject("data");
				if (JsonIsNullUtils.isNotEmpty(mJSONObject)) {
					String rows = mJSONObject.optString("rows");
					if (JsonIsNullUtils.isNotEmpty(rows)) {
						List<WaterPoint> dataInfo = new Gson().fromJson(rows, new TypeToken<List<WaterPoint>>() {
						}.getType());

						if (dataInfo != null && dataInfo.size() > 0) {
							// Advances only after a non-empty page; for example, once pages 0 and
							// 1 have loaded, page is 2.
							page++;
							mWaterPointAdapter.addAllData(dataInfo);
						}
					}

				}

				// The empty view depends on the adapter's whole list, so a page with no rows does
				// not hide rows already shown.
				if (mWaterPointAdapter.dataList.size() == 0)
					recyclerview.showNoDataView(View.VISIBLE);
				else
					recyclerview.showNoDataView(View.GONE);
				// Ends the refresh or load indicator on every success path, including when nothing
				// parsed.
				recyclerview.setPullLoadMoreCompleted();
			}

			@Override
			public void onFailed(int errCode, String errString) {
				super.onFailed(errCode, errString);
				// Failure shows the message and stops the indicator. page stays the same, so the
				// next pull asks for the same page.
				showToast(errString);
				recyclerview.setPullLoadMoreCompleted();
			}
		});

	}
}
