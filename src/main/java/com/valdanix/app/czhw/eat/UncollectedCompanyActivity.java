/*
 * Shows, for one chosen day, the companies whose waste was not collected, as three linked lists:
 * areas, the streets of the selected area, and the companies of the selected street. The day comes
 * from the intent or a date picker and is sent as a formatted date string in a GET request. The
 * reply's flat company list is grouped here into area and street buckets. Tapping an area refills
 * the streets through mAreaListener, and tapping a street refills the companies through
 * mStreetListener. The isShowLeft flag only sets the arrow icon in this code, and each successful
 * load sets it back to true.
 */
package com.valdanix.app.czhw.eat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.app.czhw.eat.adapter.EatUncollectedAreaAdapter;
import com.valdanix.app.czhw.eat.adapter.EatUncollectedCompanyAdapter;
import com.valdanix.app.czhw.eat.adapter.EatUncollectedStreetAdapter;
import com.valdanix.app.czhw.eat.entity.UncollectedAreaDataInfo;
import com.valdanix.app.czhw.eat.entity.UncollectedCompanyDataInfo;
import com.valdanix.app.czhw.eat.entity.UncollectedStreetDataInfo;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.widget.date.DatePicker;
import com.valdanix.widget.date.DateTimePickerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description : 未收运企业统计表 activity
 */
public class UncollectedCompanyActivity extends CnBaseActivity {

    /**
     * Chosen day in epoch milliseconds. It is formatted with dateFormatYMD both for tv_time and
     * for the request's date parameter, so the label and the request use the same value.
     */
    private long selectTime;

    /**
     * Sets which way the arrow icon points; true shows ic_arrow_right_collect. The arrow flips it,
     * a street tap sets it to false, and each successful load sets it back to true.
     */
    private boolean isShowLeft = true;

    private TextView tv_time, tv_current_time, tv_area_prompt, tv_street_prompt, tv_company_prompt;
    private ImageView iv_img_arrow;
    private ListView lv_area_list, lv_street_list, lv_company_list;

    /**
     * The three adapters form a chain: the area selection fills the street adapter, and the street
     * selection fills the company adapter.
     */
    private EatUncollectedAreaAdapter mEatUncollectedAreaAdapter;
    private EatUncollectedStreetAdapter mEatUncollectedStreetAdapter;
    private EatUncollectedCompanyAdapter mEatUncollectedCompanyAdapter;

    @Override
    public int getContentViewById() {
        return R.layout.activity_uncollected_company;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("未收运企业统计表");
        mActionBar.setRightText("选择");
        // The right action bar button opens the picker with isSelect true, so picking a day
        // reloads at once.
        mActionBar.setListener(new DefaultActionBarListener() {
            @Override
            public void clickRight(View v) {
                super.clickRight(v);
                selectTime(true);
            }
        });
        // Uses the current time when no IntentModel extra is passed.
        selectTime = getIntent().getLongExtra("IntentModel", DateUtils.getCurrTimeMillis());

        // Views must be found before initViewLayout sets adapters on them, and the adapters must
        // exist before the request callback fills them.
        initView();

        initViewLayout();

        reqGetUncollectedData();

        // Sets the arrow icon for the starting isShowLeft value of true.
        initOperationLayout();
    }

    private void initView(){
        // tv_time and tv_submit are looked up through com.valdanix.vb.R, while the other ids come
        // from the local R class.
        tv_time = findViewById(com.valdanix.vb.R.id.tv_time);
        tv_current_time = findViewById(R.id.tv_current_time);

        tv_area_prompt = findViewById(R.id.tv_area_prompt);
        lv_area_list = findViewById(R.id.lv_area_list);

        tv_street_prompt = findViewById(R.id.tv_street_prompt);
        lv_street_list = findViewById(R.id.lv_street_list);

        tv_company_prompt = findViewById(R.id.tv_company_prompt);
        lv_company_list = findViewById(R.id.lv_company_list);

        iv_img_arrow = findViewById(R.id.iv_img_arrow);

        // Clicks on these three views are handled in onSimpleClick.
        setSimpleClick(new int[]{R.id.ll_time_layout, com.valdanix.vb.R.id.tv_submit, R.id.iv_img_arrow});
    }

