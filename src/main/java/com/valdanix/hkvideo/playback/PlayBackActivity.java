/*
 * Playback page that shows no video: it adds a centred message naming the camera from the
 * "camera_id" extra and saying there is no recording; a missing extra prints as "null".
 */
package com.valdanix.hkvideo.playback;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdanix.base.activity.CnBaseActivity;

/**
 * 录像回放。回放取流属于设备的播放库（此处没有），页面显示所选摄像头并提示暂无录像
 */
public class PlayBackActivity extends CnBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("录像回放");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("摄像头 " + getIntent().getStringExtra("camera_id") + " 暂无录像");
        ((FrameLayout) findViewById(com.valdanix.base.R.id.cn_fl_content)).addView(text, 0);
    }
}
