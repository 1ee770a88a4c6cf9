/*
 * Lists worker rest points in pages of 20 with pull-down refresh and pull-up loading. page is the
 * next page index: refresh zeroes it and empties the adapter, and load-more requests it. Each
 * success with rows appends them and moves the index on by one. A popup pick, filled with
 * ToiletType choices, updates the label and requests the page at the current index without sending
 * the choice.
 */
package com.valdanix.app.czhw.jcss;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.app.czhw.jcss.adapter.RestPointAdapter;
import com.valdanix.app.czhw.jcss.bean.RestPoint;
import com.valdanix.app.czhw.jcss.bean.ToiletType;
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
 * 休息点
 */

public class RestPointActivity extends CnBaseActivity {


	PullLoadMoreRecyclerView recyclerview;
	RestPointAdapter mRestPointAdapter;

	TextView tv_statistics_type;
	private PopupWindowView mImageTypeSelectPopup;

	/**
	 * Zero-based index of the next page. It is unchanged after an empty page or a failure, so that
	 * page is requested again.
	 */
	int page = 0;

	@Override
	public int getContentViewById() {
		return R.layout.activity_rest_point;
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
		mRestPointAdapter = new RestPointAdapter(this, null);
		recyclerview.setAdapter(mRestPointAdapter);

		// The popup takes a third of the screen width.
		mImageTypeSelectPopup = new CustomSecondPopupWindow.PopupBuild(this)
				.setWidth(ScreenUtils.getScreenWidth(mContext) / 3).setListener(mOnPopupViewSimpleOperationListener)
				.build();

		mImageTypeSelectPopup.addData(ToiletType.getSelectData());

		mImageTypeSelectPopup.setWindowListener(this);


		/**
		 * 上拉加载，下拉刷新
		 */
		recyclerview.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				getFirst();
			}

			@Override
			public void onLoadMore() {
				reqGetLiveData();
			}
		});

	}

	void getFirst() {
		page = 0;
		// Old rows are dropped first so page 0 is not appended below them.
		mRestPointAdapter.clearData();
		reqGetLiveData();
	}

	private OnPopupViewSimpleOperationListener mOnPopupViewSimpleOperationListener = new OnPopupViewSimpleOperationListener() {
		@Override
		public void onClick(boolean isInit, int index, PopupBaseInfo infos, String strName) {
			tv_statistics_type.setText(strName);
			// Requests the page at the current index and appends it; the list is not reset for the
			// new choice.
			reqGetLiveData();
		}

		@Override
		public void onError(int action) {
		}
	};

	public void reqGetLiveData() {

		Map<String, Object> params = new HashMap<>();
		params.put("page", page);
		// Twenty rows per page; after pages 0, 1 and 2 arrive with rows, page is 3.
		params.put("rows", "20");

		// 休息点分页
		HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/getWorkerBreakPage", params, new MyRequestCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				super.onSuccess(jsonObject);

				JSONObject mJSONObject = jsonObject.optJSONObject("data");
				if (JsonIsNullUtils.isNotEmpty(mJSONObject)) {
					String rows = mJSONObject.optString("rows");
					if (JsonIsNullUtils.isNotEmpty(rows)) {
						List<RestPoint> dataInfo = new Gson().fromJson(rows, new TypeToken<List<RestPoint>>() {
						}.getType());

						if (dataInfo != null && dataInfo.size() > 0) {
							page++;

							mRestPointAdapter.addAllData(dataInfo);
						}
					}

				}

				// The empty view reflects all rows held by the adapter, not just this response.
				if (mRestPointAdapter.dataList.size() == 0)
					recyclerview.showNoDataView(View.VISIBLE);
				else
					recyclerview.showNoDataView(View.GONE);
				// Stops the pull indicator whether or not rows arrived.
				recyclerview.setPullLoadMoreCompleted();
			}

			@Override
			public void onFailed(int errCode, String errString) {
				super.onFailed(errCode, errString);
				// Shows the error text and ends the pull state; page is not advanced.
				showToast(errString);
				recyclerview.setPullLoadMoreCompleted();
			}
		});

	}
}