    private void initViewLayout(){
        // Shows the starting day before any request has finished.
        tv_time.setText(DateUtils.formatTimeByMillisecond(selectTime, DateUtils.dateFormatYMD));

        // mAreaListener and mStreetListener are field initializers, so they are already set when
        // the adapters are built here.
        mEatUncollectedAreaAdapter = new EatUncollectedAreaAdapter(mContext, mAreaListener);
        lv_area_list.setAdapter(mEatUncollectedAreaAdapter);

        mEatUncollectedStreetAdapter = new EatUncollectedStreetAdapter(mContext, mStreetListener);
        lv_street_list.setAdapter(mEatUncollectedStreetAdapter);

        mEatUncollectedCompanyAdapter = new EatUncollectedCompanyAdapter(mContext);
        lv_company_list.setAdapter(mEatUncollectedCompanyAdapter);

        lv_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Refills the streets from the tapped area before the area highlight moves. If pos
                // differs from the current selection, setSelectPosition calls mAreaListener again
                // with the same area.
                mAreaListener.onSelect(mEatUncollectedAreaAdapter.getItem(pos));

                mEatUncollectedAreaAdapter.setSelectPosition(pos);

                lv_street_list.setSelection(0);
            }
        });

        lv_street_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Fills the company list for the tapped street, then flips the arrow through
                // isShowLeft = false.
                mStreetListener.onSelect(mEatUncollectedStreetAdapter.getItem(pos));

                isShowLeft = false;
                mEatUncollectedStreetAdapter.setSelectPosition(pos);
                initOperationLayout();

                // Scrolls the refilled company list back to its top.
                lv_company_list.setSelection(0);
            }
        });
    }

    /**
     * Replaces the street list with the area's streets and selects street 0, which is how the
     * company list follows an area change.
     */
    private EatUncollectedAreaAdapter.OperationListener mAreaListener = new EatUncollectedAreaAdapter.OperationListener(){
        @Override
        public void onSelect(UncollectedAreaDataInfo dataInfo) {
            mEatUncollectedStreetAdapter.addAllData(dataInfo.uncollectedStreetDataInfoList);

            mEatUncollectedStreetAdapter.setSelectPosition(0);
        }
    };

    /**
     * Last link of the chain: replaces the company list with the companies grouped under the
     * chosen street.
     */
    private EatUncollectedStreetAdapter.OperationListener mStreetListener = new EatUncollectedStreetAdapter.OperationListener(){
        @Override
        public void onSelect(UncollectedStreetDataInfo dataInfo) {
            mEatUncollectedCompanyAdapter.addAllData(dataInfo.uncollectedCompanyDataInfoList);
        }
    };

    @Override
    protected void onSimpleClick(View v, int id) {
        super.onSimpleClick(v, id);
        // tv_submit reloads for the current selectTime. The date row only changes the date, so the
        // reload waits for submit.
        switch (id){
            case com.valdanix.vb.R.id.tv_submit:
                reqGetUncollectedData();
                break;

            case R.id.ll_time_layout:
                selectTime(false);
                break;

            case R.id.iv_img_arrow:
                isShowLeft = !isShowLeft;
                initOperationLayout();
                break;
        }
    }

    /**
     * 选择时间
     * @param isSelect true 选择完时间直接调用接口 false 选择完时间不调用接口
     */
    private void selectTime(final boolean isSelect){
        // The picker opens on the day that is currently selected.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);

        new DateTimePickerManager.DateBuider(getSupportFragmentManager()).disableOutCancel().setSelectCal(calendar).setDatePicker(new DatePicker.SimpleDatePickerListener() {
            @Override
            public void getSelectDate(int year, int month, int day) {
                // Joins the picked parts as year-month-day text and parses it back with
                // dateFormatYMD to get the new milliseconds.
                selectTime = DateUtils.getDateByFormat(year + "-" + month + "-" + day, DateUtils.dateFormatYMD).getTime();

                tv_time.setText(DateUtils.formatTimeByMillisecond(selectTime, DateUtils.dateFormatYMD));

                // Only the action bar path passes true. The date row path updates the label and
                // waits for submit.
                if(isSelect){
                    reqGetUncollectedData();
                }
            }
        }).build();
    }

    private void initOperationLayout(){
        // The arrow icon is the only view that reads isShowLeft here.
        iv_img_arrow.setImageResource(isShowLeft ? R.mipmap.ic_arrow_right_collect : R.mipmap.ic_arrow_left_collect);
    }

    private void reqGetUncollectedData(){
        // Kept final so the callback shows the day that was requested, even if selectTime changes
        // before the reply arrives.
        final String selectTimeStr = DateUtils.formatTimeByMillisecond(selectTime, DateUtils.dateFormatYMD);

        Map<String, Object> map = new HashMap<>();
        map.put("date", selectTimeStr);

        // The data field of the reply is read as a JSON array of companies, and each company
        // carries its own area and street objects.
        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/getUnCollectCompany", map, new MyRequestCallBack(){
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                // Both labels change only on success, so they name the day of the data last
                // loaded.
                tv_current_time.setText(selectTimeStr);
                mActionBar.setRightText(selectTimeStr);

                Gson gson = new Gson();

                // A null list is treated below as no data.
                List<UncollectedCompanyDataInfo> list = gson.fromJson(obj.optString("data"), new TypeToken<List<UncollectedCompanyDataInfo>>(){}.getType());
                // Buckets keyed by areaId and streetId. The first object seen for an id becomes
                // the bucket, and later entries with that id reuse it. Example: C1 (area A, street
                // S1), C2 (A, S1) and C3 (A, S2) give area A with street S1 holding [C1, C2] and
                // street S2 holding [C3].
                Map<String, UncollectedAreaDataInfo> processAreaData = new HashMap<>();
                Map<String, UncollectedStreetDataInfo> processStreetData = new HashMap<>();

                if(list != null){
                    for(UncollectedCompanyDataInfo dataInfo : list){
                        UncollectedAreaDataInfo areaDataInfo = dataInfo.getAreaInfo();
                        UncollectedStreetDataInfo streetDataInfo = dataInfo.getStreetInfo();

                        // Entries that lack either an area or a street are skipped.
                        if(areaDataInfo != null && streetDataInfo != null){
                            UncollectedAreaDataInfo operationAreaDataInfo = null;
                            if(processAreaData.containsKey(areaDataInfo.getAreaId())){
                                operationAreaDataInfo = processAreaData.get(areaDataInfo.getAreaId());
                            }else{
                                operationAreaDataInfo = areaDataInfo;
                                processAreaData.put(areaDataInfo.getAreaId(), areaDataInfo);
                            }

                            UncollectedStreetDataInfo operationStreetDataInfo = null;
                            // Streets are matched by streetId across all areas, so a street is
                            // added only to the area of its first entry.
                            if(processStreetData.containsKey(streetDataInfo.getStreetId())){
                                operationStreetDataInfo = processStreetData.get(streetDataInfo.getStreetId());
                            }else{
                                operationStreetDataInfo = streetDataInfo;
                                processStreetData.put(streetDataInfo.getStreetId(), streetDataInfo);

                                // Needs the bucket area's uncollectedStreetDataInfoList to be
                                // non-null.
                                operationAreaDataInfo.uncollectedStreetDataInfoList.add(operationStreetDataInfo);
                            }

                            // Needs the street bucket's uncollectedCompanyDataInfoList to be
                            // non-null.
                            operationStreetDataInfo.uncollectedCompanyDataInfoList.add(dataInfo);
                        }
                    }
                }

                if(processAreaData.size() > 0){
                    // Areas come out in HashMap iteration order, not in response order.
                    List<UncollectedAreaDataInfo> areaList = new ArrayList<>();
                    for(String key : processAreaData.keySet()){
                        areaList.add(processAreaData.get(key));
                    }

                    mEatUncollectedAreaAdapter.addAllData(areaList);
                    // Area 0's streets and companies are refilled first, as a tap does, since
                    // setSelectPosition skips the index that is already selected.
                    mAreaListener.onSelect(mEatUncollectedAreaAdapter.getItem(0));
                    mEatUncollectedAreaAdapter.setSelectPosition(0);
                }else{
                    // With no usable entries, all three adapters get null together, because the
                    // street and company lists were filled from the old areas.
                    mEatUncollectedAreaAdapter.addAllData(null);
                    mEatUncollectedStreetAdapter.addAllData(null);
                    mEatUncollectedCompanyAdapter.addAllData(null);
                }

                // A successful load sets the arrow back to its starting direction.
                if(!isShowLeft){
                    isShowLeft = true;
                    initOperationLayout();
                }
            }
        });
    }
}
