/*
 * Binds the rows of an ITreeDataManager into one row layout. Each row is indented by its level and
 * shows either a radio button or a checkbox, depending on the select mode. The mode is kept both
 * in this adapter and in the manager, and setSelectType keeps the two in step and refreshes. A
 * click on the row toggles selection for items whose isLeft() is true and expands or collapses any
 * other item. A click on the right-side selector always toggles selection. Checked state is read
 * back from the manager on every bind.
 */
package com.valdanix.widget.tree.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.valdanix.base.R;
import com.valdanix.common.utils.DensityUtils;
import com.valdanix.common.utils.ViewMeasureUtils;
import com.valdanix.widget.tree.data.ITreeDataManager;
import com.valdanix.widget.tree.entity.TreeBaseInfoImpl;

public class SimpleTreeAdapter extends TreeBaseAdapter<SimpleTreeViewHolder> {
    public boolean isSingleSelect;

    public void setSelectType(final boolean isSingleSelect) {
        this.isSingleSelect = isSingleSelect;
        getTreeDataManager().setSelectStyle(isSingleSelect);
        this.notifyDataSetChanged();
    }

    public SimpleTreeAdapter(final Context mContext, final ITreeDataManager mTreeDataManager) {
        // Without an explicit mode the adapter starts in single-select mode.
        this(mContext, mTreeDataManager, true);
    }

    public SimpleTreeAdapter(final Context mContext, final ITreeDataManager mTreeDataManager, final boolean isSingleSelect) {
        super(mContext, mTreeDataManager);
        // Going through setSelectType also pushes the mode into the manager and refreshes, and
        // that refresh makes the manager build its rows.
        setSelectType(isSingleSelect);
    }

    @Override
    public int getLayout() {
        return R.layout.adapter_people_base_tree_item;
    }

    @Override
    public SimpleTreeViewHolder getViewHolder(final View view) {
        return new SimpleTreeViewHolder(
                view
        );
    }

    @Override
    public void initData(final int position, final SimpleTreeViewHolder vh) {
        final TreeBaseInfoImpl info = getItem(position);
        vh.iv_type.setBackgroundResource(info.getHeadImg() == 0 ? info.getDefaultHeadImg() : info.getHeadImg());
        vh.tv_name.setText(info.getName());
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.view_line.getLayoutParams();
        // Indents 40dp per level before pixel conversion; for example, level 2 gives an 80dp left
        // margin and level 0 none.
        layoutParams.setMargins(
                DensityUtils.dp2px(mContext, info.getLevel() * 40),
                0, 0, 0
        );
        vh.view_line.setLayoutParams(layoutParams);
        //初始化展示
        ViewMeasureUtils.initViewVisibilityWithGone(vh.cn_check_box, !isSingleSelect);
        ViewMeasureUtils.initViewVisibilityWithGone(vh.cn_radio_bottom, isSingleSelect);
        //条目点击
        vh.ll_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (info.isLeft()) {
                    getTreeDataManager().changedSelectedStatusById(info.id);
                } else {
                    // position is captured when the row is bound and indexes the manager's sorted
                    // rows, the same list getItem reads, so it stays valid only until the next
                    // re-sort.
                    getTreeDataManager().changeDataExpandStatus(position);
                }
            }
        });
        //右边选择框点击
        vh.ll_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Toggles by id, so the manager decides whether a single item or a whole subtree
                // changes.
                getTreeDataManager().changedSelectedStatusById(info.id);
            }
        });
        //选择框初始化
        vh.cn_radio_bottom.setChecked(
                getTreeDataManager().isSelectedById(info.id)
        );
        // Both controls get the same manager answer; only the one matching the current mode is
        // visible.
        vh.cn_check_box.setChecked(
                getTreeDataManager().isSelectedById(info.id)
        );
    }
}
