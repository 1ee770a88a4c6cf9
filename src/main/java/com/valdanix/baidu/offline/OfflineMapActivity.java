package com.valdanix.baidu.offline;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.valdanix.base.activity.CnBaseActivity;

/**
 * Stand-in screen for the map SDK's offline map downloads (a map engine feature that the stand-in
 * map doesn't have): it names the feature and says it isn't available.
 */
public class OfflineMapActivity extends CnBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("离线地图");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("当前地图不提供离线地图下载");
        ((android.widget.FrameLayout) findViewById(com.valdanix.base.R.id.cn_fl_content)).addView(text, 0);
    }
}
