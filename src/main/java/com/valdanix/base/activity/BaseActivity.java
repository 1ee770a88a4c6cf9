/*
 * Narrows CnBaseActivity to a template: the subclass supplies a layout, a title and an optional
 * menu, and its initData runs once the base views exist. onCreate sets the title and toolbar
 * visibility, picks up the shared database, calls initData, and then registers with EventBus if
 * asked; onDestroy unregisters before the base teardown.
 */
package com.valdanix.base.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;

/**
 * 基础页面：内容布局 getContentLayout，标题 getToolbarTite，创建后调用 initData
 */
public abstract class BaseActivity extends CnBaseActivity {

    protected abstract int getContentLayout();

    protected abstract void initData();

    /**
     * The default title is an empty string, so the toolbar shows no title unless a subclass
     * overrides this.
     */
    protected String getToolbarTite() {
        return "";
    }

    @Override
    public int getContentViewById() {
        return getContentLayout();
    }

    /**
     * 应用数据库
     */
    protected DbManager mDbUtils;

    /**
     * 选项菜单，0 为没有
     */
    protected int getMenuLayout() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuLayout() != 0) {
            // The menu inflated here is also the one CnBaseActivity.onPostCreate reads to fill the
            // toolbar's right side.
            getMenuInflater().inflate(getMenuLayout(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 是否隐藏标题栏
     */
    protected boolean hideToolbar() {
        return false;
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
        // This must come after super.onCreate, because mActionBar is only assigned in
        // CnBaseActivity.onCreate.
        mActionBar.setTitle(getToolbarTite());
        mActionBar.setVisibility(hideToolbar() ? View.GONE : View.VISIBLE);
        // The database is taken from the application before initData, so initData can use
        // mDbUtils. It is null if the application has not set mDbManager.
        mDbUtils = CnBaseApplication.mDbManager;
        initData();
        // Registration happens after initData, so events posted during initData are not delivered
        // to this page, except sticky ones, which arrive on registration.
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // This must return the same value as it did in onCreate; otherwise unregister runs for a
        // page that was never registered.
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
