/*
 * Offers one shared instance whose setters configure logging, the preference file tag and photo
 * selection. Each setter returns the instance, so the calls can be chained. initDBName instead
 * returns an xUtils database handle. init only hands out the instance and does no setup of its
 * own.
 */
package com.valdanix.manager;

import android.content.Context;

import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.log.VorLog;
import com.valdanix.widget.gallery.GalleryUtil;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 工具初始化：日志、图片选择、数据库
 */
public class UtilManager {

    private static final UtilManager INSTANCE = new UtilManager();

    public static UtilManager init() {
        return INSTANCE;
    }

    public UtilManager setLogDebug(boolean isDebug) {
        VorLog.isDebug = isDebug;
        return this;
    }

    /**
     * 应用code，作为偏好设置文件名
     */
    public UtilManager setAppCode(String appCode) {
        SharePreferUtil.setTag(appCode);
        return this;
    }

    /**
     * 图片选择（拍照、相册）初始化
     */
    public UtilManager initPhotoSelect(Context context, int iconColor, boolean isOpenWaterMaker) {
        GalleryUtil.initConfig(context, iconColor, isOpenWaterMaker);
        return this;
    }

    /**
     * 应用数据库
     */
    public DbManager initDBName(String dbName) {
        try {
            // The name gets a .db suffix and a fixed version of 1; for example, "fix" opens
            // fix.db.
            return x.getDb(new DbManager.DaoConfig().setDbName(dbName + ".db").setDbVersion(1));
        } catch (DbException e) {
            // The checked DbException is rethrown unchecked with the database name, so callers
            // need no catch, but a failure stops the caller.
            throw new IllegalStateException("数据库打开失败: " + dbName, e);
        }
    }
}
