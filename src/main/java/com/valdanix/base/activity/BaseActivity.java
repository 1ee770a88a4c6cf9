package com.valdanix.base.activity;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础页面：内容布局 getContentLayout，标题 getToolbarTite，创建后调用 initData
 */
public abstract class BaseActivity extends CnBaseActivity {

    protected abstract int getContentLayout();

    protected abstract void initData();

    protected String getToolbarTite() {
        return "";
    }

    @Override
    public int getContentViewById() {
        return getContentLayout();
    }

    /**
     * 是否注册 EventBus（页面需有 @Subscribe 方法）
     */
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getToolbarTite());
        initData();
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
