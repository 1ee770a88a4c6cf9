/*
 * Builds a car statistics report screen: a drop-down picks how cars are grouped, the table heading
 * and total label switch to match, and a POST to the car count endpoint fills a list adapter plus
 * two underlined totals. onCreate binds views, builds the popup and adapter, then sets headings
 * and requests. Those last two steps need mSelectTypeInfo, which only the popup listener assigns.
 * Each later pick that is not an init callback repeats the heading reset and the request.
 */
package com.valdanix.app.czhw.jcss;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valdanix.app.czhw.jcss.adapter.CarStatisticsTableAdapter;
import com.valdanix.app.czhw.jcss.entity.CarFilterEnum;
import com.valdanix.app.czhw.jcss.entity.RequestCarStatisticsDataInfo;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.DensityUtils;
import com.valdanix.common.utils.ViewMeasureUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.widget.popup.CustomSecondPopupWindow;
import com.valdanix.widget.popup.OnPopupViewSimpleOperationListener;
import com.valdanix.widget.popup.PopupBaseInfo;
import com.valdanix.widget.popup.PopupWindowView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车辆报表
 */
public class CarStatisticsActivity extends CnBaseActivity {


    /**
     * 选择
     */
    private TextView tv_filter_type;
    /**
     * 类型总数量
     */
    private TextView tv_num_count;
    /**
     * 车辆总数量
     */
    private TextView tv_car_num;
    /**
     * 表格名称列标题
     */
    private TextView tv_table_name;
    /**
     * 提示
     */
    private TextView tv_type_name_prompt;
    /**
     * 列表
     */
    private ListView lv_list_view;
    /**
     * 空布局
     */
    private TextView tv_empty_view;
    /**
     * 选择的实体
     */
    private PopupBaseInfo mSelectTypeInfo;
    /**
     * 分类选择
     */
    private PopupWindowView mTypePopupView;
    /**
     * 统计表格ListView数据适配器
     */
    private CarStatisticsTableAdapter mCarStatisticsTableAdapter;

    @Override
    public int getContentViewById() {
        return R.layout.activity_car_statistics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("车辆统计报表");
        initView();
        // Runs after initViewLayout so that any selection the popup listener stored while its data
        // was being added is used here; if none was stored, this call and the request both do
        // nothing.
        initViewLayout();
        initFilterLayout();
        reqGetStatisticsDataByFilter();
    }

    private void initView() {
        tv_filter_type = (TextView) findViewById(R.id.tv_filter_type);
        tv_num_count = (TextView) findViewById(R.id.tv_num_count);
        tv_car_num = (TextView) findViewById(R.id.tv_car_num);
        tv_table_name = (TextView) findViewById(R.id.tv_table_name);
        tv_type_name_prompt = (TextView) findViewById(R.id.tv_type_name_prompt);
        lv_list_view = (ListView) findViewById(R.id.lv_list_view);
        tv_empty_view = (TextView) findViewById(com.valdanix.vb.R.id.tv_empty_view);


        // Registers the filter label with the base class's click routing, which hands taps to
        // onSimpleClick with this id.
        setSimpleClick(R.id.tv_filter_type);
    }

    private void initViewLayout() {
        //初始化下划线
        tv_num_count.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_car_num.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        // The popup is 76dp wide, converted to pixels for the current screen density.
        mTypePopupView = new CustomSecondPopupWindow.PopupBuild(this)
                .setWidth(DensityUtils.dp2px(mContext, 76))
                .setListener(new OnPopupViewSimpleOperationListener() {
                    @Override
                    public void onClick(boolean isInit, int position, PopupBaseInfo info, String strName) {
                        // The selection is stored on every callback, init or not, because the
                        // heading logic and the request both read its popupId.
                        mSelectTypeInfo = info;
                        tv_filter_type.setText(strName);
                        if (!isInit) {
                            //重置标题布局
                            initFilterLayout();
                            //发送请求
                            reqGetStatisticsDataByFilter();
                        }
                    }

                    // Popup errors are ignored; the screen keeps its previous selection and data.
                    @Override
                    public void onError(int type) {

                    }
                })
                .build();
        mTypePopupView.setWindowListener(this);
        // The choices come from CarFilterEnum, and their popupIds are what reaches the server as
        // groupType.
        mTypePopupView.addData(CarFilterEnum.getCarFilterList());
        //列表
        mCarStatisticsTableAdapter = new CarStatisticsTableAdapter(mContext);
        lv_list_view.setAdapter(mCarStatisticsTableAdapter);
    }

    /**
     * Only the Type key gives the type headings. Any other popupId gets the unit headings, and a
     * null selection leaves both labels as they are.
     */
    private void initFilterLayout() {
        //初始化标题
        if (mSelectTypeInfo != null) {
            if (CarFilterEnum.Type.getKey().equals(mSelectTypeInfo.popupId)) {
                tv_table_name.setText("类型名称");
                tv_type_name_prompt.setText("总类型数：");
            } else {
                tv_table_name.setText("单位名称");
                tv_type_name_prompt.setText("总单位数：");
            }
        }
    }

    @Override
    protected void onSimpleClick(View view, int id) {
        super.onSimpleClick(view, id);
        switch (id) {
            //类型下拉框
            case R.id.tv_filter_type:
                // Opens the choices under the tapped label, offset 0 horizontally and 2
                // vertically.
                mTypePopupView.showAsDropDown(view, 0, 2);
                break;
            default:
                break;
        }
    }

    /**
     * 请求统计
     */
    private void reqGetStatisticsDataByFilter() {
        // Without a selection no request is made, so the table and totals keep whatever they
        // showed.
        if (mSelectTypeInfo != null) {
            Map<String, Object> params = new HashMap<>();
            // The chosen popupId is the only parameter; picking Type sends the Type key.
            params.put("groupType", mSelectTypeInfo.popupId);
            //车辆统计
            HttpSecondUtil.post("http://203.0.113.10:9190/vortexrest/api/czhw/getCarCount", params, new MyRequestCallBack() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    super.onSuccess(jsonObject);
                    // The payload is read from the "data" field as a string and parsed again. If
                    // that field is absent, dataInfo may be null and the response is ignored.
                    RequestCarStatisticsDataInfo dataInfo = new Gson().fromJson(jsonObject.optString("data"), RequestCarStatisticsDataInfo.class);
                    if (dataInfo == null) {
                        return;
                    }
                    //数据
                    mCarStatisticsTableAdapter.addAllData(dataInfo.getData());
                    //类型数量
                    tv_num_count.setText(String.valueOf(dataInfo.getTypeTotal()));
                    //车辆总数量
                    tv_car_num.setText(String.valueOf(dataInfo.getCarTotal()));
                    //无数据显示
                    ViewMeasureUtils.initViewVisibilityWithGone(tv_empty_view, mCarStatisticsTableAdapter.isEmpty());
                }
            });
        }

    }

}
