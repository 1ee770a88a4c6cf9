/*
 * Replays a person's location history on a Baidu map. initBaiduData builds the views and the
 * TrackOperationManager; when the intent carries personId, start and end, it requests the track.
 * The detailList of the first result entry becomes LatLng points, which parseCarHisData hands to
 * the manager. Playback status comes back through mTrackOperationListener, which stores it in
 * mTrackPlayStatusEnum, moves the seek bar and switches the play button, and onClick reads the
 * same status to choose between pause and play. The radio group sets the playback speed, and the
 * options menu shows or hides the control panel.
 */
package com.valdanix.gps.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.base.BaseMapActivity;
import com.valdanix.baidu.track.TrackOperationListener;
import com.valdanix.baidu.track.TrackOperationManager;
import com.valdanix.baidu.track.TrackPlayStatusEnum;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.gps.R;
import com.valdanix.gps.bean.PersonHistoryLocation;
import com.valdanix.log.VorLog;
import com.valdanix.maintenanceregist.utils.DealText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonHistoryTraceActivity extends BaseMapActivity implements View.OnClickListener {

    private TrackOperationManager mTrackOperationManager;
    RadioGroup rg;
    TextView tv_play;
    LinearLayout ll_play;
    TrackPlayStatusEnum mTrackPlayStatusEnum;
    SeekBar mSeekBar;
    TextView tv_play_process;
    /**
     * Points handed to the track manager. The list is cleared and refilled on each parse.
     */
    private List<LatLng> points_total = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_gps_m_person_history_trace;
    }

    @Override
    protected String getToolbarTite() {
        return "历史轨迹";
    }

    /**
     * Callbacks from TrackOperationManager. Every button update is posted with runOnUiThread
     * because it changes views.
     */
    private TrackOperationListener mTrackOperationListener = new TrackOperationListener() {

        @Override
        public void onStatusBack(TrackPlayStatusEnum statusEnum) {
            // The status is stored before the UI post, so onClick sees the latest status even
            // before the button redraws.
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

            // Turns the playback index into a 0–100 percentage with integer division; for example,
            // index 3 of 12 gives 300 / 12 = 25. The seek bar listener then updates the percentage
            // label.
            mSeekBar.setProgress(currentIndex * 100 / allIndex);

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
            // Setting PAUSE here makes the next play-button tap call onPlayTrack rather than
            // onPauseTrack.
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

    @Override
    protected void initBaiduData() {
        initViews();

        Bundle bundle = getIntent().getExtras();
        // Nothing is queried unless all three extras are non-empty, and the map then stays without
        // a track.
        if (bundle != null) {
            String personId = bundle.getString("personId");
            start = bundle.getString("start");
            end = bundle.getString("end");
            if (StringUtils.isEmpty(personId) || StringUtils.isEmpty(start) || StringUtils.isEmpty(end)) {

            } else {
                mSelectPersonId = personId;
                onQueryClick();
            }
        }

    }


    private String mSelectPersonId;
    String start;
    String end;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_car_history, menu);
        return true;
    }

    /**
     * Tracks whether the condition panel is shown; the scale menu action flips it.
     */
    boolean isOpen = true;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        if (id == R.id.action_car_scale) {

            if (null == points_total) {
                showToast("暂无轨迹点");
            } else {
                // Each tap swaps the icon and the panel's visibility, then inverts isOpen.
                // Starting from true, the first tap hides contidiotnGroup.
                if (isOpen) {
                    item.setIcon(R.mipmap.ic_gps_m_open);
                    contidiotnGroup.setVisibility(View.GONE);
                } else {
                    item.setIcon(R.mipmap.ic_gps_m_his_close);
                    contidiotnGroup.setVisibility(View.VISIBLE);
                }

                isOpen = !isOpen ? true : false;
            }


        } else {
            // Any other menu item closes the screen before delegating to the superclass.
            finish();
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    LinearLayout contidiotnGroup;

    private void initViews() {
        // The manager draws on mMapView and reports back through mTrackOperationListener, and it
        // is also passed to setActivityRunPeriodListenerListener. It must exist before the radio
        // group or the play button can use it.
        mTrackOperationManager = new TrackOperationManager(mContext, mMapView, mTrackOperationListener);
        setActivityRunPeriodListenerListener(mTrackOperationManager);
        contidiotnGroup = (LinearLayout) findViewById(R.id.contidiotnGroup);
        rg = (RadioGroup) findViewById(R.id.rg);
        tv_play = (TextView) findViewById(R.id.tv_play);
        ll_play = (LinearLayout) findViewById(R.id.ll_play);
        ll_play.setOnClickListener(this);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);

        // Returning true consumes every touch, so the bar cannot be dragged and only moves through
        // the progress callback.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        tv_play_process = (TextView) findViewById(R.id.tv_play_process);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button passes a fixed speed value to the manager: rb1 gives 1, rb2 5,
                // rb3 10 and rb4 20.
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

                // Values of 98 and above are labelled 100%. For example, index 49 of 50 gives 4900
                // / 50 = 98, which shows as 100%.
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

            }
        });
    }


    /**
     * 查询
     */
    private void onQueryClick() {
        // Validates start and end first, then the person id. It shows a toast for the first
        // missing value and queries only when all are present.
        boolean result = checkTime();
        if (result) {
            if (StringUtils.isEmpty(mSelectPersonId)) {
                showToast("请选择人员");
            } else {
                queryPersonHistoryData();
            }
        }
    }

    /**
     * 校验时间
     */
    private boolean checkTime() {
        boolean ok = false;
        if (TextUtils.isEmpty(start)) {
            showToast("请选择开始时间");
        } else if (TextUtils.isEmpty(end)) {
            showToast("请选择结束时间");
        } else {
            ok = true;
        }
        return ok;
    }

    private List<PersonHistoryLocation> dataList;

    private void queryPersonHistoryData() {
        initProgress("查询中……");
        // The query covers mSelectPersonId between the start and end strings, passed through
        // unchanged, with isShowAll and isProcessed both true.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tenantId", "YOUR_TENANT_ID");
        params.put("staffId", mSelectPersonId);
        params.put("startTime", start);
        params.put("endTime", end);
        params.put("isShowAll", true);
        params.put("isProcessed", true);

        HttpSecondUtil.get("http://192.168.1.207:18082/cloud/zyry/api/v101/history/listStaffTrack", params, new BaseActivity.MyRequestCallBack() {

            @Override
            public void onSuccess(JSONObject result) {
                hideProgress();
                // dataList is rebuilt on every success, and only the detailList of the first
                // element of data is read. Each entry contributes its lngDone and latDone values,
                // which org.json's optDouble turns into NaN when they are absent.
                dataList = new ArrayList<>();
                if (result.has("data")) {
                    JSONArray data = result.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        JSONArray mja = data.optJSONObject(0).optJSONArray("detailList");

                        if (null != mja && mja.length() > 0) {
                            for (int i = 0; i < mja.length(); i++) {
                                JSONObject mobj = mja.optJSONObject(i);

                                dataList.add(new PersonHistoryLocation(mobj.optDouble("lngDone"), mobj.optDouble("latDone")));

                            }

                        }
                    }
                }

                // Fewer than two parsed entries stop here with a toast, and two or more go on to
                // parseCarHisData.
                if (null == dataList || dataList.size() == 0) {
                    showToast("暂无历史轨迹");
                } else if (null != dataList && dataList.size() < 2) {
                    showToast("历史轨迹点太少");
                } else {
                    parseCarHisData();
                }
            }

            @Override
            public void onFailed(int errorno, String strMsg) {
                super.onFailed(errorno, strMsg);
                // Shows the server message when there is one, otherwise a default failure toast,
                // after the base callback has run.
                if (!StringUtils.isEmpty(strMsg)) {
                    showToast(strMsg);
                } else {
                    showToast("获取轨迹失败");
                }
            }
        });
    }

    // 解析轨迹返回
    private void parseCarHisData() {
        points_total.clear();

        // Entries whose getLocation returns null are skipped, so the point count can be lower than
        // the size of dataList.
        for (PersonHistoryLocation carHis : dataList) {
            LatLng position = carHis.getLocation();
            if (position != null) {
                points_total.add(position);
            }
        }

        // The track needs at least three usable points here, so a result with exactly two points
        // passes the check in onSuccess but still ends in a toast.
        if (points_total.size() <= 2) {
            showToast("历史轨迹点太少");
        } else {
            // Loads the points, resets the speed to 1 and shows the panel, but leaves playback
            // idle until the user taps ll_play.
            mTrackOperationManager.addTrackData(points_total);
            mTrackOperationManager.setSpeed(1);
            contidiotnGroup.setVisibility(View.VISIBLE);
            showPlay(false);

        }

    }

    /**
     * isPlaying true shows the pause label, the red circle background and the pause icon; false
     * shows the play label, the common background and the play icon. The null check skips the
     * update before initViews has assigned tv_play.
     */
    void showPlay(boolean isPlaying) {
        if (null != tv_play) {
            if (isPlaying) {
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

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ll_play) {
            // Only a PLAYING status pauses. Any other status, including null before the first
            // callback, starts playback and shows the playing state at once instead of waiting for
            // onStatusBack.
            if (mTrackPlayStatusEnum == TrackPlayStatusEnum.PLAYING) {

                mTrackOperationManager.onPauseTrack();
                showPlay(false);
            } else {
                showPlay(true);

                mTrackOperationManager.onPlayTrack();
            }
        }
    }
}
