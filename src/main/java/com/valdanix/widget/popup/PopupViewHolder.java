/*
 * Builds the list view behind a popup, feeds it the items from PopupParameter and keeps the
 * selection state, either one current position or a list of positions when isMoreSelect is set.
 * getPopupView must run before anything else, because it creates the adapter that every other
 * method reads. initData then resets the items, turns the flat list into a tree of roots for show
 * style 1, and in single mode selects the first item. Item clicks, setPosition and both
 * setInitPosition methods change the check flags and report the change to whichever callbacks the
 * parameter holds, with a flag that is true only for initial selection.
 */
package com.valdanix.widget.popup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdanix.base.R;
import com.valdanix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupViewHolder {
    private PopupParameter mPopupParameter;
    /**
     * Run after a single-select click, once the callbacks have fired; it may be null.
     */
    private Runnable mClickRunnable;

    private View mPopupView;
    /**
     * Created lazily in getPopupView, so it stays null until that method has run.
     */
    private CnPopupAdapter mCnPopupAdapter;
    private CnPopupAdapter mCnChildPopupAdapter;

    /**
     * -1 means no single selection; initData resets it to this value, and it stays there in
     * multi-select mode.
     */
    private int mCurrentPosition = -1;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Multi-select toggles the clicked position in or out of mSelectPositions and leaves
            // the popup open.
            if ( mPopupParameter.isMoreSelect ) {
                if ( mSelectPositions.contains(position) ) {
                    // The cast picks remove(Object), which removes the value; remove(int) would
                    // treat the position as an index, so with [3, 7] a click on 7 would try to
                    // remove index 7 instead of the entry 7.
                    mSelectPositions.remove((Integer)position);
                } else {
                    mSelectPositions.add(position);
                }
                // Every flag is cleared and then set again from mSelectPositions, so the check
                // marks always match the list.
                for ( PopupBaseInfo popupBaseInfo : mCnPopupAdapter.getData() ) {
                    popupBaseInfo.popupCheck = false;
                }
                for ( Integer iposition : mSelectPositions ) {
                    PopupBaseInfo item = mCnPopupAdapter.getItem(iposition);
                    if ( item != null ) {
                        item.popupCheck = true;
                    }
                }
                if ( mPopupParameter.callMoreSimpleBack != null ) {
                    mPopupParameter.callMoreSimpleBack.onMoreClick(false, mSelectPositions, getSelectList());
                }
                notifyDataSetChanged();
                mCnPopupAdapter.notifyDataSetChanged();
            } else {
                // Single select unchecks the previous item before moving the current position to
                // the clicked one.
                if ( mCnPopupAdapter.getItem(mCurrentPosition) != null ) {
                    mCnPopupAdapter.getItem(mCurrentPosition).popupCheck = false;
                }
                mCurrentPosition = position;
                mCnPopupAdapter.getItem(mCurrentPosition).popupCheck = true;
                mCnPopupAdapter.notifyDataSetChanged();
                if ( mPopupParameter.callback != null ) {
                    mPopupParameter.callback.onClick(mPopupParameter.mRequestCode, false, position, mCnPopupAdapter.getItem(position), mCnPopupAdapter.getItem(position).popupContent);
                }
                if ( mPopupParameter.callSimpleBack != null ) {
                    mPopupParameter.callSimpleBack.onClick(false, position, mCnPopupAdapter.getItem(position), mCnPopupAdapter.getItem(position).popupContent);
                }

                // Runs last, so the callbacks see the new choice before the owner reacts;
                // PopupWindowView passes a runnable that dismisses the window.
                if ( mClickRunnable != null ) {
                    mClickRunnable.run();
                }
            }
        }
    };
    /**
     * This list may hold duplicates: the single-position setInitPosition adds without checking, and
     * a later click then removes only one copy.
     */
    private List<Integer> mSelectPositions = new ArrayList<>();

    public PopupViewHolder(PopupParameter pParameter, Runnable clickRunnable) {
        mPopupParameter = pParameter;
        mClickRunnable = clickRunnable;
    }

    /**
     * Creates the view, the adapter and the list wiring only on the first call and returns the
     * same view afterwards.
     */
    View getPopupView() {
        if ( mPopupView == null ) {
            mCnPopupAdapter = new CnPopupAdapter(mPopupParameter.mContext);
            if ( mPopupParameter.mShowStyle == 1 ) { //   单列表
                mPopupView = View.inflate(mPopupParameter.mContext, R.layout.cn_custom_popup_single_view, null);
                ListView cn_lv_pop_list = (ListView) mPopupView.findViewById(R.id.cn_lv_pop_list);
                cn_lv_pop_list.setAdapter(mCnPopupAdapter);
                cn_lv_pop_list.setOnItemClickListener(mOnItemClickListener);
            } else {
                mPopupView = View.inflate(mPopupParameter.mContext, R.layout.cn_custom_popup_single_view, null);
                ListView cn_lv_pop_list = (ListView) mPopupView.findViewById(R.id.cn_lv_pop_list);
                cn_lv_pop_list.setAdapter(mCnPopupAdapter);
                cn_lv_pop_list.setOnItemClickListener(mOnItemClickListener);
            }
        }
        return mPopupView;
    }

    /**
     * Must follow getPopupView, since it fills mCnPopupAdapter.
     */
    public void initData() {
        mCurrentPosition = -1;
        for ( PopupBaseInfo popupBaseInfo : mPopupParameter.mDataList ) {
            popupBaseInfo.initBaseData();
            popupBaseInfo.popupCheck = false;
        }
        // Runs before the adapter is filled, because for show style 1 it replaces mDataList with a
        // list of roots only.
        dataMarshalling();
        mCnPopupAdapter.addAllData(mPopupParameter.mDataList);

        // Only single-select mode gets an automatic choice; with an empty list nothing is selected
        // and mCurrentPosition stays -1.
        if ( !mPopupParameter.isMoreSelect ) {  // 不是多选模式才自动选择第一个
            if ( mPopupParameter.mDataList.size() > 0 ) {
                mCurrentPosition = 0;
                mPopupParameter.mDataList.get(mCurrentPosition).popupCheck = true;

                // The callbacks get true as their second flag here, which marks this as the
                // initial selection rather than a user click.
                if ( mPopupParameter.callback != null ) {
                    mPopupParameter.callback.onClick(mPopupParameter.mRequestCode,
                            true, mCurrentPosition, mCnPopupAdapter.getItem(mCurrentPosition),
                            mCnPopupAdapter.getItem(mCurrentPosition).popupContent);
                }
                if ( mPopupParameter.callSimpleBack != null ) {
                    mPopupParameter.callSimpleBack.onClick(true, mCurrentPosition,
                            mCnPopupAdapter.getItem(mCurrentPosition),
                            mCnPopupAdapter.getItem(mCurrentPosition).popupContent);
                }
            }
        }
    }

    /**
     * Only show style 1 nests items; other styles keep the flat list. The new list replaces the
     * one held in the parameter.
     */
    private void dataMarshalling() {
        if ( mPopupParameter.mShowStyle == 1 ) {
            List<PopupBaseInfo> list = new ArrayList<>();
            List<PopupBaseInfo> operationList = new ArrayList<>();
            // A null parent at depth 0 makes the first pass treat every item as a possible root.
            childDataMarshalling(list, operationList, null, 0);
            mPopupParameter.mDataList = list;
        }
    }

    /**
     * Builds the tree from the flat list by matching popupId to popupParentId. operationList holds
     * the items already placed, so each item is placed once. At depth 0 every item not yet placed
     * becomes a root, after its descendants have been claimed; deeper down an item is claimed only
     * by its own parent, so the roots that follow are still seen at depth 0.
     */
    private void childDataMarshalling(List<PopupBaseInfo> list, List<PopupBaseInfo> operationList, PopupBaseInfo parentInfo, int index) {
        // Every level scans the whole flat list, so items are matched by id and not by their
        // order.
        for ( int i = 0; i < mPopupParameter.mDataList.size(); i++ ) {
            PopupBaseInfo childInfo = mPopupParameter.mDataList.get(i);
            if ( index == 0 ) {
                if ( !operationList.contains(childInfo) ) {
                    operationList.add(childInfo);
                    childDataMarshalling(list, operationList, childInfo, index + 1);
                    // The root is added only after its subtree is built. Example: B (parent a)
                    // comes before A (id a). At i = 0, B becomes a root. At i = 1, A takes B as a
                    // child, and B is dropped from the roots, leaving [A].
                    list.add(childInfo);
                }
            } else {
                // An item with an empty popupId can never be a parent, and an item with an empty
                // popupParentId can never be a child.
                if ( !StringUtils.isEmpty(parentInfo.popupId) && !StringUtils.isEmpty(childInfo.popupParentId)
                        && parentInfo.popupId.equals(childInfo.popupParentId)
                        && (!operationList.contains(childInfo) || list.contains(childInfo)) ) {
                    operationList.add(childInfo);
                    parentInfo.mChildList.add(childInfo);
                    // Removing does nothing if the item was never a root, and drops it from the
                    // roots if an earlier pass had made it one.
                    list.remove(childInfo);
                    childDataMarshalling(list, operationList, childInfo, index + 1);
                }
            }
        }
    }

    /**
     * Selects from code and reports it as a normal change (flag false), but does not run
     * mClickRunnable, so the popup stays in its current state. A position with no item is ignored.
     */
    public void setPosition(int position) {
        PopupBaseInfo item = mCnPopupAdapter.getItem(position);
        if ( item != null ) {
            if ( mCnPopupAdapter.getItem(mCurrentPosition) != null ) {
                mCnPopupAdapter.getItem(mCurrentPosition).popupCheck = false;
            }
            mCurrentPosition = position;
            item.popupCheck = true;
            if ( mPopupParameter.callback != null ) {
                mPopupParameter.callback.onClick(mPopupParameter.mRequestCode, false, mCurrentPosition, mCnPopupAdapter.getItem(mCurrentPosition), mCnPopupAdapter.getItem(mCurrentPosition).popupContent);
            }
            if ( mPopupParameter.callSimpleBack != null ) {
                mPopupParameter.callSimpleBack.onClick(false, mCurrentPosition, mCnPopupAdapter.getItem(mCurrentPosition), mCnPopupAdapter.getItem(mCurrentPosition).popupContent);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Same steps as setPosition, but the callbacks get true and the position is also appended to
     * mSelectPositions.
     */
    public void setInitPosition(int position) {
        PopupBaseInfo item = mCnPopupAdapter.getItem(position);
        if ( item != null ) {
            if ( mCnPopupAdapter.getItem(mCurrentPosition) != null ) {
                mCnPopupAdapter.getItem(mCurrentPosition).popupCheck = false;
            }
            mCurrentPosition = position;
            item.popupCheck = true;
            mSelectPositions.add(position);
            if ( mPopupParameter.callback != null ) {
                mPopupParameter.callback.onClick(mPopupParameter.mRequestCode, true, mCurrentPosition, mCnPopupAdapter.getItem(mCurrentPosition), mCnPopupAdapter.getItem(mCurrentPosition).popupContent);
            }
            if ( mPopupParameter.callSimpleBack != null ) {
                mPopupParameter.callSimpleBack.onClick(true, mCurrentPosition, mCnPopupAdapter.getItem(mCurrentPosition), mCnPopupAdapter.getItem(mCurrentPosition).popupContent);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the given positions as the multi select state, ignoring positions that map to no item.
     * Entries already in mSelectPositions are cleared first, so repeated calls replace the selection.
     */
    public void setInitPosition(int... positions) {
        mSelectPositions.clear();
        for ( PopupBaseInfo popupBaseInfo : mCnPopupAdapter.getData() ) {
            popupBaseInfo.popupCheck = false;
        }
        for ( int position : positions ) {
            PopupBaseInfo item = mCnPopupAdapter.getItem(position);
            if ( item != null ) {
                // Repeated positions in the arguments are stored once.
                if ( !mSelectPositions.contains(position) ) {
                    mSelectPositions.add(position);
                }
                item.popupCheck = true;
            }
        }
        // Reported with true, the same initial flag used by the single-position version.
        if ( mPopupParameter.callMoreSimpleBack != null ) {
            mPopupParameter.callMoreSimpleBack.onMoreClick(true, mSelectPositions, getSelectList());
        }
        notifyDataSetChanged();
    }

    /**
     * After initData in multi mode or with no data, this asks the adapter for position -1.
     */
    public PopupBaseInfo getCurrentData() {
        return mCnPopupAdapter.getItem(mCurrentPosition);
    }

    public void notifyDataSetChanged() {
        mCnPopupAdapter.notifyDataSetChanged();
    }

    /**
     * Items come in the order of mSelectPositions, not list order, and positions the adapter maps
     * to no item are skipped.
     */
    public List<PopupBaseInfo> getSelectList() {
        List<PopupBaseInfo> objects = new ArrayList<>();
        for ( Integer position : mSelectPositions ) {
            PopupBaseInfo baseInfo = mCnPopupAdapter.getItem(position);
            if ( baseInfo != null ) {
                objects.add(baseInfo);
            }
        }
        return objects;
    }

    /**
     * Returns the holder's own list, not a copy, so changes made by the caller change the
     * selection state.
     */
    public List<Integer> getSelectPositions() {
        return mSelectPositions;
    }
}
