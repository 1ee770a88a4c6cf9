/*
 * Shows the app name and version as a splash screen and lets the subclass register data-sync
 * classes and permissions. It then asks for any permissions not yet granted, runs the data sync,
 * and calls gotoLogin one second after the sync succeeds. The order in onCreate matters: the sync
 * service is initialised before addUpdateClass registers with it, and setPermission fills
 * PermissionUtils before the grant check reads it. next runs at once when nothing is missing, or
 * otherwise after the permission result, whatever the user chose.
 */
package com.valdanix.vc;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.valdanix.base.R;
import com.valdanix.common.utils.AppUtils;
import com.valdanix.common.utils.PermissionUtils;
import com.valdanix.manager.dataupdate.UpdateDataListener;
import com.valdanix.manager.dataupdate.UpdateDataManagerService;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：登记要同步的数据（addUpdateClass），申请 setPermission 中加入的权限，
 * 之后（需要时检查版本）进入登录页 gotoLogin
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    /**
     * Request code for the single permission request made in onCreate.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * 登记数据同步类（UpdateDataManagerService.addUpdateClass）
     */
    protected abstract void addUpdateClass();

    protected abstract Class<?> getLoginActivity();

    /**
     * 是否在启动时检查版本（版本检查与下载在"我的"页）
     */
    protected abstract boolean passVersionCheck();

    /**
     * 加入要申请的权限（PermissionUtils.addPermission）
     */
    protected abstract void setPermission();

    protected abstract void gotoLogin();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(24);
        name.setText(getString(R.string.app_name) + "\nV" + AppUtils.getVersionName(this));
        setContentView(name);
        // Initialised before addUpdateClass, which registers its classes with this service.
        UpdateDataManagerService.init(getApplicationContext());
        addUpdateClass();
        setPermission();
        // Collects only the permissions not yet granted, so the dialog asks for those alone; with
        // camera granted and storage not, only storage is requested.
        List<String> missing = new ArrayList<>();
        for (String permission : PermissionUtils.getPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // With nothing to ask for, the sync starts at once and no dialog appears.
            next();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // next runs whether or not the permissions were granted, so a denial still leads on to
        // login.
        next();
    }

    /**
     * 同步登记的数据（失败时由同步服务提示重试），完成后停留片刻进入登录页
     */
    private void next() {
        UpdateDataManagerService.getInstance().update(new UpdateDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUpdateChanged(String table, int precent) {
            }

            @Override
            public void onUpdatePrompt(String msg) {
            }

            @Override
            public void onSuccess() {
                // The 1000 ms delay keeps the splash visible. isFinishing stops gotoLogin from
                // running if the splash is already closing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            gotoLogin();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onFailed() {
            }
        });
    }
}
