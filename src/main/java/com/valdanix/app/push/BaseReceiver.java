/*
 * Handles push broadcasts by their action string. A custom message is parsed from JSON into
 * PushReceiverData, filtered by its type's rules, and turned into a local notification. For the
 * collection type, the notification carries an intent aimed back at this receiver as a
 * notification-opened broadcast. An opened notification is parsed again and, if the login check
 * passes, opens the monitor activity with the item id. Any exception anywhere ends handling
 * silently, including one from a null extras bundle.
 */
package com.valdanix.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.valdanix.app.czhw.eat.EatCarMonitorActivity;
import com.valdanix.app.main.AppMainActivity;
import com.valdanix.app.splash.SplashActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.DateUtils;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.log.VorLog;
import com.valdanix.manager.NoticeManager;

public class BaseReceiver extends BroadcastReceiver {

    public static final String TAG = "JPushReceiver";
    /**
     * Extra key under which the monitor activity receives the pushed item id.
     */
    public static final String OPERATION_ID = "OPERATION_ID";

    /**
     * Notice type passed to NoticeManager for collection reminders.
     */
    private static final int NOTICE_TYPE_COLLECT = 240;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                // Custom messages are dropped entirely while no user is logged in.
                if (!SharePreferUtil.isLogin(context)) return;
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                String jsonData = bundle.getString("cn.jpush.android.MESSAGE");
                PushReceiverData mPushReceiverData = null;
                // Bad or missing JSON leaves the data null, so the raw message text is shown as
                // the notice instead.
                try {
                    mPushReceiverData = new Gson().fromJson(jsonData, PushReceiverData.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (mPushReceiverData != null){
                    ReceiverTypeEnum mReceiverTypeEnum = ReceiverTypeEnum.getEnumByKey(mPushReceiverData.getType());
                    if (mReceiverTypeEnum != null){
                        // Time-controlled types pass only on the same day. The payload time and
                        // now are both formatted with the year-month-day pattern and compared as
                        // strings, so a message stamped late yesterday is dropped even a minute
                        // after midnight.
                        if (mReceiverTypeEnum.isNeedControlTime()){
                            String quReceTime = DateUtils.formatTimeByMillisecond(mPushReceiverData.getTime(), DateUtils.dateFormatYMD);
                            String curTime = DateUtils.getCurrentDateByFormat(DateUtils.dateFormatYMD);
                            if (!quReceTime.equals(curTime)){
                                return;
                            }
                        }
                        switch (mReceiverTypeEnum){
                            case PUSH_TYPE_COLLECT_NOTIFICATION:
                                // When the type's notice flag is off, nothing is shown for this
                                // message.
                                if (mReceiverTypeEnum.isNeedNotice()){
                                    // Targets this receiver with the action and extra key that the
                                    // NOTIFICATION_OPENED branch reads, carrying the original JSON
                                    // so that branch can parse it again.
                                    Intent mIntent = new Intent(context, BaseReceiver.class);
                                    mIntent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
                                    mIntent.putExtra("cn.jpush.android.EXTRA", jsonData);
                                    NoticeManager.getInstance().sendBroadcastNotice(context, NOTICE_TYPE_COLLECT, "示例服务", mPushReceiverData.getContent(), mIntent);
                                }
                                break;
                            // Known types other than collection get a plain notice with the
                            // message content, as do unknown types below.
                            default:
                                NoticeManager.getInstance().sendNotice(context, "示例服务", mPushReceiverData.getContent(),null);
                        }
                    }else {
                        NoticeManager.getInstance().sendNotice(context, "示例服务", mPushReceiverData.getContent(),null);
                    }
                }else {
                    NoticeManager.getInstance().sendNotice(context, "示例服务", jsonData,null);
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt yields 0 when the ID extra is absent; this branch only logs.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                VorLog.d(TAG, "[MyBroadcastReceiver] 用户点击打开了通知");
                String extra_extra = bundle.getString("cn.jpush.android.EXTRA");
                PushReceiverData mPushReceiverData = null;
                try {
                    mPushReceiverData = new Gson().fromJson(extra_extra, PushReceiverData.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (mPushReceiverData != null){
                    ReceiverTypeEnum mReceiverTypeEnum = ReceiverTypeEnum.getEnumByKey(mPushReceiverData.getType());
                    // Nothing opens when the type is unknown or the login check fails.
                    if (mReceiverTypeEnum != null && CnBaseApplication.isHasLogin(context, AppMainActivity.class, SplashActivity.class)){
                        switch (mReceiverTypeEnum){
                            case PUSH_TYPE_COLLECT_NOTIFICATION:
                                Intent data = new Intent(context, EatCarMonitorActivity.class);
                                // Required because the activity is started from a receiver's
                                // context, which has no task of its own.
                                data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                data.putExtra(OPERATION_ID, mPushReceiverData.getId());
                                context.startActivity(data);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
