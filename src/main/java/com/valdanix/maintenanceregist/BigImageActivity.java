/*
 * Shows one image, loaded from the "url" intent extra, scaled to fit the screen.
 */
package com.valdanix.maintenanceregist;

import android.os.Bundle;
import android.widget.ImageView;

import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.common.utils.XutilImageOption;
import com.valdanix.common.xutil.BitmapUtils;
import com.valdanix.gps.R;

/*查看大图*/
public class BigImageActivity extends CnBaseActivity {

    ImageView iv;

    @Override
    public int getContentViewById() {
        return R.layout.activity_wxdj_m_big_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iv = (ImageView) findViewById(R.id.iv);

        mActionBar.setTitle("查看大图");

        String url = getIntent().getStringExtra("url");
        // The extra is passed as received; the fitcenter option fits the whole image inside the
        // view.
        BitmapUtils.display(iv, url, XutilImageOption.fitcenterOption);

    }
}
