/*
 * Titled four-column grid of menu entries that can be filtered and hidden by permission rows in an
 * xUtils database. Entries added through addMenu or addAllMenu go into mMenuInfoList;
 * notifyDataSetChangedChildMenu copies into mMenuShowList those allowed by
 * mChildMenuPermissionMap, or all of them when that filter is off, and rebuilds the adapter.
 * notifyDataSetChanged then sets the title and hides the whole view when the top-level check
 * failed or nothing is shown. setDbManager reloads both permission checks and runs that refresh,
 * and addMenuNum sets badge counts on shown entries.
 */
package com.valdanix.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valdanix.base.R;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.base.view.CnBaseViewGroup;
import com.valdanix.base.view.UpdateViewLayout;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.utils.ViewMeasureUtils;
import com.valdanix.log.VorLog;
import com.valdanix.views.LimitHeightGridView;
import com.valdanix.widget.menu.listener.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class MenuView extends CnBaseViewGroup implements UpdateViewLayout {
  private String mMenuName;
  private TextView cn_tv_menu_name;
  /**
   * Replaced on every refilter; the click handler reads this field at click time, so it always
   * uses the current adapter.
   */
  private MenuAdapter mMenuAdapter;
  private List<MenuInfo> mMenuInfoList;
  /**
   * Entries that pass the filter; each new MenuAdapter also appends placeholder entries to this
   * list to fill the last row.
   */
  private List<MenuInfo> mMenuShowList;
  private String mMenuCode;
  // 根据权限表显示视图（由构造中的 initParams 读取 XML 设置，不能再有字段初始值，否则构造后会被重置）
  private boolean isControlViewByCodeInDb;
  private boolean isControlMenuInDb;
  private Map<String, CnMenuChildInfo> mChildMenuPermissionMap = new HashMap<>();
  private DbManager mDbManager;
  /**
   * Stays true when the lookup throws, so a database error leaves the view shown.
   */
  private boolean isInitPermissionSuccess = true;
  private OnMenuItemClickListener mOnMenuItemClickListener;
  public MenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // With no entries yet, this hides the view until entries are added and refreshed.
    notifyDataSetChanged();
  }

  public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener){
    mOnMenuItemClickListener = onMenuItemClickListener;
  }

  @Override
  protected int getContentViewId() {
    return R.layout.cn_base_menu_view;
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    if (mMenuInfoList == null) {
      mMenuInfoList = new ArrayList<>();
    }
    if (mMenuShowList == null) {
      mMenuShowList = new ArrayList<>();
    }
    cn_tv_menu_name = (TextView) findViewById(R.id.cn_tv_menu_name);
    LimitHeightGridView cn_custom_grid_view = (LimitHeightGridView) findViewById(R.id.cn_custom_grid_view);
    // The adapter pads the list only at construction. Later refills of mMenuShowList build a new
    // adapter so they are padded too.
    mMenuAdapter = new MenuAdapter(getContext(), mMenuShowList, 4);
    cn_custom_grid_view.setAdapter(mMenuAdapter);
    cn_custom_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Placeholder cells added by the adapter are clickable too, so the listener can receive a
        // MenuInfo(-1).
        MenuInfo menuInfo = mMenuAdapter.getItem(position);
        if (mOnMenuItemClickListener != null){
          mOnMenuItemClickListener.onItemClick(menuInfo);
        }
      }
    });

  }

  @Override
  public void initParams(AttributeSet attrs) {
    super.initParams(attrs);
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MenuView);
    mMenuCode = a.getString(R.styleable.MenuView_menuCode);
    mMenuName = a.getString(R.styleable.MenuView_menuName);
    isControlViewByCodeInDb = a.getBoolean(R.styleable.MenuView_menu_control_view_by_code_in_db, false);
    isControlMenuInDb = a.getBoolean(R.styleable.MenuView_menu_control_menu_in_db, false);
    // Defaults to the application's DbManager; if that is set while child filtering is on, every
    // entry is filtered out until setDbManager fills the permission map.
    mDbManager = CnBaseApplication.mDbManager;
    a.recycle();
  }

  public void setMenuName(String menuName) {
    mMenuName = menuName;
    if (cn_tv_menu_name != null) {
      cn_tv_menu_name.setText(menuName);
    }
  }

  public String getMenuName(String menuName) {
    return mMenuName;
  }


  /**
   * Does not refresh; call notifyDataSetChangedChildMenu and then notifyDataSetChanged, as
   * addAllMenu does, for the entry to appear.
   */
  public MenuInfo addMenu(int id, String menuCode, String name, int resId) {
    MenuInfo menuInfo = new MenuInfo(id, menuCode, name, resId);
    mMenuInfoList.add(menuInfo);
    return menuInfo;
  }

  public void addAllMenu(List<MenuInfo> menuInfoList) {
    // Replaces rather than appends; a null or empty list clears the grid and hides the view.
    mMenuInfoList.clear();
    if (menuInfoList != null && menuInfoList.size() > 0) {
      mMenuInfoList.addAll(menuInfoList);
    }
    // Filtering must come first so the visibility check sees the new shown list.
    notifyDataSetChangedChildMenu();
    notifyDataSetChanged();
  }

  public void setDbManager(DbManager dbManager) {
    mDbManager = dbManager;
    initMenuPermissionData();
  }

  private void initMenuPermissionData() {
    // Reset so an earlier failed check does not stick when the check is skipped.
    isInitPermissionSuccess = true;
    // 根据一级菜单权限显示视图
    if (mDbManager != null && isControlMenuInDb && StringUtils.isNotEmptyWithNull(mMenuCode)) {
      try {
        // Without a CnMenuModuleInfo row for this code, the whole view is hidden.
        isInitPermissionSuccess =
            mDbManager.selector(CnMenuModuleInfo.class).where("code", "=",
                mMenuCode).findFirst() != null;
      } catch (DbException e) {
        e.printStackTrace();
      }
    }
    VorLog.i("1");
    // 根据对应子菜单视图显示menu
    if (mDbManager != null && isControlViewByCodeInDb) {
      // Cleared before reloading so rows removed from the table stop granting access; a repeated
      // code keeps the last row.
      mChildMenuPermissionMap.clear();

      List<CnMenuChildInfo> cnMenuChildInfoList = null;
      try {
        // A failed query leaves the map empty, which hides every entry.
        cnMenuChildInfoList = mDbManager.findAll(CnMenuChildInfo.class);
      } catch (DbException e) {
        e.printStackTrace();
      }
      if (cnMenuChildInfoList != null && cnMenuChildInfoList.size() > 0) {
        for (CnMenuChildInfo menuChildInfo : cnMenuChildInfoList) {
          mChildMenuPermissionMap.put(menuChildInfo.getCode(), menuChildInfo);
        }
      }

    }
    VorLog.i("子菜单数量:" + mChildMenuPermissionMap.size());
    notifyDataSetChangedChildMenu();
    notifyDataSetChanged();
  }

  /**
   * 添加菜单序号显示
   */
  public void addMenuNum(MenuNum menuNum) {
    if (menuNum != null){
      List<MenuNum> menuNumList = new ArrayList<>();
      menuNumList.add(menuNum);
      addAllMenuNum(menuNumList);
    }
  }

  /**
   * 添加菜单序号显示
   */
  public void addAllMenuNum(List<MenuNum> menuNumList) {
    // Unknown codes are ignored, and a repeated code keeps its last number. Only shown entries are
    // updated, so an entry that is filtered out keeps its old number if it is shown later. A null
    // or empty list changes nothing.
    Map<String, Integer> menuNumMap = new HashMap<>();
    if (menuNumList != null && menuNumList.size() > 0) {
      for (MenuNum menuNum : menuNumList) {
        menuNumMap.put(menuNum.getCode(), menuNum.getNum());
      }
      for (MenuInfo menuInfo : mMenuShowList) {
        if (menuNumMap.containsKey(menuInfo.getCode())) {
          menuInfo.setNum(menuNumMap.get(menuInfo.getCode()));
        }
      }
      notifyDataSetChanged();
      mMenuAdapter.notifyDataSetChanged();
    }

  }

  public void notifyDataSetChangedChildMenu() {
    mMenuShowList.clear();
    if (mDbManager != null && isControlViewByCodeInDb) {
      for (MenuInfo menuInfo : mMenuInfoList) {
        if (mChildMenuPermissionMap.containsKey(menuInfo.getCode())) {
          mMenuShowList.add(menuInfo);
        }
      }
    } else {
      mMenuShowList.addAll(mMenuInfoList);
    }
    LimitHeightGridView cn_custom_grid_view = (LimitHeightGridView) findViewById(R.id.cn_custom_grid_view);
    // The new adapter pads mMenuShowList in place, e.g. 5 allowed entries become 8 with 3
    // placeholders.
    mMenuAdapter = new MenuAdapter(getContext(), mMenuShowList, 4);
    cn_custom_grid_view.setAdapter(mMenuAdapter);

  }

  @Override
  public void notifyDataSetChanged() {
    setMenuName(mMenuName);
    if (mMenuAdapter != null) {
      mMenuAdapter.notifyDataSetChanged();
    }
    // Padding never makes an empty list non-empty, so the view hides when no entry passes.
    ViewMeasureUtils.initViewVisibilityWithGone(this, isInitPermissionSuccess && mMenuShowList.size() > 0);
  }
}
