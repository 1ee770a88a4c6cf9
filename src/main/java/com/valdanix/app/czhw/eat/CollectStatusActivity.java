/*
 * Shows collection statistics for a chosen day, month or year as summary figures, two combined
 * charts and two lists, with a chart/list toggle for each section. onCreate binds the views, then
 * initViewLayout builds the two chart managers, the list adapters and a TimeSelectManager whose
 * listener drives the rest. When the manager reports a page change, onPageChanged refreshes the
 * title, toggle states and section visibility, and reqGetLiveData fetches that period's data.
 * initData then pushes the data into the text views, adapters and charts. The two boolean flags
 * are the shared state that the click handler flips and onPageChanged reads; toggling only swaps
 * visibility and never refetches.
 */
package com.valdanix.app.czhw.eat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.google.gson.Gson;
import com.valdanix.app.czhw.eat.adapter.EatCollectStatusCollectDataAdapter;
import com.valdanix.app.czhw.eat.adapter.EatCollectStatusCompanyDataAdapter;
import com.valdanix.app.czhw.eat.entity.CollectStatusCollectDataInfo;
import com.valdanix.app.czhw.eat.entity.CollectStatusCompanyDataInfo;
import com.valdanix.app.czhw.eat.entity.CollectStatusDataInfo;
import com.valdanix.app.manager.TimeSelectManager;
import com.valdanix.app.util.TimeSelectUtil;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.czhw.R;
import com.valdanix.chart.builder.BarDataSetBuilder;
import com.valdanix.chart.builder.LineDataSetBuilder;
import com.valdanix.chart.manager.CombinedChartManager;
import com.valdanix.common.utils.ViewMeasureUtils;
import com.valdanix.common.xutil.HttpSecondUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 餐厨垃圾收集
 */
public class CollectStatusActivity extends CnBaseActivity {
    /**
     * Header text, rebuilt in onPageChanged as the current period string followed by a fixed
     * suffix.
     */
    private TextView tv_second_title;

    /**
     * Shown only when the time selector is on index 1, the day view, together with the two other
     * day-only sections.
     */
    private LinearLayout ll_bucket_layout;
    //桶数
    private TextView tv_bucket_num;
    //收运量
    private TextView tv_collect_num;
    //进厂量
    private TextView tv_enter_count;
    //收运企业数量
    private TextView tv_company_count;
    //收运车次
    private TextView tv_car_count;
    /**
     * Chart and list tabs for the first section; onPageChanged marks whichever one matches
     * isShowImageTable as selected, and the second pair follows isShowImageTable2.
     */
    private TextView tv_img_table;
    private TextView tv_img_table2;
    private LinearLayout ll_list_layout;
    private TextView tv_list_table;
    private TextView tv_list_table2;
    private LinearLayout ll_table_layout;
    private CombinedChart chart_collect;
    private CombinedChart chart_company;
    private ListView lv_data_list;
    private ListView lv_area_data_list;
    private LinearLayout ll_list_layout2;
    private LinearLayout ll_table_layout2;
    private LinearLayout ll_collect_area_layout;
    private LinearLayout ll_current_collect_layout;
    private TextView tv_all_company_num;
    private TextView tv_receiver_company_num;

    //是否显示图表
    private boolean isShowImageTable;
    //是否显示图表2
    private boolean isShowImageTable2;

    /**
     * Owns the selected period and page index that the title, the visibility rules, the request
     * date and the uncollected-company screen all read.
     */
    private TimeSelectManager mTimeSelectManager;
    /**
     * Created once and reused; each successful response hands new lists to them in initData.
     */
    private EatCollectStatusCollectDataAdapter mEatCollectStatusCollectDataAdapter;
    private EatCollectStatusCompanyDataAdapter mEatCollectStatusCompanyDataAdapter;

