/*
 * Fetches one level of the video resource tree from the platform SDK and hands it to a
 * MsgCallback. The server address comes from HkConfig and the session id from TempData, so both
 * must be set first. The type and parent id pick the query, and levels that mix kinds list them in
 * a fixed order.
 */
package com.valdanix.hkvideo.resource;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ControlUnitInfo;
import com.hikvision.vmsnetsdk.RegionInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.valdanix.hkvideo.callbacks.MsgCallback;
import com.valdanix.hkvideo.data.HkConfig;
import com.valdanix.hkvideo.data.TempData;

import java.util.ArrayList;
import java.util.List;

/**
 * 按层级获取视频资源（在子线程调用），结果通过 MsgCallback 回调：
 * 类型 1 父ID 0 为根控制中心（成功 0，失败 1）；类型 1 其他父ID 为控制中心下的控制中心和区域（成功 5，失败 6）；
 * 类型 2 为区域下的区域和摄像头（成功 9，失败 10）
 */
public class ResourceControl {

    public static final int MSG_ROOT_CTRL_UNITS = 0;
    public static final int MSG_ROOT_CTRL_UNITS_FAILED = 1;
    public static final int MSG_CTRL_UNIT_CHILDREN = 5;
    public static final int MSG_CTRL_UNIT_CHILDREN_FAILED = 6;
    public static final int MSG_REGION_CHILDREN = 9;
    public static final int MSG_REGION_CHILDREN_FAILED = 10;

    private MsgCallback mCallback;

    public void setCallback(MsgCallback callback) {
        mCallback = callback;
    }

    public void reqResList(int resType, int parentId) {
        VMSNetSDK sdk = VMSNetSDK.getInstance();
        String addr = HkConfig.getIns().getServerAddr();
        // Without a stored login an empty session id is sent.
        String session = TempData.getIns().getLoginData() == null ? "" : TempData.getIns().getLoginData().sessionID;
        if (resType == 1 && parentId == 0) {
            List<ControlUnitInfo> units = new ArrayList<>();
            boolean ok = sdk.getControlUnitList(addr, session, 0, units);
            // The same list is sent on failure, possibly empty.
            send(ok ? MSG_ROOT_CTRL_UNITS : MSG_ROOT_CTRL_UNITS_FAILED, units);
        } else if (resType == 1) {
            List<Object> list = new ArrayList<>();
            List<ControlUnitInfo> units = new ArrayList<>();
            List<RegionInfo> regions = new ArrayList<>();
            // && stops at the first failed query; the lists gathered so far are still sent, with
            // the failure id.
            boolean ok = sdk.getControlUnitList(addr, session, parentId, units)
                    && sdk.getRegionList(addr, session, "controlUnitID", parentId, regions);
            // Units come before regions, which fixes their order in the payload.
            list.addAll(units);
            list.addAll(regions);
            send(ok ? MSG_CTRL_UNIT_CHILDREN : MSG_CTRL_UNIT_CHILDREN_FAILED, list);
        } else {
            List<Object> list = new ArrayList<>();
            List<RegionInfo> regions = new ArrayList<>();
            List<CameraInfo> cameras = new ArrayList<>();
            boolean ok = sdk.getRegionList(addr, session, "regionID", parentId, regions)
                    && sdk.getCameraList(addr, session, parentId, cameras);
            // Subregions come before cameras in the payload.
            list.addAll(regions);
            list.addAll(cameras);
            send(ok ? MSG_REGION_CHILDREN : MSG_REGION_CHILDREN_FAILED, list);
        }
    }

    private void send(int msgId, Object data) {
        // With no callback set, results are dropped.
        if (mCallback != null) {
            mCallback.onMsg(msgId, data);
        }
    }
}
