/*
 * Stand-in for the Hikvision video platform SDK (another company's server and device SDK, not served
 * by any registry): the platform client. Each call asks the
 * platform (the stub server, through the server-address setting) under /hk/ and fills the given
 * objects; it returns false on failure, with the reason in getLastErrorCode/Desc. Calls block, as
 * the SDK's do; the request itself runs on its own thread.
 */
package com.hikvision.vmsnetsdk;

import com.valdanix.common.xutil.XUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class VMSNetSDK {

    private static final VMSNetSDK INSTANCE = new VMSNetSDK();
    private final ExecutorService io = Executors.newCachedThreadPool();
    private int lastErrorCode;
    private String lastErrorDesc = "";

    public static VMSNetSDK getInstance() {
        return INSTANCE;
    }

    public void openLog(boolean enabled) {
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public String getLastErrorDesc() {
        return lastErrorDesc;
    }

    /** The reply's data, or null with the error kept. */
    private Object call(String servAddr, String path, String... params) {
        try {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i + 1 < params.length; i += 2) {
                query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
            final String address = XUtil.getServerUrl(servAddr + path) + query;
            String body = io.submit(() -> {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    return out.toString("UTF-8");
                } finally {
                    connection.disconnect();
                }
            }).get(10, TimeUnit.SECONDS);
            JSONObject reply = new JSONObject(body);
            if (reply.optInt("result", -1) != 0) {
                lastErrorCode = reply.optInt("result");
                lastErrorDesc = reply.optString("msg");
                return null;
            }
            lastErrorCode = 0;
            lastErrorDesc = "";
            return reply.opt("data");
        } catch (Exception e) {
            lastErrorCode = -1;
            lastErrorDesc = "网络连接失败";
            return null;
        }
    }

    public boolean getLineList(String servAddr, List<LineInfo> lines) {
        JSONArray data = (JSONArray) call(servAddr, "/hk/lines");
        if (data == null) {
            return false;
        }
        for (int i = 0; i < data.length(); i++) {
            LineInfo line = new LineInfo();
            line.lineID = data.optJSONObject(i).optInt("lineID");
            line.lineName = data.optJSONObject(i).optString("lineName");
            lines.add(line);
        }
        return true;
    }

    public boolean login(String servAddr, String userName, String password, int lineID, String macAddr, ServInfo servInfo) {
        JSONObject data = (JSONObject) call(servAddr, "/hk/login", "userName", userName, "password", password,
                "lineID", String.valueOf(lineID), "macAddr", macAddr);
        if (data == null) {
            return false;
        }
        servInfo.sessionID = data.optString("sessionID");
        servInfo.userID = data.optString("userID");
        return true;
    }

    public boolean getControlUnitList(String servAddr, String sessionID, int parentID, List<ControlUnitInfo> units) {
        JSONArray data = (JSONArray) call(servAddr, "/hk/controlUnits", "sessionID", sessionID, "parentID", String.valueOf(parentID));
        if (data == null) {
            return false;
        }
        for (int i = 0; i < data.length(); i++) {
            ControlUnitInfo unit = new ControlUnitInfo();
            unit.controlUnitID = data.optJSONObject(i).optInt("controlUnitID");
            unit.name = data.optJSONObject(i).optString("name");
            units.add(unit);
        }
        return true;
    }

    /** The regions under a control centre (controlUnitID) or under a region (regionID). */
    public boolean getRegionList(String servAddr, String sessionID, String parentKey, int parentID, List<RegionInfo> regions) {
        JSONArray data = (JSONArray) call(servAddr, "/hk/regions", "sessionID", sessionID, parentKey, String.valueOf(parentID));
        if (data == null) {
            return false;
        }
        for (int i = 0; i < data.length(); i++) {
            RegionInfo region = new RegionInfo();
            region.regionID = data.optJSONObject(i).optInt("regionID");
            region.name = data.optJSONObject(i).optString("name");
            regions.add(region);
        }
        return true;
    }

    public boolean getCameraList(String servAddr, String sessionID, int regionID, List<CameraInfo> cameras) {
        JSONArray data = (JSONArray) call(servAddr, "/hk/cameras", "sessionID", sessionID, "regionID", String.valueOf(regionID));
        if (data == null) {
            return false;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.optJSONObject(i);
            CameraInfo camera = new CameraInfo();
            camera.cameraID = row.optString("cameraID");
            camera.name = row.optString("name");
            camera.deviceID = row.optString("deviceID");
            camera.isPTZControl = row.optBoolean("ptz");
            camera.acsIP = row.optString("acsIP");
            camera.acsPort = row.optInt("acsPort");
            cameras.add(camera);
        }
        return true;
    }

    public boolean getDeviceInfo(String servAddr, String sessionID, String deviceID, DeviceInfo info) {
        JSONObject data = (JSONObject) call(servAddr, "/hk/deviceInfo", "sessionID", sessionID, "deviceID", deviceID);
        if (data == null) {
            return false;
        }
        info.userName = data.optString("userName");
        info.password = data.optString("password");
        return true;
    }

    public boolean getRealPlayURL(String servAddr, String sessionID, String cameraID, int streamType, RealPlayURL url) {
        JSONObject data = (JSONObject) call(servAddr, "/hk/realPlayURL", "sessionID", sessionID, "cameraID", cameraID,
                "streamType", String.valueOf(streamType));
        if (data == null) {
            return false;
        }
        url.url1 = data.optString("url1");
        url.url2 = data.optString("url2");
        return true;
    }

    /** Starts turning the camera; the stand-in's cameras don't turn, so only the session is checked. */
    public boolean sendStartPTZCmd(String ip, int port, String sessionID, String cameraID, int command, int speed, int timeout) {
        return call("http://" + ip + ":" + port, "/hk/ptz", "sessionID", sessionID, "cameraID", cameraID, "command", String.valueOf(command)) != null;
    }

    public boolean sendStopPTZCmd(String ip, int port, String sessionID, String cameraID) {
        return call("http://" + ip + ":" + port, "/hk/ptz", "sessionID", sessionID, "cameraID", cameraID, "command", "stop") != null;
    }
}