    /**
     * Layout the base activity inflates before onCreate continues, so the findViewById calls in
     * initView have views to find.
     */
    @Override
    public int getContentViewById() {
        return R.layout.activity_collect_status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initViewLayout, because the chart managers and the time manager
        // are built on views that initView looks up.
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("餐厨垃圾收集");
        initView();
        initViewLayout();
    }

    /**
     * Wrap chart_collect and chart_company; they are null until initViewLayout runs, so
     * initTableConfig and initData depend on that call happening first.
     */
    private CombinedChartManager mCollectChartManager;
    private CombinedChartManager mCompanyChartManager;

    private void initView() {
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        ll_bucket_layout = (LinearLayout) findViewById(R.id.ll_bucket_layout);
        tv_bucket_num = (TextView) findViewById(R.id.tv_bucket_num);
        tv_collect_num = (TextView) findViewById(R.id.tv_collect_num);
        tv_enter_count = (TextView) findViewById(R.id.tv_enter_count);
        tv_company_count = (TextView) findViewById(R.id.tv_company_count);
        tv_car_count = (TextView) findViewById(R.id.tv_car_count);
        tv_img_table = (TextView) findViewById(R.id.tv_img_table);
        tv_img_table2 = (TextView) findViewById(R.id.tv_img_table2);
        ll_list_layout = (LinearLayout) findViewById(R.id.ll_list_layout);
        tv_list_table = (TextView) findViewById(R.id.tv_list_table);
        tv_list_table2 = (TextView) findViewById(R.id.tv_list_table2);
        ll_table_layout = (LinearLayout) findViewById(R.id.ll_table_layout);
        chart_collect = (CombinedChart) findViewById(R.id.chart_collect);
        chart_company = (CombinedChart) findViewById(R.id.chart_company);
        lv_data_list = (ListView) findViewById(R.id.lv_data_list);
        lv_area_data_list = (ListView) findViewById(R.id.lv_area_data_list);
        ll_list_layout2 = (LinearLayout) findViewById(R.id.ll_list_layout2);
        ll_table_layout2 = (LinearLayout) findViewById(R.id.ll_table_layout2);
        ll_collect_area_layout = (LinearLayout) findViewById(R.id.ll_collect_area_layout);
        ll_current_collect_layout = (LinearLayout) findViewById(R.id.ll_current_collect_layout);
        tv_all_company_num = (TextView) findViewById(R.id.tv_all_company_num);
        tv_receiver_company_num = (TextView) findViewById(R.id.tv_receiver_company_num);

        setSimpleClick(new int[]{
                R.id.tv_statistics_type, R.id.tv_img_table, R.id.tv_list_table});
        setSimpleClick(new int[]{
                R.id.tv_img_table2, R.id.tv_list_table2});
        setSimpleClick(R.id.tv_uncollected_company);

    }


    /**
     * Both flags start true, so the first onPageChanged shows the charts and hides the lists. The
     * listener is attached last, after the charts and adapters exist, so any callback that leads
     * to initData finds them ready.
     */
    private void initViewLayout() {
        isShowImageTable = true;
        isShowImageTable2 = true;
        mCollectChartManager = new CombinedChartManager(chart_collect);
        mCompanyChartManager = new CombinedChartManager(chart_company);
        initTableConfig();
        mEatCollectStatusCollectDataAdapter = new EatCollectStatusCollectDataAdapter(mContext);
        mEatCollectStatusCompanyDataAdapter = new EatCollectStatusCompanyDataAdapter(mContext);

        mTimeSelectManager = new TimeSelectManager(findViewById(R.id.ll_area_layout));
        // Hands the manager to the base activity's run-period hook.
        setActivityRunPeriodListenerListener(mTimeSelectManager);
        mTimeSelectManager.setListener(mOperationListener);
    }

