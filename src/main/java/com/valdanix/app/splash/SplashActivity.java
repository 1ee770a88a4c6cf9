package com.valdanix.app.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.valdanix.app.czhw.live.ThroughputSynthesizeActivity;
import com.valdanix.common.utils.PermissionUtils;
import com.valdanix.vc.BaseSplashActivity;

/**
 * Launcher page; it goes straight to the live page and skips both login and version check.
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Left empty so no update class is registered.
     */
    @Override
    protected void addUpdateClass() {

    }

    @Override
    protected Class<?> getLoginActivity() {
        return ThroughputSynthesizeActivity.class;
    }

    @Override
    protected boolean passVersionCheck() {
        // Returning false skips the version check.
        return false;
    }

    @Override
    protected void setPermission() {
        PermissionUtils.addPermission(Manifest.permission.CALL_PHONE);
        PermissionUtils.addPermission(Manifest.permission.CAMERA);
        PermissionUtils.addPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        PermissionUtils.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void gotoLogin() {
        // finish removes the splash so back does not return to it.
        startActivity(new Intent(this, getLoginActivity()));
        finish();
    }
}
