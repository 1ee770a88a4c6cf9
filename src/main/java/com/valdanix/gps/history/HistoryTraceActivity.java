/*
 * Shows one vehicle's recorded route for a single day on the map and replays it. The car id and a
 * Calendar come from the intent. getCarSectionData fetches that day's time sections, and
 * setSubTrackData lists them in the sliding drawer, checks them all and calls onQueryClick.
 * checkTime merges the checked sections into one start/end span, queryCarHistoryData fetches the
 * positions in it, and parseCarHisData hands the converted points to TrackOperationManager. That
 * manager drives playback and reports status and progress back through mTrackOperationListener.
 * Row selection is shared state: SubTrack.checked/enable, keyMap and the select-all box are kept
 * in step, and the rows kept enabled only allow a contiguous selection to grow.
 */
package com.valdanix.gps.history;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.valdanix.baidu.base.BaseMapActivity;
import com.valdanix.baidu.track.TrackLatLng;
import com.valdanix.baidu.track.TrackOperationListener;
import com.valdanix.baidu.track.TrackOperationManager;
import com.valdanix.baidu.track.TrackPlayStatusEnum;
import com.valdanix.baidu.utils.LocationTransUtils;
import com.valdanix.common.utils.JsonUtils;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.gps.R;
import com.valdanix.gps.bean.CarHistoryPosition;
import com.valdanix.gps.bean.SubTrack;
import com.valdanix.gps.utils.Common;
import com.valdanix.gps.utils.DateUtil;
import com.valdanix.gps.utils.WrappingSlidingDrawer;
import com.valdanix.log.VorLog;
import com.valdanix.maintenanceregist.utils.DealText;
import com.valdanix.widget.date.DateTimePickerManager;
import com.valdanix.widget.date.IDateTimePicker;
import com.valdanix.widget.recycleview.adapter.CommonAdapter;
import com.valdanix.widget.recycleview.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HistoryTraceActivity extends BaseMapActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private Button mRequestTackData;
    private CheckBox mSelectAllBox;
    private WrappingSlidingDrawer mSlidingdrawer;
    private ImageView mHandle;
    private TextView mCurrentDate;

    /**
     * Backing list of the adapter; it is the same instance passed to CommonAdapter, so it is
     * refilled with clear/addAll and never reassigned.
     */
    private List<SubTrack> mTrackList;
    private String mSelectCarId;
    private Calendar mSelectCalendar;

    private RecyclerView mTimeSection;
    private CommonAdapter<SubTrack> mAdapter;

    /**
     * Latest positions response; parseCarHisData reads it after queryCarHistoryData has checked
     * that it holds more than two entries.
     */
    private List<CarHistoryPosition> dataList;

    ViewGroup mPlayGroup;
    TextView tv_play;
    LinearLayout ll_play;
    /**
     * Whether the condition panel and drawer are shown; the toolbar item flips it and swaps the
     * icon to offer the opposite action.
     */
    boolean isOpen = true;
    SeekBar mSeekBar;
    RadioGroup rg;
    TextView tv_play_process;
    private TrackOperationManager mTrackOperationManager;
    /**
     * Last status reported by the manager; the play/pause button reads it to decide whether a tap
     * pauses or resumes.
     */
    TrackPlayStatusEnum mTrackPlayStatusEnum;
    LinearLayout contidiotnGroup;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_gps_m_history_trace;
    }

    @Override
    protected String getToolbarTite() {
        return "历史轨迹";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initGpsData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_car_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        int id = item.getItemId();
        if (id == R.id.action_car_scale) {
            if (points_total.size() <= 2) {
                showToast("暂无轨迹点");
            } else {
                // When shown, hide the panel and close the drawer so the map is unobstructed;
                // otherwise bring both back.
                if (isOpen) {
                    item.setIcon(R.mipmap.ic_gps_m_open);
                    contidiotnGroup.setVisibility(View.GONE);
                    mSlidingdrawer.close();
                } else {
                    item.setIcon(R.mipmap.ic_gps_m_his_close);
                    contidiotnGroup.setVisibility(View.VISIBLE);
                    mSlidingdrawer.open();
                }
                isOpen = !isOpen;

            }
        } else {
            // Any other item, such as the toolbar's back arrow, closes the screen.
            finish();
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    protected void initBaiduData() {
        //不需要调用父类
    }

    /**
     * Views and the adapter are set up first, because the query below may return and fill
     * mTrackList. Nothing is requested without a car id, and a missing Calendar only shows a
     * message.
     */
    protected void initGpsData() {
        initViews();
        initSlidingdrawer();
        initTrackSection();
        mSelectCarId = getIntent().getStringExtra("carId");
        mSelectCalendar = (Calendar) getIntent().getSerializableExtra("time");


        if (!TextUtils.isEmpty(mSelectCarId)) {
            if (mSelectCalendar == null) {
                showToast("查询时间不能为空");
            } else {
                // Stores the calendar and shows its date before getCarSectionData reads
                // mSelectCalendar to build the day's range.
                onDatePickerSelect(mSelectCalendar);
                getCarSectionData();
            }
        }
    }

    private void initViews() {
        // mTrackOperationListener is a field initializer, so it is already assigned here even
        // though it is declared further down.
        mTrackOperationManager = new TrackOperationManager(mContext, mMapView, mTrackOperationListener);
        setActivityRunPeriodListenerListener(mTrackOperationManager);

        tv_play = (TextView) findViewById(R.id.tv_play);
        ll_play = (LinearLayout) findViewById(R.id.ll_play);
        ll_play.setOnClickListener(this);

        mHandle = (ImageView) findViewById(R.id.handle);
        mTimeSection = (RecyclerView) findViewById(R.id.timeSection);

        mRequestTackData = (Button) findViewById(R.id.requestTackData);
        mRequestTackData.setOnClickListener(this);
        mSlidingdrawer = (WrappingSlidingDrawer) findViewById(R.id.slidingdrawer);

        mCurrentDate = (TextView) findViewById(R.id.currentDate);
        mSelectAllBox = (CheckBox) findViewById(R.id.selectAll);
        mSelectAllBox.setOnCheckedChangeListener(this);
        mPlayGroup = (ViewGroup) findViewById(R.id.playGroup);
        contidiotnGroup = (LinearLayout) findViewById(R.id.contidiotnGroup);
        // An empty click listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the map underneath.
        contidiotnGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        rg = (RadioGroup) findViewById(R.id.rg);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        tv_play_process = (TextView) findViewById(R.id.tv_play_process);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button maps to a playback speed factor of 1, 5, 10 or 20.
                if (checkedId == R.id.rb1) {
                    mTrackOperationManager.setSpeed(1);
                } else if (checkedId == R.id.rb2) {
                    mTrackOperationManager.setSpeed(5);
                } else if (checkedId == R.id.rb3) {
                    mTrackOperationManager.setSpeed(10);
                } else if (checkedId == R.id.rb4) {
                    mTrackOperationManager.setSpeed(20);
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress comes from integer division in the listener, so the last point may
                // never give exactly 100; for example, index 49 of 50 gives 98, which is shown as
                // 100%.
                if (progress >= 98) {
                    tv_play_process.setText("100%");
                } else {
                    tv_play_process.setText(progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, seek the manager to the chosen percentage, switch the button to its
                // playing look, then resume playback.
                int progress = seekBar.getProgress();
                mTrackOperationManager.setProgress(progress);
                showPlay(true);
                mTrackOperationManager.onPlayTrack();
            }
        });

    }

    private void initSlidingdrawer() {
        mSlidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                mHandle.setImageResource(R.mipmap.ic_gps_m_tu_down);
            }
        });
        mSlidingdrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                mHandle.setImageResource(R.mipmap.ic_gps_m_tu_up);
            }
        });
    }

    /**
     * Checking marks every section checked and enabled and records each position in keyMap.
     * Unchecking clears keyMap but leaves every row enabled so any row can start a new selection.
     * Neither branch queries; the user presses the request button.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (Common.isNotEmpty(mTrackList)) {
            if (isChecked) {
                for (int j = 0; j < mTrackList.size(); j++) {
                    SubTrack subTrack = mTrackList.get(j);
                    subTrack.checked = true;
                    subTrack.enable = true;
                    keyMap.put(j, subTrack.getStartTime() + "," + subTrack.getEndTime());
                }
            } else {
                keyMap.clear();
                for (int j = 0; j < mTrackList.size(); j++) {
                    SubTrack subTrack = mTrackList.get(j);
                    subTrack.checked = false;
                    subTrack.enable = true;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setAllCheckStatus() {
        // The listener is detached so that setChecked does not fire onCheckedChanged, which would
        // overwrite the per-row selection with all or nothing.
        mSelectAllBox.setOnCheckedChangeListener(null);

        if (checkTimeList()) {
            mSelectAllBox.setChecked(true);
        } else {
            mSelectAllBox.setChecked(false);
        }
        mSelectAllBox.setOnCheckedChangeListener(this);
    }

    /**
     * True only when the list exists and every section is checked; an empty list also yields true
     * because the loop never returns false.
     */
    private boolean checkTimeList() {
        if (mTrackList != null) {
            for (SubTrack subTrack : mTrackList) {
                if (!subTrack.checked) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Maps row position to "start,end" of each checked section; the code below uses only its keys,
     * to find the lowest and highest checked positions.
     */
    private Map<Integer, String> keyMap = new HashMap<>();

    private void initTrackSection() {
        mTrackList = new ArrayList<>();

        mAdapter = new CommonAdapter<SubTrack>(mContext, R.layout.item_gps_m_car_track, mTrackList) {
            @Override
            protected void convert(ViewHolder holder, final SubTrack subTrack, final int position) {
                holder.setText(R.id.startTime, subTrack.startTime);
                holder.setText(R.id.endTime, subTrack.endTime);
                CheckBox checked = (CheckBox) holder.getView(R.id.checked);
                View group = holder.getView(R.id.group);
                checked.setChecked(subTrack.checked);
                // Holders are recycled, so the previous row's listener is cleared before a new one
                // is attached.
                group.setOnClickListener(null);

                // Only enabled rows react to taps. A tap checks an unchecked row, or routes the
                // uncheck through deleteKeyMap so the selection stays contiguous. The enabled
                // window and the select-all box are then recomputed.
                if (subTrack.enable) {
                    checked.setEnabled(true);
                    group.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!subTrack.checked) {
                                subTrack.checked = true;
                                keyMap.put(position, subTrack.getStartTime() + "," + subTrack.getEndTime());
                            } else {
                                deleteKeyMap(position);
                            }
                            checkCheckSelected();
                            setAllCheckStatus();
                        }
                    });
                } else {
                    checked.setEnabled(false);
                }
            }
        };
        mTimeSection.setLayoutManager(new LinearLayoutManager(mContext));
        mTimeSection.setAdapter(mAdapter);
    }

    /**
     * Unchecking inside the checked run also unchecks every row from there to the end of the list,
     * while an end of the run is unchecked alone. For example, with 2..5 checked, unchecking 3
     * clears 3, 4 and 5 and leaves 2, but unchecking 5 clears only 5. A position outside both
     * cases changes nothing.
     */
    private void deleteKeyMap(int position) {
        int max = 0;
        int count = mAdapter.getItemCount();
        int min = count;
        if (keyMap != null && !keyMap.isEmpty()) {
            for (Map.Entry<Integer, String> entry : keyMap.entrySet()) {
                int key = entry.getKey();
                if (key <= min) {
                    min = key;
                }
                if (key >= max) {
                    max = key;
                }
            }
        }

        if (position < max && position > min) {
            for (int i = position; i < count; i++) {
                SubTrack subTrack = mTrackList.get(i);
                subTrack.checked = false;
                keyMap.remove(new Integer(i));
            }
        } else if (position == max || position == min) {
            SubTrack subTrack = mTrackList.get(position);
            subTrack.checked = false;
            keyMap.remove(new Integer(position));
        }
    }

    /**
     * Enables only rows from one before the lowest to one after the highest checked position, so a
     * selection can grow only by an adjacent row. For example, with 6 rows and 2 and 3 checked,
     * rows 1 to 4 stay enabled and rows 0 and 5 are disabled. With nothing checked, every row is
     * enabled.
     */
    private void checkCheckSelected() {
        int max = 0;
        int count = mAdapter.getItemCount();
        int min = count;
        if (keyMap != null && !keyMap.isEmpty()) {
            for (Map.Entry<Integer, String> entry : keyMap.entrySet()) {
                int key = entry.getKey();
                if (key <= min) {
                    min = key;
                }
                if (key >= max) {
                    max = key;
                }
            }

            if (min > 0) {
                min--;
            }
            // max may reach count, which is harmless because the loop below stops at count - 1.
            if (max < count) {
                max++;
            }
        } else {
            min = 0;
            max = count;
        }

        for (int i = 0; i < count; i++) {

            SubTrack subTrack = mTrackList.get(i);
            if (i < min || i > max) {
                subTrack.enable = false;
            } else {
                subTrack.enable = true;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The box is first reset silently so the reset does not touch row state. For a non-empty list,
     * setChecked(true) is called with the listener attached, so onCheckedChanged checks every row
     * and fills keyMap. onQueryClick then fetches the whole day's span at once. An empty or null
     * list hides the drawer.
     */
    private void setSubTrackData(List<SubTrack> list) {
        mSelectAllBox.setOnCheckedChangeListener(null);
        mSelectAllBox.setChecked(false);
        mSelectAllBox.setOnCheckedChangeListener(this);
        keyMap.clear();
        mTrackList.clear();
        if (list != null && !list.isEmpty()) {
            mSlidingdrawer.setVisibility(View.VISIBLE);
            mTrackList.addAll(list);
            mSelectAllBox.setChecked(true);
            onQueryClick();
        } else {
            showToast("获取时间段为空");
            mSlidingdrawer.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.queryDate) {
            setDate();
        } else if (i == R.id.trace) {
            getCarSectionData();
        } else if (i == R.id.ll_play) {
            // Decides by the last reported status rather than the button text, so the button
            // follows the manager even after it ends playback by itself.
            if (mTrackPlayStatusEnum == TrackPlayStatusEnum.PLAYING) {
                mTrackOperationManager.onPauseTrack();
                showPlay(false);
            } else {
                showPlay(true);
                mTrackOperationManager.onPlayTrack();
            }
        } else if (i == R.id.requestTackData) {
            onQueryClick();
        }
    }

    /**
     * Only swaps text, background and icon; it does not start or stop playback itself. It returns
     * silently if tv_play was never bound.
     */
    void showPlay(boolean isPlay) {
        if (tv_play != null) {
            if (isPlay) {
                tv_play.setText("暂停播放");
                ll_play.setBackground(getResources().getDrawable(R.drawable.shape_circle_b_red));
                DealText.setLeftImage(mContext, tv_play, R.mipmap.ic_gps_m_pause);
            } else {
                tv_play.setText("开始播放");
                ll_play.setBackground(getResources().getDrawable(R.drawable.btn_selector_common));
                DealText.setLeftImage(mContext, tv_play, R.mipmap.ic_gps_m_play);
            }
        }
    }

    /**
     * Changes the shared mSelectCalendar in place: first to 00:00:00 for the start, then to
     * 23:59:59 for the end, so the calendar is left at the end of the selected day.
     */
    private Pair<String, String> getStartAndEndtime() {
        mSelectCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mSelectCalendar.set(Calendar.MINUTE, 0);
        mSelectCalendar.set(Calendar.SECOND, 0);
        String startTime = DateUtil.format2(mSelectCalendar.getTime());
        mSelectCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mSelectCalendar.set(Calendar.MINUTE, 59);
        mSelectCalendar.set(Calendar.SECOND, 59);
        String endTime = DateUtil.format2(mSelectCalendar.getTime());

        Pair<String, String> pair = new Pair<>(startTime, endTime);
        return pair;
    }

    /**
     * A progress dialog is shown here and hidden in both callbacks; without a car id nothing is
     * sent.
     */
    private void getCarSectionData() {
        if (StringUtils.isEmpty(mSelectCarId)) {
            showToast("请选择车辆");
            return;
        }

        initProgress("分段轨迹获取中...");
        Map<String, Object> params = new HashMap<>();
        Pair<String, String> startAndEndtime = getStartAndEndtime();
        params.put("carId", mSelectCarId);
        params.put("startTime", startAndEndtime.first);
        params.put("endTime", startAndEndtime.second);

        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/queryTrackList", params, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                hideProgress();
                // The sections arrive as a JSON array under "data"; if parsing yields null,
                // setSubTrackData treats it as empty.
                String json = result.optString("data");
                List<SubTrack> list = JsonUtils.fromJson(json, new TypeToken<List<SubTrack>>() {
                });
                setSubTrackData(list);

            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                hideProgress();
                showToast("获取分段轨迹失败");
            }
        });
    }

    /**
     * Only a date is picked, not a time; choosing one updates the label and calendar, and fetching
     * the sections is left to the trace button.
     */
    public void setDate() {
        new DateTimePickerManager.Builder(getSupportFragmentManager())
                .enableTime(false)
                .setSelectCal(mSelectCalendar)
                .setPickerListener(new IDateTimePicker() {
                    @Override
                    public void getSelectCal(Calendar cal) {
                        onDatePickerSelect(cal);
                    }

                    @Override
                    public void getSelectCals(Calendar calstart, Calendar calend) {

                    }

                }).build();
    }

    private void onDatePickerSelect(Calendar cal) {
        mSelectCalendar = cal;
        String date = DateUtil.format1(mSelectCalendar.getTime());
        mCurrentDate.setText(date);
    }

    /**
     * checkTime returns null when no section is checked, and then only a message is shown.
     */
    private void onQueryClick() {
        Pair<String, String> time = checkTime();
        if (time == null) {
            showToast("请选择时间段");
        } else {
            queryCarHistoryData(time);
        }
    }

    /**
     * Fetches the positions over the merged span of the checked sections for the current car.
     */
    private void queryCarHistoryData(Pair<String, String> time) {
        initProgress("查询中……");
        Map<String, Object> params = new HashMap<>();
        params.put("carId", mSelectCarId);
        params.put("startTime", time.first);
        params.put("endTime", time.second);

        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/queryPositionList", params, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                hideProgress();
                dataList = JsonUtils.fromJson(result.optString("data"),
                        new TypeToken<List<CarHistoryPosition>>() {
                        });
                // Fewer than three points are rejected before any conversion.
                if (dataList == null || dataList.size() == 0) {
                    showToast("暂无历史轨迹");
                } else if (dataList.size() <= 2) {
                    showToast("历史轨迹点太少");
                } else {
                    parseCarHisData();
                }

            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                hideProgress();
                showToast("获取轨迹失败");

            }
        });
    }

    private List<TrackLatLng> points_total = new ArrayList<>();

    /**
     * Each position goes through LocationTransUtils.gcj2bd, and points that come back null are
     * dropped. That is why the count is checked again after the loop. A fresh list replaces any
     * earlier track, speed starts at 1, and the controls appear in their paused look.
     */
    private void parseCarHisData() {
        LatLng bd;
        points_total.clear();
        for (CarHistoryPosition carHis : dataList) {
            bd = LocationTransUtils.gcj2bd(carHis.getPosition());
            if (bd != null) {
                points_total.add(new TrackLatLng(bd, carHis.getEquipmentTime()));
            }
        }
        if (points_total.size() <= 2) {
            showToast("历史轨迹点太少");
            return;
        }
        mTrackOperationManager.addTrackLatLngData(points_total);
        mTrackOperationManager.setSpeed(1);
        contidiotnGroup.setVisibility(View.VISIBLE);
        showPlay(false);
    }

    /**
     * Takes the start of the first checked section and the end of the last one, in list order. For
     * example, with sections 08:00-09:00, 10:00-11:00 and 12:00-13:00 and the last two checked,
     * the span is 10:00 to 13:00. Because the enabled-row rules keep the selection contiguous, no
     * unchecked section lies inside the span.
     */
    private Pair<String, String> checkTime() {
        if (mTrackList != null) {
            String startTime = "";
            String endTime = "";
            for (SubTrack list : mTrackList) {
                if (list.checked) {
                    if (StringUtils.isEmpty(startTime)) {
                        startTime = list.getStartTime();
                    }
                    endTime = list.getEndTime();
                }
            }

            if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
                return null;
            }

            Pair<String, String> pair = new Pair<>(startTime, endTime);
            return pair;
        }
        return null;
    }

    /**
     * Receives playback events from the manager; UI changes are posted with runOnUiThread so they
     * run on the main thread.
     */
    private TrackOperationListener mTrackOperationListener = new TrackOperationListener() {
        @Override
        public void onStatusBack(TrackPlayStatusEnum statusEnum) {
            mTrackPlayStatusEnum = statusEnum;
            VorLog.i("statusEnum:" + statusEnum.getValue());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTrackPlayStatusEnum == TrackPlayStatusEnum.PLAYING) {
                        showPlay(true);
                    } else {
                        showPlay(false);
                    }
                }
            });
        }

        @Override
        public void onError(String error) {
            VorLog.i("error:" + error);
        }

        @Override
        public void progress(int currentIndex, int allIndex) {
            // Integer percentage of points played; for example, index 25 of 200 gives 12.
            mSeekBar.setProgress((currentIndex * 100) / allIndex);
            VorLog.i("currentIndex:" + currentIndex + " allIndex:" + allIndex);
        }

        @Override
        public void onStartTrack() {
            VorLog.i("开始轨迹");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPlay(false);
                }
            });
        }

        @Override
        public void onEndTrack() {

            // Marking the end as PAUSE makes the next tap on the play button start playback again
            // instead of trying to pause.
            mTrackPlayStatusEnum = TrackPlayStatusEnum.PAUSE;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPlay(false);
                }
            });
            VorLog.i("结束轨迹");
        }

        @Override
        public void onSpeed(int speed) {
            VorLog.i("statusEnum speed=" + speed);

        }
    };

}