    /**
     * The collect chart draws bars first and the line second, so the car-trip line sits on top of
     * the bars; the company chart only has bars. LargeValueFormatter shortens big axis numbers, so
     * 1500 shows as 1.5k on both axes of both charts.
     */
    private void initTableConfig() {
        //初始化表格
        mCollectChartManager.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE,
        });

        mCompanyChartManager.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR
        });
        mCollectChartManager.getAxisLeft().setValueFormatter(new LargeValueFormatter());
        mCollectChartManager.getAxisRight().setValueFormatter(new LargeValueFormatter());

        mCompanyChartManager.getAxisLeft().setValueFormatter(new LargeValueFormatter());
        mCompanyChartManager.getAxisRight().setValueFormatter(new LargeValueFormatter());
    }

    /**
     * Fills every part of the screen from one response: the summary texts, both lists, and then
     * both charts.
     */
    private void initData(final CollectStatusDataInfo dataInfo) {
        // When the response has no totals block, every summary field shows "0" instead of keeping
        // the previous period's figures.
        if (dataInfo.getTotalData() != null) {
            tv_bucket_num.setText(dataInfo.getTotalData().getBucketCount());
            tv_collect_num.setText(dataInfo.getTotalData().getCollectCount());
            tv_enter_count.setText(String.valueOf(dataInfo.getTotalData().getApproachCount()));
            tv_company_count.setText(String.valueOf(dataInfo.getTotalData().getCollectCompanyCount()));
            tv_car_count.setText(dataInfo.getTotalData().getCarCount());
            tv_all_company_num.setText(dataInfo.getTotalData().getPlanCompanyCount());
            tv_receiver_company_num.setText(dataInfo.getTotalData().getActualCompanyCount());
        } else {
            tv_bucket_num.setText("0");
            tv_collect_num.setText("0");
            tv_enter_count.setText("0");
            tv_company_count.setText("0");
            tv_car_count.setText("0");
            tv_all_company_num.setText("0");
            tv_receiver_company_num.setText("0");
        }
        // The adapters are set on the list views after the data is loaded, so each refresh rebinds
        // the lists with the new rows.
        mEatCollectStatusCollectDataAdapter.addAllData(dataInfo.getCollectListData());
        mEatCollectStatusCompanyDataAdapter.addAllData(dataInfo.getCompanyListData());
        lv_data_list.setAdapter(mEatCollectStatusCollectDataAdapter);
        lv_area_data_list.setAdapter(mEatCollectStatusCompanyDataAdapter);
        //初始化表格数据
        CombinedData combinedData = new CombinedData();
        combinedData.setData(generateBarDataToCollect(dataInfo));
        // The maximum is taken while the CombinedData holds only the bars, so the left axis gets
        // 20% headroom over the tallest bar alone. A top bar of 500 gives an axis maximum of 600;
        // the line is plotted on the right axis, so it is left out of this maximum.
        mCollectChartManager.getAxisLeft().setAxisMaximum(combinedData.getYMax() * 1.2f);
        combinedData.setData(generateLineData(dataInfo));
        // Read after the line is added, so the largest x of either series counts; the 1.2 leaves
        // room after the last group, for example a largest x of 4 gives an axis maximum of 5.2.
        mCollectChartManager.getXAxis().setAxisMaximum(combinedData.getXMax() + 1.2f);
        mCollectChartManager.setData(combinedData);
        // Replaces any formatter set on this axis during the bar-building calls. (int) truncates,
        // so every x from 2.0 to 2.99 labels as the area of collect row 2. An index outside the
        // list, or a null list, throws inside the try, and the label falls back to the raw number,
        // such as "7.0".
        mCollectChartManager.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String date = "";
                try {
                    date = dataInfo.getCollectListData().get((int) value).getArea();
                } catch (Exception e) {
                    e.printStackTrace();
                    date = String.valueOf(value);
                }
                return date;
            }
        });
        mCollectChartManager.show();

        // A fresh CombinedData, so the company chart does not inherit the collect chart's bar and
        // line sets.
        combinedData = new CombinedData();
        combinedData.setData(generateBarDataToCompany(dataInfo));
        mCompanyChartManager.getXAxis().setAxisMaximum(combinedData.getXMax() + 1.2f);
        // The company chart gets 10% headroom over its tallest bar, so a top value of 40 gives an
        // axis maximum of 44.
        mCompanyChartManager.getAxisLeft().setAxisMaximum(combinedData.getYMax() * 1.1f);
        mCompanyChartManager.setData(combinedData);
        mCompanyChartManager.show();
    }

    /**
     * Builds one line series of car trips, with x equal to the row index and y equal to that row's
     * getCarTimes(). The line is bound to the right axis, so trip counts scale apart from the
     * tonnage bars on the left.
     */
    private LineData generateLineData(final CollectStatusDataInfo dataInfo) {

        LineData d = null;
        if (dataInfo.getCollectListData() != null && dataInfo.getCollectListData().size() > 0) {
            ArrayList<Entry> entries_car = new ArrayList<>();
            for (int index = 0; index < dataInfo.getCollectListData().size(); index++) {
                entries_car.add(new Entry(index, dataInfo.getCollectListData().get(index).getCarTimes()));
            }
            d = new LineDataSetBuilder.Builder(entries_car, "车次")
                    .setColor(Color.rgb(240, 238, 70))
                    .setLineWidth(2.5f)
                    .setCircleColor(Color.rgb(240, 238, 70))
                    .setCircleRadius(5f)
                    .setFillColor(Color.rgb(240, 238, 70))
                    .setMode(LineDataSet.Mode.CUBIC_BEZIER)
                    .setDrawValues(true)
                    .setValueTextSize(10f)
                    .setValueTextColor(Color.rgb(240, 238, 70))
                    .setAxisDependency(YAxis.AxisDependency.RIGHT)
                    .createData();

        } else {
            // With a null or empty list, the result is a styled but empty LineData rather than
            // null, so initData can always add it to the chart.
            d = new LineDataSetBuilder.Builder(new ArrayList<Entry>(), "车次")
                    .setColor(Color.rgb(240, 238, 70))
                    .setLineWidth(2.5f)
                    .setCircleColor(Color.rgb(240, 238, 70))
                    .setCircleRadius(5f)
                    .setFillColor(Color.rgb(240, 238, 70))
                    .setMode(LineDataSet.Mode.CUBIC_BEZIER)
                    .setDrawValues(true)
                    .setValueTextSize(10f)
                    .setValueTextColor(Color.rgb(240, 238, 70))
                    .setAxisDependency(YAxis.AxisDependency.RIGHT)
                    .createData();
        }
        return d;
    }

    //收运量与进厂量
    private BarData generateBarDataToCollect(final CollectStatusDataInfo dataInfo) {
        BarData d = null;
        float barWidth = 0.45f; // x2 dataset
        // (0.45 + 0.02) * 2 + 0.06 = 1.00 -> interval per "group"
        float groupSpace = 0.06f;
        float barSpace = 0.02f;
        if (dataInfo.getCollectListData() != null && dataInfo.getCollectListData().size() != 0) {
            ArrayList<BarEntry> entries_producer = new ArrayList<>();
            ArrayList<BarEntry> entries_machining = new ArrayList<>();
            for (int index = 0; index < dataInfo.getCollectListData().size(); index++) {
                CollectStatusCollectDataInfo collectDataInfo = dataInfo.getCollectListData().get(index);
                // The x passed here does not place the bar: groupBars in MPAndroidChart rewrites
                // each entry's x to its slot in its group.
                entries_producer.add(new BarEntry(0, collectDataInfo.getCollectCount()));
                entries_machining.add(new BarEntry(0, collectDataInfo.getApproachCount()));
            }

            BarDataSet set1 = new BarDataSetBuilder.Builder(entries_producer, "收运量")
                    .setColor(Color.rgb(60, 220, 78))
                    .setValueTextColor(Color.rgb(60, 220, 78))
                    .setValueTextSize(10f)
                    .setAxisDependency(YAxis.AxisDependency.LEFT)
                    .create();
            BarDataSet set2 = new BarDataSetBuilder.Builder(entries_machining, "进厂量")
                    .setColors(new int[]{Color.rgb(61, 165, 255)})
                    .setValueTextColor(Color.rgb(61, 165, 255))
                    .setValueTextSize(10f)
                    .setAxisDependency(YAxis.AxisDependency.LEFT)
                    .create();
            d = new BarData(set1, set2);
            d.setBarWidth(barWidth);
            // Groups start at x 0, and the spacing adds up to 1.0 per group, so both bars of row i
            // fall inside [i, i+1). Truncating an axis value in the formatters therefore lands on
            // row i.
            d.groupBars(0f, groupSpace, barSpace);
            // Although it is built here, this formatter is installed on the company chart and
            // labels its axis with company row areas. Out-of-range or missing rows fall back to
            // the numeric value.
            mCompanyChartManager.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String date = "";
                    try {
                        date = dataInfo.getCompanyListData().get((int) value).getArea();
                    } catch (Exception e) {
                        date = String.valueOf(value);
                    }
                    return date;
                }
            });
        } else {
            // With no collect rows, the two bar series are empty but keep the same colours, labels
            // and grouping, so the chart gets a BarData object rather than null.
            BarDataSet set1 = new BarDataSetBuilder.Builder(new ArrayList<BarEntry>(), "收运量")
                    .setColor(Color.rgb(60, 220, 78))
                    .setValueTextColor(Color.rgb(60, 220, 78))
                    .setValueTextSize(10f)
                    .setAxisDependency(YAxis.AxisDependency.LEFT)
                    .create();
            BarDataSet set2 = new BarDataSetBuilder.Builder(new ArrayList<BarEntry>(), "进厂量")
                    .setColors(new int[]{Color.rgb(61, 165, 255)})
                    .setValueTextColor(Color.rgb(61, 165, 255))
                    .setValueTextSize(10f)
                    .setAxisDependency(YAxis.AxisDependency.LEFT)
                    .create();
            d = new BarData(set1, set2);
            d.setBarWidth(barWidth);
            d.groupBars(0f, groupSpace, barSpace);
            mCompanyChartManager.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String date = "";
                    try {
                        date = dataInfo.getCompanyListData().get((int) value).getArea();
                    } catch (Exception e) {
                        date = String.valueOf(value);
                    }
                    return date;
                }
            });
        }
        return d;
    }


    /**
     * Builds the planned versus actual company counts for each company row at x equal to the row
     * index, grouped with the same spacing as the collect bars.
     */
    private BarData generateBarDataToCompany(final CollectStatusDataInfo dataInfo) {
        BarData d = null;
        float barWidth = 0.45f; // x2 dataset
        // (0.45 + 0.02) * 2 + 0.06 = 1.00 -> interval per "group"
        float groupSpace = 0.06f;
        float barSpace = 0.02f;
        if (dataInfo.getCompanyListData() != null && dataInfo.getCompanyListData().size() != 0) {
            ArrayList<BarEntry> entries_producer = new ArrayList<>();
            ArrayList<BarEntry> entries_machining = new ArrayList<>();
            for (int index = 0; index < dataInfo.getCompanyListData().size(); index++) {
                CollectStatusCompanyDataInfo companyDataInfo = dataInfo.getCompanyListData().get(index);
                entries_producer.add(new BarEntry(index, companyDataInfo.getPlanCollectCompany()));
                entries_machining.add(new BarEntry(index, companyDataInfo.getActualCollectCompany()));
            }

            BarDataSet set1 = new BarDataSetBuilder.Builder(entries_producer, "应收企业")
                    .setColor(Color.rgb(60, 220, 78))
                    .setValueTextColor(Color.rgb(60, 220, 78))
                    .setValueTextSize(10f)
                    .setAxisDependency(YAxis.AxisDependency.LEFT)
                    .create();
            BarDataSet set2 = new BarDataSetBuilder.Builder(entries_machining, "实收企业数")
                    .setColors(new int[]{Color.rgb(61, 165, 255)})
                    .setValueTextColor(Color.rgb(61, 165, 255))
                    .setValueTextSize(10f)
                    .setAxisDependency(YAxis.AxisDependency.LEFT)
                    .create();
            d = new BarData(set1, set2);
            d.setBarWidth(barWidth);
            d.groupBars(0f, groupSpace, barSpace);
            // This branch installs a collect-row area formatter on the collect chart. initData
            // replaces that formatter right after this method returns, so the company chart keeps
            // the formatter set during generateBarDataToCollect.
            mCollectChartManager.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String date = "";
                    try {
                        date = dataInfo.getCollectListData().get((int) value).getArea();
                    } catch (Exception e) {
                        date = String.valueOf(value);
                    }
                    return date;
                }
            });


        } else {
            // In this empty case the legend labels are the same company labels used above.
            BarDataSet set1 = new BarDataSetBuilder.Builder(new ArrayList<BarEntry>(), "应收企业")
                    .setColor(Color.rgb(60, 220, 78))
                    .setValueTextColor(Color.rgb(60, 220, 78))
                    .setValueTextSize(10f)
                    .setAxisDependency(YAxis.AxisDependency.LEFT)
                    .create();
            BarDataSet set2 = new BarDataSetBuilder.Builder(new ArrayList<BarEntry>(), "实收企业数")
                    .setColors(new int[]{Color.rgb(61, 165, 255)})
                    .setValueTextColor(Color.rgb(61, 165, 255))
                    .setValueTextSize(10f)
                    .setAxisDependency(YAxis.AxisDependency.LEFT)
                    .create();
            d = new BarData(set1, set2);
            d.setBarWidth(barWidth);
            d.groupBars(0f, groupSpace, barSpace);
            // Only in this empty branch does the company chart receive a company-area formatter
            // here; with no rows every label falls back to the numeric value.
            mCompanyChartManager.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String date = "";
                    try {
                        date = dataInfo.getCompanyListData().get((int) value).getArea();
                    } catch (Exception e) {
                        date = String.valueOf(value);
                    }
                    return date;
                }
            });

        }
        return d;
    }

    /**
     * The time selector's callbacks: a page change refreshes the views and then requests data for
     * the new period, and a time tap opens the picker that matches the current page.
     */
    private TimeSelectManager.OperationListener mOperationListener = new TimeSelectManager.OperationListener() {
        @Override
        public void onPageChanged() {
            CollectStatusActivity.this.onPageChanged();
            reqGetLiveData();
        }

        @Override
        public void onSelectTime() {
            // Index 1 opens a day picker, 2 a month picker and 3 a year picker, each seeded with
            // the current time; any other index opens nothing.
            switch (mTimeSelectManager.getCurrentIndex()) {
                case 1:
                    TimeSelectUtil.showDayTimeDialog(getSupportFragmentManager(), mTimeSelectManager, mTimeSelectManager.getCurrentTime());
                    break;
                case 2:
                    TimeSelectUtil.showMonthTimeDialog(getSupportFragmentManager(), mTimeSelectManager, mTimeSelectManager.getCurrentTime());
                    break;
                case 3:
                    TimeSelectUtil.showYearTimeDialog(getSupportFragmentManager(), mTimeSelectManager, mTimeSelectManager.getCurrentTime());
                    break;
            }
        }
    };

    /**
     * Each toggle acts only when the state actually changes, so a second tap on the active tab
     * does nothing. A change calls the activity's onPageChanged, which only redraws visibility; it
     * does not fetch data, since the chart and the list already hold the same data.
     */
    @Override
    protected void onSimpleClick(android.view.View v, int id) {
        super.onSimpleClick(v, id);
        switch (id) {
            case R.id.tv_img_table2:
                if (!isShowImageTable2) {
                    isShowImageTable2 = true;
                    onPageChanged();
                }
                break;
            case R.id.tv_list_table2:
                if (isShowImageTable2) {
                    isShowImageTable2 = false;
                    onPageChanged();
                }
                break;
            case R.id.tv_img_table:
                if (!isShowImageTable) {
                    isShowImageTable = true;
                    onPageChanged();
                }
                break;
            case R.id.tv_list_table:
                if (isShowImageTable) {
                    isShowImageTable = false;
                    onPageChanged();
                }
                break;
            case R.id.tv_uncollected_company:
                // The uncollected-company screen receives the selected time under the
                // "IntentModel" extra, so it shows the same period as this screen.
                Intent intent = new Intent(mContext, UncollectedCompanyActivity.class);
                intent.putExtra("IntentModel", mTimeSelectManager.getCurrentTime());
                startActivity(intent);
                break;
        }
    }

    /**
     * Recomputes the whole visible state from the current page index and both flags, so it can be
     * called any number of times. The three day-only sections use the Gone helper, while each
     * chart/list pair uses the Invisible helper with opposite conditions, so one of the pair is
     * always shown.
     */
    private void onPageChanged() {
        tv_second_title.setText(mTimeSelectManager.getCurrentTimeStr() + "餐厨垃圾统计数据");
        tv_img_table.setSelected(isShowImageTable);
        tv_list_table.setSelected(!isShowImageTable);
        tv_img_table2.setSelected(isShowImageTable2);
        tv_list_table2.setSelected(!isShowImageTable2);
        ViewMeasureUtils.initViewVisibilityWithGone(ll_current_collect_layout, mTimeSelectManager.getCurrentIndex() == 1);
        ViewMeasureUtils.initViewVisibilityWithGone(ll_collect_area_layout, mTimeSelectManager.getCurrentIndex() == 1);
        ViewMeasureUtils.initViewVisibilityWithGone(ll_bucket_layout, mTimeSelectManager.getCurrentIndex() == 1);
        ViewMeasureUtils.initViewVisibilityWithInvisible(ll_table_layout, isShowImageTable);
        ViewMeasureUtils.initViewVisibilityWithInvisible(ll_table_layout2, isShowImageTable2);
        ViewMeasureUtils.initViewVisibilityWithInvisible(ll_list_layout, !isShowImageTable);
        ViewMeasureUtils.initViewVisibilityWithInvisible(ll_list_layout2, !isShowImageTable2);
    }

    /**
     * Requests the selected period's data, keyed by the manager's getCurrentTimeStr2() value under
     * "date".
     */
    public void reqGetLiveData() {
        String url = "http://203.0.113.10:9190/rest/api/czhw/getCollectData";
        Map<String, Object> params = new HashMap<>();
        params.put("date", mTimeSelectManager.getCurrentTimeStr2());
        HttpSecondUtil.get(url, params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                Gson gson = new Gson();
                // Only the "data" field of the response is parsed. If Gson yields null, initData
                // is skipped and the screen keeps whatever it showed before.
                CollectStatusDataInfo dataInfo = gson.fromJson(jsonObject.optString("data"), CollectStatusDataInfo.class);
                if (dataInfo != null) {
                    initData(dataInfo);
                }
            }

            @Override
            public void onFailed(int code, String msg, String exception) {
                super.onFailed(code, msg, exception);
                // The error view's retry action reissues the same request, reading the period from
                // the manager again at retry time.
                showNetWorkErrorView(new Runnable() {
                    @Override
                    public void run() {
                        reqGetLiveData();
                    }
                });
            }
        });
    }
}
