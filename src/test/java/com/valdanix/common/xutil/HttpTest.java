/*
 * Runs the HTTP helpers HttpSecondUtil and HttpUtil against a stub server started before each test
 * and stopped after it. Each request reports to a Result callback that records the JSON, the
 * failure code, message and exception, and a finished flag. Replies arrive asynchronously, so
 * tests poll with Stub.await until those flags or captured files are set. The tests cover GET,
 * form POST and JSON-body POST logins, a base64 upload followed by two downloads, failures for an
 * error reply, a missing path and a stopped server, and XUtil.getServerUrl's address rewriting.
 */
package com.valdanix.common.xutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valdanix.common.xutil.callback.DownloadCallback;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.testing.Stub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    private static final String LOGIN = "http://203.0.113.10:9190/vortexrest/api/czhw/login";
    private static final String UPLOAD = "http://203.0.113.20:18084/vortex/rest/cloud/np/file/uploadFileWithBase64";
    private static final String DOWNLOAD = "http://192.168.1.207:18082/cloudFile/common/downloadFile?openmode=inline&id=";

    private StubServer server;

    /** What a callback received. */
    static class Result extends RequestCallBack {
        JSONObject json;
        /**
         * Boxed so that a callback that never fired stays null and cannot be mistaken for a real
         * code of 0.
         */
        Integer code;
        String msg;
        String exception;
        boolean finished;

        @Override
        public void onSuccess(JSONObject jsonObject) {
            json = jsonObject;
        }

        @Override
        public void onFailed(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        /**
         * Stores the exception text before delegating to the base class. An error reply from the
         * stub leaves it null, while a 404 fills it in.
         */
        @Override
        public void onFailed(int code, String msg, String exception) {
            this.exception = exception;
            super.onFailed(code, msg, exception);
        }

        /**
         * The tests wait on this flag after successes and failures alike, so it has to be set on
         * both paths.
         */
        @Override
        public void onFinished() {
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
    }

    @After
    public void tearDown() {
        Stub.stop(server);
    }

    private static Map<String, Object> login(String user, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("v_userName", user);
        params.put("v_password", password);
        return params;
    }

    @Test
    public void getPostAndJsonContentReachTheStubServerThroughTheSetting() throws Exception {
        Result get = new Result();
        // The three requests run at once, and a single await below waits for all of them.
        HttpSecondUtil.get(LOGIN, login("admin", "123456"), get);
        Result post = new Result();
        HttpSecondUtil.post(LOGIN, login("admin", "wrong"), post);
        Result json = new Result();
        HttpSecondUtil.postJsonContent(LOGIN, login("zhangsan", "zs2020"), json);
        Stub.await(() -> get.finished && post.finished && json.finished);

        JSONObject data = get.json.optJSONObject("data");
        assertTrue(data.optBoolean("success"));
        assertEquals("管理员", data.optJSONObject("info").optString("name"));
        // A wrong password still yields a normal reply with success false inside data, so it
        // arrives through onSuccess, not onFailed.
        assertEquals(false, post.json.optJSONObject("data").optBoolean("success"));
        assertEquals("u002", json.json.optJSONObject("data").optJSONObject("info").optString("userId"));
    }

    @Test
    public void packagedUploadIsStoredAndDownloadsBack() throws Exception {
        byte[] content = "日志内容".getBytes(StandardCharsets.UTF_8);
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", "f1");
        params.put("fileName", "a.log");
        // The file body travels as base64 text in a form field, and the stub answers with the
        // stored file id as data.
        params.put("base64Str", Base64.getEncoder().encodeToString(content));
        Result upload = new Result();
        HttpUtil.post(UPLOAD, params, upload);
        Stub.await(() -> upload.finished);
        assertEquals("f1", upload.json.optString("data"));

        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.log");
        File[] got = new File[2];
        // HttpSecondUtil writes to the exact target path. HttpUtil called with the true flag
        // treats its path as a folder, and the file comes back as a.log inside it.
        HttpSecondUtil.reqDownloadGet(DOWNLOAD + "f1", target.getPath(), new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                got[0] = file;
            }
        });
        String folder = RuntimeEnvironment.getApplication().getCacheDir() + "/photos/";
        HttpUtil.reqDownloadGet(DOWNLOAD + "f1", folder, true, new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                got[1] = file;
            }
        });
        Stub.await(() -> got[0] != null && got[1] != null);
        assertArrayEquals(content, Files.readAllBytes(got[0].toPath()));
        assertEquals(new File(folder, "a.log"), got[1]);
        assertArrayEquals(content, Files.readAllBytes(got[1].toPath()));
    }

    @Test
    public void failureReplyServerErrorAndUnreachableServerGoToOnFailed() throws Exception {
        Result refused = new Result();
        // Posting with no fileId makes the stub send an error reply with code 1 and its message.
        // That reply reaches onFailed with a null exception, unlike the 404 for the unknown path.
        HttpUtil.post(UPLOAD, new HashMap<>(), refused);
        Result missing = new Result();
        HttpSecondUtil.get("http://203.0.113.10:9190/vortexrest/api/czhw/noSuchPath", null, missing);
        boolean[] downloadFailed = {false};
        HttpSecondUtil.reqDownloadGet(DOWNLOAD + "none", RuntimeEnvironment.getApplication().getCacheDir() + "/x", new DownloadCallback() {
            @Override
            public void onFailed() {
                downloadFailed[0] = true;
            }
        });
        Stub.await(() -> refused.finished && missing.finished && downloadFailed[0]);
        assertEquals(Integer.valueOf(1), refused.code);
        assertEquals("缺少参数 fileId", refused.msg);
        assertEquals(null, refused.exception);
        assertEquals(Integer.valueOf(404), missing.code);
        assertNotNull(missing.exception);

        // With the server stopped the connection itself fails: the helper reports code -1 and
        // leaves json null.
        server.stop();
        Result unreachable = new Result();
        HttpSecondUtil.get(LOGIN, login("admin", "123456"), unreachable);
        Stub.await(() -> unreachable.finished);
        assertEquals(Integer.valueOf(-1), unreachable.code);
        assertEquals(null, unreachable.json);
        // The server was already stopped above, so tearDown is handed null instead of the stopped
        // instance.
        server = null;
    }

    @Test
    public void settingReplacesSchemeHostAndPortOnlyWhenSet() {
        // While the server-address property is set, only the scheme, host and port are swapped for
        // the stub's; the path and the query string are kept.
        assertEquals(server.address() + "/vortexrest/api/czhw/login?a=1", XUtil.getServerUrl(LOGIN + "?a=1"));
        System.clearProperty(XUtil.SERVER_ADDRESS);
        assertEquals(LOGIN, XUtil.getServerUrl(LOGIN));
    }
}
