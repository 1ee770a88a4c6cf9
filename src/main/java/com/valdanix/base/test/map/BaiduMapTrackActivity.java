/*
 * Plays back a recorded track on a Baidu map. Test track data is converted to Baidu coordinates
 * and handed, together with the map, a play button and a seek bar, to the TrackManager from
 * getIns(), which drives the playback. A back press during playback pauses it and asks for
 * confirmation. The lifecycle callbacks are forwarded to the MapView and the manager.
 */
package com.valdanix.base.test.map;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.valdanix.baidu.TestTrackData;
import com.valdanix.baidu.track.TrackManager;
import com.valdanix.baidu.utils.LocationTransUtils;
import com.valdanix.gps.R;

public class BaiduMapTrackActivity extends AppCompatActivity {
    MapView mapView;
    BaiduMap map;
    private Button playBtn;
    private SeekBar seekBar;
    TrackManager manager;
    private Toolbar toolbar;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_baidu_layout);

        mapView = findViewById(R.id.map);
        map = mapView.getMap();

        initToolBar();

        playBtn = findViewById(R.id.map_btn);
        seekBar = findViewById(R.id.map_seekbar);

        manager = TrackManager.getIns();

        // The map, toolbar and both control views must already be found before this call, because
        // they are passed straight into playback.
        manager.playTrack(this, map, LocationTransUtils.getBaiduLatlngs(TestTrackData.getMapData(this)),playBtn,seekBar);
    }

    private void initToolBar() {
        toolbar =  findViewById(com.valdanix.vb.R.id.toolbar);
        titleTv = findViewById(R.id.tv_title_center);
        setSupportActionBar(toolbar);
        titleTv.setText("轨迹");
        titleTv.setVisibility(View.VISIBLE);
        setTitle("");

        toolbar.setNavigationIcon(R.drawable.map_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduMapTrackActivity.this.onBackPressed();
            }
        });
        toolbar.setLayoutMode(com.valdanix.base.czhw.R.menu.map_options);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map pauses before the activity does; onDestroy likewise releases the manager and
        // then the map before calling super.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The manager is released while the map it was given still exists.
        manager.onDestroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (manager.isTrackPlaying()) {
            // Playback is paused first so the track does not advance behind the dialog. Exit
            // clears the manager and finishes, and continue resumes playback; dismissing the
            // dialog any other way leaves the track paused.
            manager.pauseTrack();
            new AlertDialog.Builder(this)
                    .setTitle("注意")
                    .setMessage("正在播放轨迹,确认要退出吗?")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            manager.clear();
                            finish();
                        }
                    })
                    .setNegativeButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            manager.continueTrackPlaying();
                        }
                    })
                    .show();
        } else {
            // When nothing is playing, back behaves as usual.
            super.onBackPressed();
        }
    }

}
