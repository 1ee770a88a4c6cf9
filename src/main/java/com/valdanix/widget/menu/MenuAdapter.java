/*
 * Grid adapter for menu entries that pads the list it is given with placeholder entries so the
 * last row is full. Each cell shows the name, a count badge, and an icon on one of eight rotating
 * backgrounds, plus a view whose visibility depends on the column and on whether the cell is past
 * the last real entry.
 */
package com.valdanix.widget.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.base.R;
import com.valdanix.base.adapter.ViewHolder;
import com.valdanix.common.utils.ViewMeasureUtils;

import java.util.List;

class MenuAdapter extends BaseAdapter {
  private int mNumColumns;
  private Context mContext;
  private List<MenuInfo> mMenuInfoList;
  /**
   * Count of real entries before padding; getView uses it to tell real cells from placeholders.
   */
  private int mMenuSize;
  private int[] mMenuList =
      { R.drawable.shape_menu_bg_1, R.drawable.shape_menu_bg_2, R.drawable.shape_menu_bg_3,
          R.drawable.shape_menu_bg_4, R.drawable.shape_menu_bg_5, R.drawable.shape_menu_bg_6,
          R.drawable.shape_menu_bg_7, R.drawable.shape_menu_bg_8 };

  MenuAdapter(Context context, List<MenuInfo> menuInfoList, int numColumns) {
    mContext = context;
    mMenuInfoList = menuInfoList;
    mMenuSize = menuInfoList != null ? menuInfoList.size() : 0;
    mNumColumns = numColumns;
    // 补齐没有显示的item
    if (menuInfoList != null) {
      // Pads the caller's own list in place; numColumns must not be 0. With 4 columns, 6 entries
      // get 4 - 2 = 2 fillers to make 8, while 8 entries give 4, equal to numColumns, so none are
      // added; an empty list stays empty.
      int emptyItemCount = numColumns - menuInfoList.size() % numColumns;
      if (emptyItemCount != numColumns) {
        MenuInfo menuInfo;
        for (int i = 0; i < emptyItemCount; i++) {
          menuInfo = new MenuInfo(-1);
          menuInfoList.add(menuInfo);
        }
      }
    }
  }

  @Override public int getCount() {
    return mMenuInfoList != null ? mMenuInfoList.size() : 0;
  }

  @Override public MenuInfo getItem(int position) {
    return position >= 0 && position < getCount() ? mMenuInfoList.get(position) : null;
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = View.inflate(mContext, R.layout.adapter_item_menu, null);
    }
    TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
    TextView tv_index = ViewHolder.get(convertView, R.id.tv_index);
    // The badge is hidden for 0 and shown as 99+ above 99.
    ViewMeasureUtils.initViewVisibilityWithGone(tv_index, getItem(position).getNum() != 0);

    tv_index.setText(
        getItem(position).getNum() > 99 ? "99+" : String.valueOf(getItem(position).getNum()));
    tv_content.setText(getItem(position).getName());

    View view = ViewHolder.get(convertView, R.id.view);
    // With 4 columns this holds at positions 3, 7, 11, the last column, where the view is gone;
    // otherwise it is invisible from the last real entry on, e.g. positions 5 and 6 when 6 entries
    // are padded to 8.
    if ((position - mNumColumns + 1) % (mNumColumns) == 0) {
      view.setVisibility(View.GONE);
    } else {
      if (position >= mMenuSize - 1) {
        view.setVisibility(View.INVISIBLE);
      } else {
        view.setVisibility(View.VISIBLE);
      }
    }

    ImageView iv_img = ViewHolder.get(convertView, R.id.iv_img);
    // Both image and background are reset when there is no icon, so a reused cell does not keep an
    // earlier entry's icon.
    if (getItem(position).getResIcon() != 0) {
      iv_img.setImageResource(getItem(position).getResIcon());
      iv_img.setBackgroundResource(mMenuList[position % 8]);
    } else {
      iv_img.setImageResource(R.color.transparent);
      iv_img.setBackgroundResource(R.color.transparent);
    }

    return convertView;
  }
}
