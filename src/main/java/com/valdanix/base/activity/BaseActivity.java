package com.valdanix.base.activity;

import android.os.Bundle;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getToolbarTite());
        initData();
    }
}
