/*
 * Runs Baidu location inside a started Service that is driven by intent actions. The static
 * helpers build the intents, onStartCommand sends them to continuous, custom-frequency or stop
 * handling, and LocationUtils produces the fixes. Each usable fix is posted as a sticky BaiduEvent
 * on EventBus and is saved to the database while continuous locating is on. A single fix ends the
 * service when no continuous locating is running. With GPS fallback enabled, failed fixes and
 * fixes outside the China bounding box start GPSUtils instead. The public static flags
 * isContinueLocate and isOnceLocate are read by the listener and reset in onDestroy.
 */
package com.valdanix.baidu.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.valdanix.baidu.location.bean.LocationBean;
import com.valdanix.baidu.location.event.BaiduEvent;
import com.valdanix.baidu.location.monitor.UploadLocationService;
import com.valdanix.baidu.utils.LocationTransUtils;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.utils.UUIDGenerator;
import com.valdanix.log.VorLog;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;

public class BaiduLocationService extends Service {

    public static final String ACTION_START_LOCATION = "action_start_location";
    public static final String ACTION_STOP_LOCATION = "action_stop_location";
    public static final String ACTION_CUSTOM_LOCATION = "action_custom_location";
    public static final String EXTRA_ACTION_CUSTOM_LOCATION = "extra_frequency";
    public static final String EXTRA_ACTION_ENABLE_GPS = "extra_enable_gps";
    /**
     * Interval reported in each BaiduEvent. startBaiduLocation sets it to 30, and
     * startCustomLocation sets it to the requested value.
     */
    int frequency = 0;  // 定位间隔
    GPSUtils gpsUtils;
    private long locateErrorCount = 0;
    /**
     * When false, failed fixes do not fall back to GPSUtils, and a custom start stops the GPS
     * helper.
     */
    private boolean enbaleGPS = true;
    private LocationUtils mLocationUtils;
    /**
     * These are static, so they outlive a single service instance until onDestroy clears them.
     * isOnceLocate is also cleared after the first single-fix result.
     */
    public static boolean isContinueLocate = false;
    public static boolean isOnceLocate = false;

    public static void startLocation(Context context) {
        Intent intent = new Intent(context, BaiduLocationService.class);
        intent.setAction(ACTION_START_LOCATION);
        context.startService(intent);
    }

    public static void startLocationWithoutGPS(Context context) {
        Intent intent = new Intent(context, BaiduLocationService.class);
        intent.setAction(ACTION_START_LOCATION);
        context.startService(intent);
    }

    /**
     * Turns GPS fallback off explicitly. The other custom-location helpers leave this extra out,
     * which onStartCommand also reads as false.
     */
    public static void startLocationWithoutGPS(Context context, int frequency) {
        Intent intent = new Intent(context, BaiduLocationService.class);
        intent.setAction(ACTION_CUSTOM_LOCATION);
        intent.putExtra(EXTRA_ACTION_CUSTOM_LOCATION, frequency);
        intent.putExtra(EXTRA_ACTION_ENABLE_GPS, false);
        context.startService(intent);
    }

    /**
     * 单次定位
     */
    public static void startOnceLocation(Context context) {
        // Sends no frequency extra, so onStartCommand reads 0 and starts a single fix.
        Intent intent = new Intent(context, BaiduLocationService.class);
        intent.setAction(ACTION_CUSTOM_LOCATION);
        context.startService(intent);
    }

    /**
     * 定位
     *
     * @param frequency 定位频率(0表示单次定位)
     */
    public static void startLocation(Context context, int frequency) {
        Intent intent = new Intent(context, BaiduLocationService.class);
        intent.setAction(ACTION_CUSTOM_LOCATION);
        intent.putExtra(EXTRA_ACTION_CUSTOM_LOCATION, frequency);
        context.startService(intent);
    }

