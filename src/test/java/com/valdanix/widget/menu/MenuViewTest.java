/*
 * Checks MenuView and CnMenuSelectView under Robolectric, building each view from an AttributeSet
 * made in code instead of layout XML. The two MenuView tests back the view with an xUtils
 * DbManager from UtilManager, and the rows stored there decide which items are shown or whether
 * the menu shows at all. Visibility is checked both before and after setDbManager hands the
 * database over. Each test drops its table first, so rows left from an earlier run can't change
 * the outcome.
 */
package com.valdanix.widget.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.JsonUtils;
import com.valdanix.manager.UtilManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.DbManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void menuShowsOnlyTheItemsWhoseCodesWereStoredAtLoginAndTapsReachTheListener() throws Exception {
        // A database name of its own keeps this test's rows apart from the module test's rows.
        DbManager db = UtilManager.init().initDBName("menu_test");
        db.dropTable(CnMenuChildInfo.class);
        // Only the car and toilet codes are stored, so JcssGetPoint, added below, is filtered out
        // and only two of the three items appear.
        List<CnMenuChildInfo> stored = JsonUtils.fromJson("[{\"code\":\"app_jcss_m_car\"},{\"code\":\"app_jcss_m_toilet\"}]",
                new TypeToken<List<CnMenuChildInfo>>() {
                });
        db.saveOrUpdate(stored);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.menuName, "基础设施")
                .addAttribute(R.attr.menu_control_view_by_code_in_db, "true").build();
        MenuView view = new MenuView(activity, attrs);
        // With menu_control_view_by_code_in_db set, the view starts hidden before it has items or
        // a database.
        assertEquals(View.GONE, view.getVisibility());
        view.addAllMenu(new ArrayList<>(Arrays.asList(new MenuInfo(MenuTypeEnum.JcssCar, R.mipmap.cn_ic_car),
                new MenuInfo(MenuTypeEnum.JcssToilet, R.mipmap.cn_ic_car), new MenuInfo(MenuTypeEnum.JcssGetPoint, R.mipmap.cn_ic_car))));
        // A one-element array lets the lambda write the clicked item, because a lambda can't
        // assign to a local variable.
        MenuInfo[] clicked = new MenuInfo[1];
        view.setOnMenuItemClickListener(menuInfo -> clicked[0] = menuInfo);
        // Filtering happens once the database is set, after the items and listener are already in
        // place.
        view.setDbManager(db);

        GridView grid = (GridView) view.findViewById(R.id.cn_custom_grid_view);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("基础设施", ((TextView) view.findViewById(R.id.cn_tv_menu_name)).getText().toString());
        // the two items, then two blanks that fill the row of four
        assertEquals(4, grid.getAdapter().getCount());
        // The adapter is asked for a new cell at position 1, the toilet item, so no layout pass is
        // needed.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("公厕", ((TextView) cell.findViewById(R.id.tv_content)).getText().toString());
        grid.performItemClick(cell, 1, 1);
        assertEquals("app_jcss_m_toilet", clicked[0].getCode());

        // a badge on the toilet item, 120 shown as 99+
        view.addMenuNum(JsonUtils.fromJson("{\"code\":\"app_jcss_m_toilet\",\"num\":120}", MenuNum.class));
        // A new cell is fetched after addMenuNum so that it is bound with the number just added.
        TextView badge = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_index);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());
        // The car item at position 0 got no number, so its badge stays hidden.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_index).getVisibility());
    }

    @Test
    public void menuHidesWhenItsModuleIsNotStored() throws Exception {
        DbManager db = UtilManager.init().initDBName("menu_module_test");
        db.dropTable(CnMenuModuleInfo.class);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.menuCode, "app_jcss")
                .addAttribute(R.attr.menu_control_menu_in_db, "true").build();
        MenuView view = new MenuView(activity, attrs);
        view.addAllMenu(new ArrayList<>(Arrays.asList(new MenuInfo(MenuTypeEnum.JcssCar, R.mipmap.cn_ic_car))));
        // Before the database is given, the menu shows its items.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.setDbManager(db);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void menuTabTakesNameFromXmlAndShowsItsSelectedState() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cmsv_menu_text_name, "工作")
                .addAttribute(R.attr.cmsv_menu_text_color, "@color/tv_808080_theme_color_selector")
                .addAttribute(R.attr.cmsv_menu_img_src, "@mipmap/cn_ic_car").build();
        CnMenuSelectView tab = new CnMenuSelectView(activity, attrs);
        TextView name = (TextView) tab.findViewById(R.id.tv_menu_name);
        assertEquals("工作", name.getText().toString());
        assertFalse(name.isSelected());
        // Selecting the tab also selects its name TextView, which makes the colour selector pick
        // the theme colour.
        tab.setSelected(true);
        assertTrue(name.isSelected());
        assertEquals(activity.getResources().getColor(R.color.theme_color), name.getCurrentTextColor());
    }
}
