/*
 * Collects a vehicle and a time range for a fuel-history query, then opens
 * HistoryCarOilDetailActivity with them. The range starts as yesterday 00:00 to today 23:59:59.
 * The vehicle can come from the launching intent, from the car tree or from a saved condition.
 * Each new combination that passes validation is stored through CnBaseApplication.mDbManager and
 * shown in a list below. Tapping a saved row restores its fields. The clear button drops the
 * stored table.
 */
package com.valdanix.gps.oil;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.gps.R;
import com.valdanix.gps.adapter.OilConditionAdapter;
import com.valdanix.gps.base.BaseCarTreeActivity;
import com.valdanix.gps.bean.OilCondition;
import com.valdanix.gps.utils.DateUtil;
import com.valdanix.widget.date.DateTimePickerManager;
import com.valdanix.widget.date.IDateTimePicker;
import com.valdanix.widget.tree.node.Node;

import java.util.Calendar;
import java.util.List;

/**
 * 油耗查询条件
 */
public class CarOilConditionActivity extends BaseCarTreeActivity implements
		View.OnClickListener {
	/**
	 * The chosen vehicle. It stays null until the intent, the tree or a history row supplies one,
	 * and submit refuses to run without it.
	 */
	Node mCar;
	OilConditionAdapter mHistoryTraceConditionAdapter;
	private Calendar mStartDate;
	private Calendar mEndDate;
	TextView tv_start_time, tv_end_time, tv_car_code, tv_submit, tv_clear;
	ListView listView;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_car_oil_condition;
	}

	@Override
	protected String getToolbarTite() {
		return "油耗查询";
	}

	@Override
	protected void initData() {
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_car_code = (TextView) findViewById(R.id.tv_car_code);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		listView = (ListView) findViewById(R.id.listView);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_car_code.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		
		
		// Callers may preselect a vehicle. Without a carId, the user must pick one.
		String carId = this.getIntent().getStringExtra("carId");
		String carCode = this.getIntent().getStringExtra("carCode");
		initTime();
		if (!TextUtils.isEmpty(carId)) {
			mCar = new Node();
			mCar.setId(carId);
			mCar.setName(carCode);
			tv_car_code.setText(carCode);
		}
		try {
			// Saved conditions are loaded here. Any database error is caught, and the screen then
			// works without a history list.
			List<OilCondition> mHistoryTraceConditionList = CnBaseApplication.mDbManager.findAll(OilCondition.class);
			mHistoryTraceConditionAdapter = new OilConditionAdapter(this, mHistoryTraceConditionList);
			listView.setAdapter(mHistoryTraceConditionAdapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					OilCondition mHistoryTraceCondition = (OilCondition) parent.getItemAtPosition(position);
					mCar=new Node();
					mCar.setId(mHistoryTraceCondition.carId);
					mCar.setName(mHistoryTraceCondition.carCode);
					tv_start_time.setText(mHistoryTraceCondition.startTime);
					tv_end_time.setText(mHistoryTraceCondition.endTime);
					tv_car_code.setText(mHistoryTraceCondition.carCode);
					mStartDate = Calendar.getInstance();
					// Restores the Calendars by parsing the stored strings, so they must match
					// DateUtils.dateFormatYMDHMS.
					mStartDate.setTime(DateUtils.getDateByFormat(mHistoryTraceCondition.startTime,DateUtils.dateFormatYMDHMS));
					mEndDate = Calendar.getInstance();
					mEndDate.setTime(DateUtils.getDateByFormat(mHistoryTraceCondition.endTime,DateUtils.dateFormatYMDHMS));
				}
			});
			
		} catch (Exception mE) {
			mE.printStackTrace();
		}
	}
	@Override
	public void onSingleNodeSelect(Node node, String ids, String names) {
		// An empty id string means nothing was chosen. In that case the previous vehicle is kept
		// and the user is prompted.
		if(!TextUtils.isEmpty(ids))
		
		{
			mCar=node;
			tv_car_code.setText(names);
		}else{
			showToast("请选择车辆");
		}
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_start_time) {
			showStartDialog(1);
		} else if (view.getId() == R.id.tv_end_time) {
			showStartDialog(2);
		} else if (view.getId() == R.id.tv_submit) {
			if (mStartDate == null) {
				showToast("请选择开始时间");
				return;
			}
			if (mEndDate == null) {
				showToast("请选择结束时间");
				return;
			}
			// 结束时间须晚于开始时间
			if (mEndDate.before(mStartDate) || mEndDate.equals(mStartDate)) {
				showToast("结束时间要大于开始时间");
				return;
			}
			if (mCar == null) {
				showToast("请选择车辆");
			}else{
				try {
					// Duplicates are detected by the displayed start and end text plus the car
					// code, so the same vehicle and range are stored only once.
					OilCondition mExisit = CnBaseApplication.mDbManager.selector(OilCondition.class)
							.where("startTime", "=", tv_start_time.getText().toString())
							.and("endTime", "=", tv_end_time.getText().toString())
							.and("carCode", "=", mCar.getName())
							.findFirst();
					if (mExisit == null) {
						OilCondition mHistoryTraceCondition = new OilCondition(
								tv_start_time.getText().toString(), tv_end_time
								.getText().toString(), mCar.getId(),
								mCar.getName());
						CnBaseApplication.mDbManager.saveOrUpdate(mHistoryTraceCondition);
						mHistoryTraceConditionAdapter.add(mHistoryTraceCondition);
						mHistoryTraceConditionAdapter.notifyDataSetChanged();
					}

				} catch (Exception mE) {
					mE.printStackTrace();
				}
				// The query screen opens even if saving the condition threw, because the catch
				// above only logs the error.
				Intent mIntent =new Intent(mContext,HistoryCarOilDetailActivity.class);
				mIntent.putExtra("carId",mCar.getId());
				mIntent.putExtra("carCode",mCar.getName());
				mIntent.putExtra("start",mStartDate);
				mIntent.putExtra("end",mEndDate);
				startActivity(mIntent);
			}
		} else if (view.getId() == R.id.tv_car_code) {
			// The tree can only open once the base class has supplied organisation data.
			if(mOrgDataList==null){
				showToast("暂无车辆");
			}else{
				showCarTree(mOrgDataList);
			}
			
		
		}else if (view.getId() == R.id.tv_clear) {
			
			try {
				// Dropping the table removes every saved condition. The adapter is then emptied to
				// match.
				CnBaseApplication.mDbManager.dropTable(OilCondition.class);
				mHistoryTraceConditionAdapter.clear();
				mHistoryTraceConditionAdapter.notifyDataSetChanged();
			} catch (Exception mE) {
				mE.printStackTrace();
			}
		}
	}

	/**
	 * Sets the default range. If the activity opens today, start is yesterday at 00:00:00 and end
	 * is today at 23:59:59, so the range covers two full days.
	 */
	private void initTime() {
		mStartDate = Calendar.getInstance();
		mStartDate.add(Calendar.DAY_OF_MONTH, -1);
		mStartDate.set(Calendar.HOUR_OF_DAY, 0);
		mStartDate.set(Calendar.MINUTE, 0);
		mStartDate.set(Calendar.SECOND, 0);
		tv_start_time.setText(DateUtil.format2(mStartDate.getTime()));

		mEndDate = Calendar.getInstance();
		mEndDate.set(Calendar.HOUR_OF_DAY, 23);
		mEndDate.set(Calendar.MINUTE, 59);
		mEndDate.set(Calendar.SECOND, 59);
		tv_end_time.setText(DateUtil.format2(mEndDate.getTime()));
	}

	/**
	 * A type of 1 edits the start time, and any other value edits the end time. The picker opens
	 * on the current value of that field.
	 */
	private void showStartDialog(final int type) {
		Calendar cal;
		if (type == 1) {
			cal = mStartDate;
		} else {
			cal = mEndDate;
		}
		new DateTimePickerManager.Builder(getSupportFragmentManager())
				.setSelectCal(cal)
				.setPickerListener(new IDateTimePicker() {

					@Override
					public void getSelectCals(Calendar first, Calendar last) {
					}

					@Override
					public void getSelectCal(Calendar mCal) {
						if (type == 1) {
							mStartDate = mCal;
							// Seconds are forced to 0 for a start time and to 59 for an end time,
							// so a picked minute covers the whole minute.
							mStartDate.set(Calendar.SECOND, 0);
							tv_start_time.setText(DateUtil.format2(mStartDate
									.getTime()));
						} else {
							mEndDate = mCal;
							mEndDate.set(Calendar.SECOND, 59);
							tv_end_time.setText(DateUtil.format2(mEndDate
									.getTime()));
						}
					}
				}).build();

	}

}
