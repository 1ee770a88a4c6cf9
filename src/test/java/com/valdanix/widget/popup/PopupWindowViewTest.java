/*
 * Exercises the list popup built by CustomSecondPopupWindow.PopupBuild, anchored to the activity's
 * decor view, through single select, multi select, missing data and two-level data. The test keeps
 * no reference to the popup's ListView, so list() fetches it from the latest PopupWindow recorded
 * by Robolectric's application shadow; it must therefore be called after showAsDropDown. Listener
 * calls are flattened into strings in events, so a whole sequence, including any call made when
 * the popup first shows, can be compared in one assertion.
 */
package com.valdanix.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valdanix.base.czhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowViewTest {

    /**
     * visible() attaches the decor view to a window, so it has a window token when used as the
     * dropdown anchor.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    private final View anchor = activity.getWindow().getDecorView();
    private final List<String> events = new ArrayList<>();

    /**
     * Each call makes new PopupBaseInfo objects, because the popup can change them (as mChildList
     * shows in the two-level test) and tests must not share that state.
     */
    private static List<PopupBaseInfo> types() {
        return new ArrayList<>(Arrays.asList(new PopupBaseInfo("1", "公厕"), new PopupBaseInfo("2", "转运站"), new PopupBaseInfo("3", "收集点")));
    }

    private static ListView list() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ListView) window.getContentView().findViewById(R.id.cn_lv_pop_list);
    }

    private final OnPopupViewSimpleOperationListener single = new OnPopupViewSimpleOperationListener() {
        @Override
        public void onClick(boolean isInit, int position, PopupBaseInfo info, String content) {
            // Events read "isInit:position:content", or "error:code" for onError.
            events.add(isInit + ":" + position + ":" + content);
        }

        @Override
        public void onError(int error) {
            events.add("error:" + error);
        }
    };

    @Test
    public void singleSelectPicksTheTappedItemAndCloses() {
        PopupWindowView popup = new CustomSecondPopupWindow.PopupBuild(activity).setListener(single).build();
        popup.addData(types());
        popup.showAsDropDown(anchor);
        assertTrue(popup.isShowing());
        list().performItemClick(null, 2, 2);
        assertFalse(popup.isShowing());
        // The first event, with isInit true at position 0, is reported when the popup shows,
        // before any tap. The tap at position 2 follows with isInit false, and the single-select
        // popup closes after it.
        assertEquals(Arrays.asList("true:0:公厕", "false:2:收集点"), events);
        assertEquals("收集点", popup.getCurrentSelectData().popupContent);
    }

    @Test
    public void multiSelectTogglesAndReportsTheChoiceOnDismiss() {
        List<PopupBaseInfo> chosen = new ArrayList<>();
        PopupWindowView popup = new CustomSecondPopupWindow.PopupBuild(activity).setMoreSelect(true)
                .setListener(new OnPopupViewSimpleMoreOperationListener() {
                    @Override
                    public void onMoreClick(boolean last, List<Integer> positions, List<PopupBaseInfo> data) {
                    }

                    @Override
                    public void onError(int error) {
                    }

                    @Override
                    public void onDismiss(List<PopupBaseInfo> choiceData) {
                        chosen.addAll(choiceData);
                    }
                }).build();
        popup.addData(types());
        popup.showAsDropDown(anchor);
        // Tapping 0, then 2, then 0 again toggles item 0 on and off, leaving only item 2 chosen.
        // The popup stays open in multi-select mode.
        list().performItemClick(null, 0, 0);
        list().performItemClick(null, 2, 2);
        list().performItemClick(null, 0, 0);
        assertTrue(popup.isShowing());
        // Dismissing the window recorded for this popup is what makes onDismiss report the choice.
        // onMoreClick is left empty because only the final choice is checked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(1, chosen.size());
        assertEquals("收集点", chosen.get(0).popupContent);
    }

    @Test
    public void withoutDataThePopupReportsAnError() {
        PopupWindowView popup = new CustomSecondPopupWindow.PopupBuild(activity).setListener(single).build();
        // With null data the popup refuses to show and reports the empty-data error. No initial
        // selection event comes before it.
        popup.addData(null);
        popup.showAsDropDown(anchor);
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("error:" + CustomSecondPopupWindow.POPUP_WINDOW_ERROR_TYPE_DATA_EMPTY), events);
    }

    @Test
    public void twoLevelDataKeepsEveryRootWithItsChildren() {
        PopupBaseInfo wuJin = new PopupBaseInfo("wj", "武进区");
        PopupBaseInfo tianNing = new PopupBaseInfo("tn", "天宁区");
        PopupBaseInfo huShu = new PopupBaseInfo("hs", "湖塘镇");
        huShu.popupParentId = "wj";
        PopupBaseInfo qingLong = new PopupBaseInfo("ql", "青龙街道");
        qingLong.popupParentId = "tn";
        // a child without an id of its own
        PopupBaseInfo xueYan = new PopupBaseInfo("", "雪堰镇");
        xueYan.popupParentId = "wj";
        PopupWindowView popup = new CustomSecondPopupWindow.PopupBuild(activity).setShowStyle(PopupParameter.SHOW_MODEL_STYLE_SECOND)
                .setListener(single).build();
        // Children come before their parents in the list. Only the two items without a parent id
        // become rows, in the order they appear among the roots.
        popup.addData(Arrays.asList(huShu, xueYan, wuJin, tianNing, qingLong));
        popup.showAsDropDown(anchor);
        ListView list = list();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(wuJin, list.getAdapter().getItem(0));
        assertEquals(tianNing, list.getAdapter().getItem(1));
        // Children are added to their roots' own mChildList in input order, including xueYan,
        // whose id is empty. The test therefore checks the very objects it created.
        assertEquals(Arrays.asList(huShu, xueYan), wuJin.mChildList);
        assertEquals(Arrays.asList(qingLong), tianNing.mChildList);
    }
}
