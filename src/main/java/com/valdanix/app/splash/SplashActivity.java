/*
 * Configures the inherited splash flow: which data managers to sync, which permissions to register
 * and which page opens next. It finishes itself once that page is started.
 */
package com.valdanix.app.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.valdanix.app.czhw.live.ThroughputSynthesizeActivity;
import com.valdanix.common.utils.PermissionUtils;
import com.valdanix.dataupdate.GpsUpdateDataManager;
import com.valdanix.dataupdate.PersonUpdateDataManager;
import com.valdanix.manager.dataupdate.UpdateDataManagerService;
import com.valdanix.vc.BaseSplashActivity;

/**
 * Launcher page; after the data sync it goes straight to the live page and skips both login and
 * version check.
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 同步页面读取的数据：人员、部门（人员树），报警类型、车辆、维修方式
     */
    @Override
    protected void addUpdateClass() {
        // Both managers go into the shared UpdateDataManagerService singleton, so syncing another
        // data source means adding another call here.
        UpdateDataManagerService.getInstance().addUpdateClass(PersonUpdateDataManager.class);
        UpdateDataManagerService.getInstance().addUpdateClass(GpsUpdateDataManager.class);
    }

    @Override
    protected Class<?> getLoginActivity() {
        return ThroughputSynthesizeActivity.class;
    }

    @Override
    protected boolean passVersionCheck() {
        return false;
    }

    @Override
    protected void setPermission() {
        // Registers four permissions with PermissionUtils; nothing is requested in this class
        // itself.
        PermissionUtils.addPermission(Manifest.permission.CALL_PHONE);
        PermissionUtils.addPermission(Manifest.permission.CAMERA);
        PermissionUtils.addPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        PermissionUtils.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void gotoLogin() {
        startActivity(new Intent(this, getLoginActivity()));
        // Finishing removes the splash screen from the back stack, so Back on the next page does
        // not return here.
        finish();
    }
}
