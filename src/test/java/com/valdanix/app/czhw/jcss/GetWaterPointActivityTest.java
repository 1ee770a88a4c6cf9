/*
 * Robolectric test for the paged water-point list, run against the server started by Stub.start().
 * The test opens the screen and waits for a first page of 20 rows. It then scrolls to the end to
 * append a short page of 5. It checks that a further scroll, which brings an empty page, leaves
 * the rows unchanged and hides the footer. Finally it refreshes and expects page one alone. The
 * server is started inside the test and stopped in tearDown.
 */
package com.valdanix.app.czhw.jcss;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdanix.base.czhw.R;
import com.valdanix.testing.Stub;
import com.valdanix.widget.recycleview.view.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GetWaterPointActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        // Runs after every test, so the server is stopped even when an assertion fails partway
        // through.
        Stub.stop(server);
    }

    @Test
    public void loadMoreAppendsPagesUntilTheLastAndRefreshReloadsPageOne() throws Exception {
        server = Stub.start();
        GetWaterPointActivity activity = Robolectric.buildActivity(GetWaterPointActivity.class).setup().visible().get();
        PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) activity.findViewById(R.id.recyclerview);
        RecyclerView rv = list.getRecyclerView();
        // A count of 20 here is a full first page, so the list will ask for more when scrolled to
        // its end.
        Stub.await(() -> rv.getAdapter().getItemCount() == 20);

        // Scrolling far past the last row triggers load-more; 20 rows plus a 5-row page gives the
        // 25 awaited next.
        rv.scrollBy(0, 100_000);
        Stub.await(() -> rv.getAdapter().getItemCount() == 25);
        // the last page is short; one more is empty and leaves the rows as they are
        rv.scrollBy(0, 100_000);
        // The pause gives the request for the next page time to go out before the footer is
        // checked, so the wait below does not pass on the footer's state from before the scroll.
        Thread.sleep(300);
        Stub.await(() -> activity.findViewById(R.id.cn_ll_footer).getVisibility() == View.GONE);
        assertEquals(25, rv.getAdapter().getItemCount());

        // Refresh drops the appended rows and reloads page one, so the count falls back from 25 to
        // 20.
        list.refresh();
        Stub.await(() -> rv.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, activity.findViewById(R.id.cn_tv_no_data).getVisibility());
    }
}