    /**
     * Goes through startService like the other helpers, so the stop action is handled in
     * onStartCommand.
     */
    public static void stopLocation(Context context) {
        Intent intent = new Intent(context, BaiduLocationService.class);
        intent.setAction(ACTION_STOP_LOCATION);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            // GPSUtils is created on the first non-null intent and reused afterwards.
            if (gpsUtils == null) {
                gpsUtils = new GPSUtils(getApplicationContext());
            }

            VorLog.i("vortex", "action = " + intent.getAction());
            if (ACTION_START_LOCATION.equals(intent.getAction())) {
                startBaiduLocation();
            } else if (ACTION_STOP_LOCATION.equals(intent.getAction())) {
                stopBaiduLocation();
            } else if (ACTION_CUSTOM_LOCATION.equals(intent.getAction())) {
                // Missing extras default to frequency 0, which is a single fix, and to GPS
                // fallback off.
                int frequency = intent.getIntExtra(EXTRA_ACTION_CUSTOM_LOCATION, 0);
                boolean gps = intent.getBooleanExtra(EXTRA_ACTION_ENABLE_GPS, false);
                VorLog.e(EventBus.TAG, "frequency=" + frequency);
                startCustomLocation(frequency, gps);
            }
            // 连续定位时上传点位
            if (isContinueLocate) {
                // Checked after the action runs, so a start that sets isContinueLocate also starts
                // UploadLocationService in the same call.
                startService(new Intent(this, UploadLocationService.class));
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed until a new intent arrives.
        return START_NOT_STICKY;
    }

    private void startBaiduLocation() {
        // The first start creates LocationUtils and registers mListener. Later starts only restore
        // the default option. In both cases the reported interval is 30.
        if (null == mLocationUtils) {
            mLocationUtils = LocationUtils.getInstance(this);
            frequency = 30;
            mLocationUtils.registerListener(mListener);
        } else {
            mLocationUtils.setLocationOption(mLocationUtils.getDefaultLocationClientOption());
            frequency = 30;
        }
        isContinueLocate = true;
        mLocationUtils.start();
    }

    private void startCustomLocation(int frequency, boolean gps) {
        // The parameter frequency shadows the field. It is copied to this.frequency only when the
        // option is replaced.
        if (null == mLocationUtils) {
            mLocationUtils = LocationUtils.getInstance(this);
            mLocationUtils.setLocationOption(LocationUtils.getCustomClientOption(frequency));
            this.frequency = frequency;
            mLocationUtils.registerListener(mListener);
            enbaleGPS = gps;
        } else {
            // While a fix is running, a new option is applied only when a positive frequency is
            // asked for; a single-fix request leaves the running option alone.
            if (!mLocationUtils.isRunning()) {
                mLocationUtils.setLocationOption(LocationUtils.getCustomClientOption(frequency));
                this.frequency = frequency;
                enbaleGPS = gps;
            } else {
                if (frequency > 0) {
                    mLocationUtils.setLocationOption(LocationUtils.getCustomClientOption(frequency));
                    this.frequency = frequency;
                    enbaleGPS = gps;
                }
            }
        }

        // With GPS fallback off, the GPS helper is stopped and the error counter is reset.
        if (!enbaleGPS) {
            locateErrorCount = 0;
            gpsUtils.stopLocation();
        }

        // Tests the requested frequency, not the field. A single-fix request on a running client
        // therefore still sets isOnceLocate, even though the running option was kept.
        if (frequency == 0) {
            isOnceLocate = true;
        } else {
            isContinueLocate = true;
        }

        mLocationUtils.start();
    }

    private void stopBaiduLocation() {
        stopSelf();
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null fixes and the server, network and criteria exception types count as failures
            // and go to the else branch.
            if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError
                    && bdLocation.getLocType() != BDLocation.TypeNetWorkException
                    && bdLocation.getLocType() != BDLocation.TypeCriteriaException) {
                StringBuilder sb = new StringBuilder(256);
                sb.append("time : ");
                sb.append(bdLocation.getTime());
                sb.append("---locType : ");
                sb.append(bdLocation.getLocType());
                sb.append("---radius : ");
                sb.append(bdLocation.getRadius());
                sb.append("--locType description : ");
                sb.append(bdLocation.getLocTypeDescription());
                sb.append("--latitude : ");
                sb.append(bdLocation.getLatitude());
                sb.append("--longtitude : ");
                sb.append(bdLocation.getLongitude());
                sb.append("--address : ");
                sb.append(bdLocation.getAddress());
                sb.append("--addrStr : ");
                sb.append(bdLocation.getAddrStr());
                VorLog.i(EventBus.TAG, sb.toString());

                // When fallback is on, a fix outside the China bounding box is dropped and GPS is
                // started instead. Otherwise the fix is used as it is.
                if (LocationTransUtils.outOfChina(bdLocation.getLatitude(), bdLocation.getLongitude()) && enbaleGPS) {
                    gpsUtils.startLocation();
                    VorLog.i(EventBus.TAG, "定位失败,使用gps定位");
                } else {
                    // Every usable fix is first posted as a plain event.
                    sendBaiduEvent(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())
                            , bdLocation.getSpeed(), bdLocation.getRadius(), bdLocation.getDirection(), bdLocation.getAddrStr());

                    // A pending single-fix request gets a second event flagged isOnceLocate, which
                    // replaces the first one as the sticky event. The service stops only if no
                    // continuous locating is running. Either way the flag is cleared, so later
                    // fixes are not flagged.
                    if (isOnceLocate) {     // 刷一次数据
                        sendBaiduEvent(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())
                                , bdLocation.getSpeed(), bdLocation.getRadius(), bdLocation.getDirection(), bdLocation.getAddrStr(), true);
                        if (!isContinueLocate) {
                            VorLog.i(EventBus.TAG, "stopLocation");
                            mLocationUtils.stop();
                            stopSelf();
                        }
                        isOnceLocate = false;
                    }

                    if (isContinueLocate) {
                        save2Db(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getSpeed(), bdLocation.getDirection());
                    }

                    // A usable Baidu fix makes the GPS fallback unneeded, so it is stopped.
                    if (enbaleGPS) {
                        gpsUtils.stopLocation();
                    }
                }
            } else {
                if (enbaleGPS) {
                    VorLog.i(EventBus.TAG, "定位失败,使用gps定位");
                    gpsUtils.startLocation();
                }
            }
        }

        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * Posts with isOnceLocate set to false.
     */
    private void sendBaiduEvent(LatLng latLng, float speed, float radius, float direction, String address) {
        sendBaiduEvent(latLng, speed, radius, direction, address, false);
    }

    private void sendBaiduEvent(LatLng latLng, float speed, float radius, float direction, String address, boolean isOnceLocate) {
        BaiduEvent event = new BaiduEvent();
        event.latLng = latLng;
        event.speed = speed;
        event.radius = radius;
        event.direction = direction;
        event.address = address;
        event.frequency = frequency;
        event.isContinueLocate = isContinueLocate;
        event.isOnceLocate = isOnceLocate;
        // Removing the old sticky event before posting keeps only the newest BaiduEvent for
        // subscribers that register later.
        EventBus.getDefault().removeStickyEvent(BaiduEvent.class);
        EventBus.getDefault().postSticky(event);
    }

    private void save2Db(double latitude, double longitude, float speed, float direction) {
        LocationBean bean = new LocationBean();
        bean.id = UUIDGenerator.getUUID();
        bean.userId = SharePreferUtil.getStaffId(this);
        // Coordinates are stored as millionths of a degree and truncated toward zero; for example,
        // latitude 30.5 becomes 30500000.
        bean.latitude = (long) (latitude * 1E6);
        bean.longitude = (long) (longitude * 1E6);
        bean.speed = speed;
        bean.direction = direction;
        bean.time = new Date().getTime();
        // A database failure is only printed. The fix has already been posted as an event before
        // this point.
        try {
            CnBaseApplication.mDbManager.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches and stops LocationUtils and drops the reference, so a later start on this
        // instance creates and registers it again.
        if (mLocationUtils != null) {
            mLocationUtils.unregisterListener(mListener);
            mLocationUtils.stop();
            mLocationUtils = null;
        }
        // Clears the static flags so a new service instance starts without old state, then stops
        // the upload service that continuous locating started.
        isContinueLocate = false;
        isOnceLocate = false;
        stopService(new Intent(this, UploadLocationService.class));
        gpsUtils.stopLocation();
        super.onDestroy();
    }
}
