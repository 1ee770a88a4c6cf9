/*
 * Declares one method per activity lifecycle callback plus onNewIntent, so a component can follow
 * the callbacks of the activity hosting it.
 */
package com.valdanix.base.listener;

import android.content.Intent;
import android.os.Bundle;

/**
 * 跟随页面生命周期的组件
 */
public interface IOnActivityRunPeriodListener {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);
}
