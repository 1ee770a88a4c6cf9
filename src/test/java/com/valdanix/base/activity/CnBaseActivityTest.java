/*
 * Exercises the shared base-activity behaviour through GetWaterPointActivity under Robolectric,
 * with a local stub server started before each test and stopped after it. The action-bar test
 * checks the title, hooks a listener onto the right button and confirms that only the left button
 * finishes the screen. The request test runs a paged GET through HttpSecondUtil with the
 * activity's MyRequestCallBack while the server is down. It checks the progress dialog and the
 * retry view, then restarts the server and retries from that view. The last test asks the
 * application to exit and expects every screen built so far to finish.
 */
package com.valdanix.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.valdanix.app.czhw.jcss.GetWaterPointActivity;
import com.valdanix.base.czhw.R;
import com.valdanix.common.xutil.HttpSecondUtil;
import com.valdanix.testing.Stub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CnBaseActivityTest {

    private static final String WATER = "http://203.0.113.10:9190/vortexrest/api/czhw/getWaterPointPage";
    private StubServer server;
    private GetWaterPointActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
        activity = Robolectric.buildActivity(GetWaterPointActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Stub.stop(server);
    }

    @Test
    public void actionBarShowsTitleBackClosesAndRightButtonCallsListener() {
        assertEquals("基础设施", ((TextView) activity.findViewById(R.id.cn_tv_action_title)).getText().toString());
        // The anonymous listener cannot assign a captured local, so a one-element array carries
        // the click flag out of it.
        boolean[] right = {false};
        activity.mActionBar.setRightText("选择");
        activity.mActionBar.setListener(activity.new DefaultActionBarListener() {
            @Override
            public void clickRight(View v) {
                right[0] = true;
            }
        });
        activity.mActionBar.mRight.performClick();
        assertTrue(right[0]);
        // The right button's handler must not close the screen; only the left button below
        // finishes the activity.
        assertFalse(activity.isFinishing());
        activity.mActionBar.mLeft.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestShowsProgressThenDataOrARetryViewThatRepeatsIt() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 0);
        params.put("rows", 5);
        JSONObject[] data = new JSONObject[1];
        int[] calls = {0};
        Runnable request = new Runnable() {
            @Override
            public void run() {
                calls[0]++;
                // Keeps a handle on this same Runnable so the failure path can give it to the
                // retry view. Clicking retry then runs the whole request again, which is why calls
                // ends at 2.
                Runnable retry = this;
                HttpSecondUtil.get(WATER, params, activity.new MyRequestCallBack(true, true) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        super.onSuccess(jsonObject);
                        data[0] = jsonObject;
                    }

                    @Override
                    public void onFailed(int code, String msg, String exception) {
                        super.onFailed(code, msg, exception);
                        activity.showNetWorkErrorView(retry);
                    }
                });
            }
        };
        View requestView = activity.findViewById(R.id.cn_ll_request_view);
        View retry = activity.findViewById(R.id.cn_tv_request_retry);
        // Stopping the stub before the first run forces that request down the failure path, so the
        // retry view appears.
        server.stop();
        request.run();
        // The progress dialog and the request view are visible while the request is still in
        // flight. await then polls until the failure callback has shown the retry button, and by
        // then the dialog must be dismissed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, requestView.getVisibility());
        Stub.await(() -> retry.getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A fresh stub is started before the retry click, so the repeated request succeeds.
        server = Stub.start();
        retry.performClick();
        Stub.await(() -> data[0] != null);
        // Two runs: the failed first call and the one triggered by the retry click.
        assertEquals(2, calls[0]);
        // A successful reply hides the request view again. The stub's page holds five rows,
        // matching rows=5 in the parameters.
        assertEquals(View.GONE, requestView.getVisibility());
        assertEquals(5, data[0].getJSONObject("data").getJSONArray("rows").length());
    }

    @Test
    public void exitClosesEveryOpenScreen() {
        GetWaterPointActivity second = Robolectric.buildActivity(GetWaterPointActivity.class).setup().get();
        // exit() is expected to finish every activity the application tracks, including the one
        // built in setUp.
        CnBaseApplication.getInstance().exit();
        assertTrue(activity.isFinishing());
        assertTrue(second.isFinishing());
    }
}
