package com.valdanix.baidu.location.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.valdanix.baidu.location.bean.LKPackage;
import com.valdanix.baidu.location.bean.LocationBean;
import com.valdanix.baidu.location.bean.LocationPackage;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.xutil.XUtil;
import com.valdanix.log.VorLog;
import com.valdanix.log.VortexLog;

import java.net.InetSocketAddress;
import java.net.URI;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 上传位置数据
 *
 * @description 包括建立tcp连接，发送数据包，接收回复消息
 */
public class UploadLocationService extends Service {

    /**
     * Tag for log lines and the name of the worker thread, so both can be traced to this service.
     */
    private static final String TAG = "UploadLocationService";
    private IoConnector connector;
    private IoSession ioSession;
    /**
     * Once any session has opened, a failed connect no longer schedules a retry; only failures
     * before the first success keep retrying every 5 seconds.
     */
    private boolean hasConnect = false;//曾经是否连接成功（异常后重连控制：首次连接失败则不断重连，期间若有连接成功过，则不再重连）
    /**
     * Read by both the handler thread and the MINA I/O thread, so it is volatile; null means
     * nothing is waiting to be acknowledged.
     */
    private volatile LocationBean mCurrentLocation;//当前坐标
    private ServiceHandler mHandler;
    private DbManager mDbUtils;
    /**
     * The retry delay in use is the literal 5000 ms in getIoSession, not this value.
     */
    private static final int mReConnectTime = 60;     //连接失败多久后重连（单位：秒）
    private static final int mKeepHeartTime = 60;//一次心跳的间隔时间（单位：秒）
    private static final int mReUploadTime = 60;//一次位置数据上报的间隔时间（单位：秒）

    private static final int MSG_CONNECT = 0;//建立连接
    private static final int MSG_LOCATION = 1;//上传坐标数据
    private static final int MSG_REHEART = 2;//重连
    private static final int MSG_RELOCATION = 3;//重新上传坐标数据
    private static final int MSG_KEEP_HEART = 4;//发送心跳

