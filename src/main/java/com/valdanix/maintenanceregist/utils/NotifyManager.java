package com.valdanix.maintenanceregist.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valdanix.gps.R;

/**
 * Android 状态栏通知管理类
 */
public class NotifyManager {

    public NotificationManager mNm;

    Context context;

    int       notifyCount;

    public NotifyManager(Context context) {
        // mNm is always null at this point because it is an instance field, so every instance
        // looks up the service.
        if (mNm == null) {
            mNm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        this.context = context;
    }

    /**
     * @param title   通知标题
     * @param text    通知内容
     * @param mIntent 点击后的跳转地址
     */
    public void showNotify(String title, String text, Intent mIntent) {

        // The request code follows the notice id, and the current extras replace any earlier ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyCount,
                mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify1 = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_base_m_default_menu_img)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setNumber(1).getNotification();
        notify1.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后销毁

        // Ids start at 0 for each instance and grow by one per call, so each notice shows
        // separately; two instances can reuse the same ids.
        mNm.notify(notifyCount++, notify1);

    }

}
