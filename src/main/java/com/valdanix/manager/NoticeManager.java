/*
 * Single shared holder of the notification builders and the system NotificationManager.
 * initNoticeConfig has to run first: it fetches the service, reads the vibrate and sound
 * preferences, on Android O and later creates a channel group with a default and a location
 * channel, then calls initConfig to build the builders. Every sendNotice and sendBroadcastNotice
 * call reuses the one mBuilder, overwrites its title, text, pending intent and time, posts the
 * result under an id and adds vibrate or sound defaults from the cached flags. When the caller
 * passes no id, one is taken from a rotating counter.
 */
package com.valdanix.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valdanix.base.R;
import com.valdanix.common.utils.SharePreferUtil;

/**
 * 统一通知管理者
 */

public class NoticeManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static NoticeManager mNoticeManager;

    /**
     * Shared by every send; each call overwrites title, text, intent and time, while icons and
     * priority stay as set in initConfig.
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Only created on Android O and later, so it stays null on older versions.
     */
    private NotificationCompat.Builder mLocationBuilder;

    /**
     * The counter is incremented before use, so the first automatic id is 10001.
     */
    private       int    mNotifyId          = 10000;

    private static String  NOTICE_GROUP_ID_DEFAULT = "group_001";

    private static String  NOTICE_CHANNEL_ID_DEFAULT = "channel_001";

    private static String NOTICE_CHANNEL_ID_LOCATION = "channel_002";

    /**
     * Cached preference values, read in both initNoticeConfig and initConfig and applied to each
     * notice's defaults.
     */
    private boolean isShake, isRinging;

    private NotificationManager mNotificationManager;

    private NoticeManager() {

    }

    public static NoticeManager getInstance() {

        if (mNoticeManager == null) {
            mNoticeManager = new NoticeManager();
        }

        return mNoticeManager;
    }

    public void initNoticeConfig(Context context) {

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The preferences are read before the channels are built, because the default channel's
        // vibration and sound depend on them.
        isShake = SharePreferUtil.isShake(context);
        isRinging = SharePreferUtil.isRinging(context);

        // On Android O and later, the group and channels keep their fixed ids, so each call
        // reuses the ones already created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String groupName = "项目通知";
            NotificationChannelGroup group = new NotificationChannelGroup(NOTICE_GROUP_ID_DEFAULT, groupName);
            mNotificationManager.createNotificationChannelGroup(group);

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(NOTICE_CHANNEL_ID_DEFAULT, "推送信息", importance);
            channel.setDescription("推送信息");
            channel.setGroup(NOTICE_GROUP_ID_DEFAULT);
            // Later changes to these preferences do not reach the channel, because the existing
            // channel is reused.
            channel.enableVibration(isShake);

            // The sound is removed only when ringing is off; otherwise the channel keeps its
            // default sound.
            if (!isRinging){
                channel.setSound(null,null);
            }

            NotificationChannel channelLocation = new NotificationChannel(NOTICE_CHANNEL_ID_LOCATION, "定位信息", importance);
            channelLocation.setDescription("定位信息");
            channelLocation.setGroup(NOTICE_GROUP_ID_DEFAULT);
            // The location channel never vibrates or plays a sound, whatever the preferences say.
            channelLocation.enableVibration(false);
            channelLocation.setSound(null,null);

            mNotificationManager.createNotificationChannel(channel);
            mNotificationManager.createNotificationChannel(channelLocation);

        }
        // Runs on every version, since the builders are needed below Android O as well.
        initConfig(context);
    }

    public void sendNotice(Context context, String title, String content) {

        sendNotice(context, getNotifyId(), title, content, null);
    }

    public void sendNotice(Context context, String title, String content, Intent intent) {

        sendNotice(context, getNotifyId(), title, content, intent);
    }

    public void sendBroadcastNotice(Context context, String title, String content, Intent intent) {

        sendBroadcastNotice(context, getNotifyId(), title, content, intent);
    }

    public void sendNotice(Context context, int notifyId, String title, String content, Intent intent) {

        // A null intent is replaced by an empty Intent, and the notice id doubles as the request
        // code, so FLAG_CANCEL_CURRENT replaces only the earlier pending intent posted under the
        // same id.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, notifyId, (intent == null) ? new Intent() : intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(mPendingIntent);
        mBuilder.setWhen(System.currentTimeMillis());

        Notification n = mBuilder.build();
        // Plain assignment rather than OR, so auto-cancel is the only flag set.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        // The defaults are cleared first, so the vibrate and sound bits come only from the current
        // preference flags.
        n.defaults = 0;

        if (isShake) {
            n.defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (isRinging) {
            n.defaults |= Notification.DEFAULT_SOUND;
        }

        // Posting under an id that is already showing replaces that notice.
        mNotificationManager.notify(notifyId, n);
    }

    public void sendBroadcastNotice(Context context, int notifyId, String title, String content, Intent intent) {

        // Same as sendNotice, except that a tap sends the intent as a broadcast instead of
        // starting an activity.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, notifyId, (intent == null) ? new Intent() : intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(mPendingIntent);
        mBuilder.setWhen(System.currentTimeMillis());


        Notification n = mBuilder.build();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        n.defaults = 0;

        if (isShake) {
            n.defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (isRinging) {
            n.defaults |= Notification.DEFAULT_SOUND;
        }

        mNotificationManager.notify(notifyId, n);
    }

    /**
     * The id runs from 10001 up to 50000; the next call moves it to 50001, which is over the
     * limit, so it is reset to 10000 and 10000 is returned.
     */
    private int getNotifyId() {

        mNotifyId++;

        if (mNotifyId > 50000) {
            mNotifyId = 10000;
        }

        return mNotifyId;
    }

    @SuppressWarnings("deprecation")
    public void initConfig(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(context, NOTICE_CHANNEL_ID_DEFAULT);
            mLocationBuilder = new NotificationCompat.Builder(context, NOTICE_CHANNEL_ID_LOCATION);

        }else {
            // Below Android O the builder has no channel id and uses the deprecated constructor.
            mBuilder = new NotificationCompat.Builder(context);
        }

        // The app name is only a starting title, since each send overwrites it.
        mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));

        // The icon is decoded once and shared by both builders.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification_icon);
        mBuilder.setLargeIcon(icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        mBuilder.setPriority(Notification.PRIORITY_HIGH);
        mBuilder.setSmallIcon(R.mipmap.ic_notification_small_icon);

        // Skipped below Android O, where no location builder exists.
        if (mLocationBuilder != null) {
            mLocationBuilder.setLargeIcon(icon);
            mLocationBuilder.setPriority(Notification.PRIORITY_HIGH);
            mLocationBuilder.setSmallIcon(R.mipmap.ic_notification_small_icon);
        }

        isShake = SharePreferUtil.isShake(context);
        isRinging = SharePreferUtil.isRinging(context);

    }

    /**
     * Null until initConfig has run; callers can use it to build their own notices.
     */
    public NotificationCompat.Builder getInitBuilder() {
        return mBuilder;
    }

    public NotificationCompat.Builder getInitLocationBuilder() {
        return mLocationBuilder;
    }

    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

}