    //心跳应答控制（如果心跳没有应答说明连接断开，需要服务端关闭，客户端忽略（避免多次创建session））
    private boolean isConnectSuccess;//心跳是否应答
    /**
     * Static and public, so every instance shares it; it is reloaded from preferences each time
     * the service is created.
     */
    public static String UserId = "";
    private HandlerThread mHandlerThread;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler must exist before MSG_CONNECT is posted below, otherwise sendEmptyMessage
        // would hit a null handler.
        initThread();
        mDbUtils = CnBaseApplication.mDbManager;
        mHandler.sendEmptyMessage(MSG_CONNECT);
        VortexLog.savelog("上传点位服务启动");
    }

    private void initThread() {
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new ServiceHandler(mHandlerThread
                .getLooper());
        UserId = SharePreferUtil.getStaffId(CnBaseApplication.getInstance());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CONNECT);
            mHandler.removeMessages(MSG_LOCATION);
            mHandler.removeMessages(MSG_REHEART);
            mHandler.removeMessages(MSG_RELOCATION);
            mHandler.removeMessages(MSG_KEEP_HEART);
        }
        if (mHandlerThread != null) {
            // The thread quits after queued messages are removed, so no pending upload runs
            // against a closed session.
            mHandlerThread.quit();
        }
        if (ioSession != null) {
            ioSession.closeNow();
        }
        if (connector != null) {
            connector.dispose();
        }
        super.onDestroy();
        VortexLog.savelog("上传点位服务停止");
    }

    /**
     * 初始化连接信息
     */
    void init() {
        VorLog.v("UploadLocationService  --init--");
        // Two I/O processors. A new connector is built on every reconnect, so the previous one is
        // disposed before it is replaced.
        if (connector != null) {
            connector.dispose();
        }
        connector = new NioSocketConnector(2);
        connector.setHandler(new ClientMainHandler());
        connector.setDefaultRemoteAddress(new InetSocketAddress(URI.create(XUtil.getServerUrl("http://device.tracking.example")).getHost(), 9033));// 声明此客户端需要连接的服务器地址与端口（主机按服务地址设置）
    }

    private final class ServiceHandler extends Handler {
        private ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT://建立连接
                    // Connecting blocks until the future completes, which is why it runs on the
                    // handler thread and never on the main thread.
                    getIoSession();
                    break;
                case MSG_LOCATION://上传坐标数据
                    // Clears duplicates, because both reply types in messageReceived also schedule
                    // MSG_LOCATION.
                    mHandler.removeMessages(MSG_LOCATION);
                    if (initCurrentLocation()) {
                        VorLog.e("--有定位数据--");
                        sendMessage2Server(getLocationByte());
                        // If the server never confirms, the same point is sent again after 60 s;
                        // the RELOCATION branch then hands control back to the heartbeat loop.
                        mHandler.sendEmptyMessageDelayed(MSG_RELOCATION, mReUploadTime * 1000l);
                    }

                    break;
                case MSG_RELOCATION://重新上传坐标数据
                    // No heartbeat is scheduled when the location was cleared, so the loop then
                    // depends on the next server reply.
                    if (mCurrentLocation != null) {
                        sendMessage2Server(getLocationByte());
                        mHandler.sendEmptyMessageDelayed(MSG_KEEP_HEART, mReUploadTime * 1000l);
                    }

                    break;
                case MSG_KEEP_HEART://心跳
                    // Stops two heartbeat chains from running at once, since sessionOpened and
                    // RELOCATION both post this message.
                    mHandler.removeMessages(MSG_KEEP_HEART);
                    // Both branches send the same heartbeat every 60 s; they differ only in
                    // logging.
                    if (!isConnectSuccess) {
                        sendMessage2Server(getHeartByte());
                        mHandler.sendEmptyMessageDelayed(MSG_KEEP_HEART, mKeepHeartTime * 1000l);
                    } else {
                        VorLog.e("--心跳--");
                        sendMessage2Server(getHeartByte());
                        mHandler.sendEmptyMessageDelayed(MSG_KEEP_HEART, mKeepHeartTime * 1000l);
                    }

                    break;
            }
        }

    }

    private IoSession getIoSession() {
        // Reuses the session while it is still connected. On a failed connect ioSession stays null
        // or stale and the old value is returned.
        if (ioSession == null || !ioSession.isConnected()) {
            init();
            ConnectFuture future = connector.connect();
            // Blocks the caller with no timeout set here; getSession then throws if the connect
            // failed.
            future.awaitUninterruptibly();
            try {
                ioSession = future.getSession();
            } catch (Exception e) {
                VortexLog.savelog("获取session异常");
                if (!hasConnect) {
                    VortexLog.savelog("建立连接超时，5s后重试");
                    mHandler.removeMessages(MSG_CONNECT);
                    mHandler.sendEmptyMessageDelayed(MSG_CONNECT, 5000L);
                }
            }
        }

        return ioSession;
    }

    private class ClientMainHandler extends IoHandlerAdapter {

        @Override
        public void sessionOpened(IoSession session) throws Exception {
            VorLog.v("UploadLocationService:session Opened");
            //连接成功,发送心跳
            mHandler.sendEmptyMessage(MSG_KEEP_HEART);
            VortexLog.savelog("上传点位服务建立连接");
            // Set on the I/O thread and read on the handler thread without synchronization.
            hasConnect = true;
        }

        @Override
        public void sessionClosed(IoSession session) {
            VorLog.v("UploadLocationService:I'm Client &&  I closed!");
            VortexLog.savelog("上传点位服务连接关闭");
        }

        @Override
        public void messageReceived(IoSession session, Object message)
                throws Exception {
            VorLog.i("收到消息" + message.toString());
            if (message instanceof IoBuffer) {//收到的服务器返回信息
                IoBuffer ioBuffer = (IoBuffer) message;
                // Copies the readable bytes. limit() assumes position is 0 when the buffer
                // arrives.
                byte[] b = new byte[ioBuffer.limit()];
                ioBuffer.get(b);
                ioBuffer.flip();
                String serviceString = new String(b).toUpperCase();
                if (StringUtils.isEmpty(serviceString)) {
                    VortexLog.savelog("空数据包");
                } else {
                    // Replies are matched by substring against each package's resultStr; the
                    // heartbeat reply is checked first, so a match there wins.
                    if (serviceString.contains(new LKPackage("").resultStr())) {
                        //心跳正常
                        isConnectSuccess = true;
                        VortexLog.savelog("心跳回复");
                        mHandler.removeMessages(MSG_LOCATION);
                        mHandler.sendEmptyMessageDelayed(MSG_LOCATION, 1000);
                    } else if (serviceString.contains(new LocationPackage(null).resultStr())) {
                        VortexLog.savelog("定位数据回复");
                        // The confirmed point is removed from the database, so the next
                        // MSG_LOCATION picks the next-newest row.
                        deleteCurrent();
                        mHandler.removeMessages(MSG_LOCATION);
                        mHandler.sendEmptyMessageDelayed(MSG_LOCATION, 1000);
                    } else {
                        VortexLog.savelog("其他数据");
                    }
                }
                VorLog.i("messageReceived:" + new String(b));
            }

        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
            VortexLog.savelog("exceptionCaught:" + cause.getMessage());
        }

        @Override
        public void messageSent(IoSession session, Object message) throws Exception {
            VorLog.v("UploadLocationService:messageSent" + message.toString());
        }
    }

    private byte[] getLocationByte() {
        LocationPackage locationPackage = new LocationPackage(mCurrentLocation);
        return locationPackage.uploadByte().getBytes();
    }

    private byte[] getHeartByte() {
        LKPackage lkPackage = new LKPackage(SharePreferUtil.getStaffId(CnBaseApplication.getInstance()));
        return lkPackage.uploadByte().getBytes();
    }


    /**
     * 建立连接后客户端通过此函数发送信息到服务端
     */
    private void sendMessage2Server(byte[] bytes) {
        VorLog.i("sendMsg:" + new String(bytes));
        // Non-direct heap buffer of exactly the payload size. flip() sets position 0 and limit to
        // the length so that write sends all of it.
        IoBuffer ioBuffer = IoBuffer.allocate(bytes.length, false);
        ioBuffer.put(bytes);
        ioBuffer.flip();
        // May trigger a blocking reconnect on the calling thread when the session has dropped.
        IoSession ioSession = getIoSession();
        if (ioSession != null && ioSession.isConnected()) {
            ioSession.write(ioBuffer);
        } else {
            VorLog.e(TAG + ":connect failed");
        }
    }

    private boolean initCurrentLocation() {
        boolean haveLocation = false;
        // Nothing is read until a heartbeat reply has confirmed the link.
        if (isConnectSuccess) {
            //连接正常，取最新点位
            try {
                // Newest row for the current staff id (time descending).
                LocationBean locationBean = mDbUtils.selector(LocationBean.class).where("userId", "=", SharePreferUtil.getStaffId(CnBaseApplication.getInstance())).orderBy("time", false).findFirst();
                if (locationBean != null) {
                    // A still-unconfirmed current point is kept rather than replaced, so the same
                    // id is resent until deleteCurrent clears it.
                    if (mCurrentLocation == null || StringUtils.isEmpty(mCurrentLocation.id) || !mCurrentLocation.id.equals(locationBean.id)) {
                        //上次数据包与这次数据包不同
                        if (StringUtils.isEmpty(locationBean.userId)) {
                            //userId为空的数据从数据表中删除后重新查询
                            mDbUtils.delete(locationBean);
                            // The recursive result is returned, so nothing is reported when the
                            // retry found nothing.
                            return initCurrentLocation();
                        } else {
                            mCurrentLocation = locationBean;
                        }
                    }
                    haveLocation = true;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return haveLocation;
    }

    private void deleteCurrent() {
        try {
            if (mCurrentLocation != null) {
                mDbUtils.delete(mCurrentLocation);
            }
            // Cleared even when the current point is null, so MSG_RELOCATION stops resending.
            mCurrentLocation = null;
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
