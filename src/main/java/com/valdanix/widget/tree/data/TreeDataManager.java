/*
 * Keeps the full item list and a map by id, derives the visible rows from them, tracks selected
 * ids, and pushes refreshes to one attached adapter. Changes call the private
 * notifyDataSetChanged, which asks the adapter to refresh. The adapter's override calls its
 * manager's sortBaseData, which clears and rebuilds the parent and child links, applies the child
 * text filter, the id filters and the empty-department rule, and flattens expanded items depth
 * first into mSortDataList. With no adapter attached nothing is re-sorted, so getSortTreeData
 * keeps its old rows until sortBaseData is called. Selection changes also notify the listener.
 */
package com.valdanix.widget.tree.data;

import com.valdanix.common.utils.StringUtils;
import com.valdanix.log.VorLog;
import com.valdanix.widget.tree.adapter.TreeBaseAdapter;
import com.valdanix.widget.tree.entity.TreeBaseInfoImpl;
import com.valdanix.widget.tree.listener.OnTreeDataChangedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树数据整理
 */

public class TreeDataManager implements ITreeDataManager {

    /**
     * 所有数据列表
     */
    private List<TreeBaseInfoImpl> mAllDataList = new ArrayList<>();

    /**
     * 所有数据列表Map(此Map存储数据与所有数据对象为同一对象)
     */
    private Map<String, TreeBaseInfoImpl> mAllDataMap = new HashMap<>();

    /**
     * 当前可用数据列表
     */
    private List<TreeBaseInfoImpl> mDataList = new ArrayList<>();

    /**
     * 需要过滤ID
     */
    private List<String> mFilterIdList = new ArrayList<>();

    /**
     * 部门过滤文本
     */
    private String mFilterDeptText;

    /**
     * 子列表过滤文本
     */
    private String mFilterChildText;

    /**
     * 当前选中项IdList
     */
    private List<String> mSelectIdList = new ArrayList<>();

    /**
     * 是否单选
     */
    private boolean isSingleSelect = true;

    /**
     * 选中项改变监听
     */
    private OnTreeDataChangedListener mOnTreeDataChangedListener;

    /**
     * 是否过滤空部门
     */
    private boolean isPassEmptyDept = true;

    /**
     * 是否跳过最外层子列表
     */
    private boolean isPassRootChild = false;

    /**
     * 根据处理条件处理后的数据列表
     */
    private List<TreeBaseInfoImpl> mSortDataList = new ArrayList<>();

    /**
     * 树Adapter
     */
    private TreeBaseAdapter mTreeBaseAdapter;

    /**
     * Instances come only from getInstance.
     */
    private TreeDataManager() {
    }

    /**
     * Returns a fresh manager on every call, so each caller gets its own data and selection rather
     * than a shared instance.
     */
    public static synchronized ITreeDataManager getInstance() {
        return new TreeDataManager();
    }

    /**
     * Only the raw data is cleared: selection, filters and sorted rows remain, and no refresh is
     * requested, so an adapter keeps its old rows until the next change.
     */
    @Override
    public void clearTreeData() {
        mAllDataList.clear();
        mAllDataMap.clear();
    }

    @Override
    public void addTreeData(final TreeBaseInfoImpl info) {
        mAllDataList.add(info);
        // If the id already exists, the list holds both entries while the map keeps only this
        // newer one.
        mAllDataMap.put(info.id, info);
        notifyDataSetChanged();
    }

    /**
     * In single-select mode, and for items whose isLeft() is true, the answer is plain membership
     * in mSelectIdList. Any other item counts as selected only when it has at least one child and
     * every child is selected, checked recursively. For example, a parent with children A and B
     * where only A is selected yields false.
     */
    @Override
    public boolean isSelectedById(final String id) {
        if (StringUtils.isEmptyWithNull(id)) {
            return false;
        }
        TreeBaseInfoImpl info = getItemById(id);
        boolean isSelected = false;
        //如果为单选，只需要在列表中遍历，为多选，需要找到所有子列表的未选中项目进行遍历，如果存在未选中项，则返回false
        if (isSingleSelect) {
            isSelected = mSelectIdList.contains(id);
        } else {
            //如果为父列表，遍历所有子列表，没有指定在遍历中选择，直接查找
            if (!info.isLeft()) {
                // Children come from mDataList, the working set, so children dropped by the child
                // text filter do not affect the result.
                List<TreeBaseInfoImpl> infoList = getChildListById(id);
                boolean isAllChildSelected = true;
                for (TreeBaseInfoImpl childInfo : infoList) {
                    if (!isSelectedById(childInfo.id)) {
                        isAllChildSelected = false;
                        break;
                    }
                }
                // An item with no children stays unselected rather than counting as all-selected.
                if (infoList.size() > 0) {
                    isSelected = isAllChildSelected;
                }
            } else {
                isSelected = mSelectIdList.contains(id);
            }
        }
        return isSelected;
    }

    /**
     * 通过ID获取子列表
     */
    private List<TreeBaseInfoImpl> getChildListById(String id) {
        List<TreeBaseInfoImpl> data = new ArrayList<>();
        if (StringUtils.isEmptyWithNull(id)) {
            return data;
        }
        // Matches on parentId across mDataList rather than following the linked childList.
        for (TreeBaseInfoImpl info : mDataList) {
            if (StringUtils.isNotEmptyWithNull(info.parentId) && info.parentId.equals(id)) {
                data.add(info);
            }
        }
        return data;
    }

    /**
     * 通过ID获取子列表(需要经过初始化数据)
     */
    private List<TreeBaseInfoImpl> getSortChildListById(String id) {
        List<TreeBaseInfoImpl> data = new ArrayList<>();
        if (StringUtils.isEmptyWithNull(id)) {
            return data;
        }
        // Same lookup as getChildListById but over the displayed rows, so descendants that are not
        // displayed are absent.
        for (TreeBaseInfoImpl info : mSortDataList) {
            if (StringUtils.isNotEmptyWithNull(info.parentId) && info.parentId.equals(id)) {
                data.add(info);
            }
        }
        return data;
    }


    /**
     * Items whose isLeft() is true toggle their own id, and in single-select mode other ids are
     * cleared first. Any other item toggles its whole subtree: it collects descendant ids, then
     * removes them all if the item currently counts as selected and adds them otherwise. For
     * example, in multi mode a parent with X selected and Y not counts as unselected, so a click
     * adds Y and X stays selected.
     */
    @Override
    public void changedSelectedStatusById(final String id) {
        TreeBaseInfoImpl info = getItemById(id);
        if (info.isLeft()) {
            if (mSelectIdList.contains(id)) {
                mSelectIdList.remove(id);
            } else {
                if (isSingleSelect) {
                    mSelectIdList.clear();
                }
                mSelectIdList.add(id);
            }
        } else {
            boolean isSelect = isSelectedById(id);
            List<String> ids = new ArrayList<>();
            // Collects only descendants present in mSortDataList, so items that are not displayed
            // are left as they are.
            changedChildSelectStatusById(ids, id);
            if (isSelect) {
                removeSelectIds(ids);
            } else {
                addSelectIds(true, ids);
            }
        }
        // On the subtree branch with collected ids, removeSelectIds or addSelectIds has already
        // refreshed and notified, so this is a second round.
        notifyDataSetChanged();
        onDataChanged();
    }

    /**
     * 根据ID改变所有子ID选择
     */
    private void changedChildSelectStatusById(List<String> ids, String id) {
        // Looks the item up in mAllDataMap, so the map must hold this id. Recursion descends
        // through rows whose isLeft() is false and collects the ids of the others.
        TreeBaseInfoImpl info = getItemByFromMapId(id);
        for (TreeBaseInfoImpl sortInfo : mSortDataList) {
            if (StringUtils.isNotEmptyWithNull(sortInfo.parentId) && info.id.equals(sortInfo.parentId)) {
                if (sortInfo.isLeft()) {
                    ids.add(sortInfo.id);
                } else {
                    changedChildSelectStatusById(ids, sortInfo.id);
                }
            }
        }
    }

    /**
     * Switching to single select keeps only the first id, so [a, b, c] becomes [a], with a refresh
     * but no listener call. Switching to multi select changes nothing else and requests no
     * refresh.
     */
    @Override
    public void setSelectStyle(final boolean isSingleSelect) {
        this.isSingleSelect = isSingleSelect;
        if (this.isSingleSelect) {
            if (mSelectIdList.size() > 1) {
                String id = mSelectIdList.get(0);
                mSelectIdList.clear();
                mSelectIdList.add(id);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void addTreeData(final List<TreeBaseInfoImpl> data) {
        addTreeData(data, false);
    }

    /**
     * With isAdd false the list and the map are replaced; otherwise data is appended. The map is
     * refilled from the whole list, so for a duplicate id the later entry wins.
     */
    @Override
    public void addTreeData(final List<TreeBaseInfoImpl> data, final boolean isAdd) {
        if (!isAdd) {
            mAllDataList.clear();
            mAllDataMap.clear();
        }
        // Null or empty data still refreshes, and with isAdd false that clears the displayed rows
        // when an adapter is attached.
        if (data != null && data.size() > 0) {
            mAllDataList.addAll(data);
            for (TreeBaseInfoImpl info : mAllDataList) {
                mAllDataMap.put(info.id, info);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 添加需要过滤ID
     */
    @Override
    public void addFilterIds(List<String> ids) {
        mFilterIdList.clear();
        if (ids != null && ids.size() > 0) {
            mFilterIdList.addAll(ids);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addFilterIds(String... ids) {
        // Same replacing rule as the list form.
        mFilterIdList.clear();
        if (ids != null && ids.length > 0) {
            Collections.addAll(mFilterIdList, ids);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加选中Id
     */
    @Override
    public void addSelectId(String id) {
        if (isSingleSelect) {
            mSelectIdList.clear();
            mSelectIdList.add(id);
        } else {
            if (!mSelectIdList.contains(id)) {
                mSelectIdList.add(id);
            }
        }
        notifyDataSetChanged();
        onDataChanged();
    }

    @Override
    public void addSelectIds(String... ids) {
        addSelectIds(false, ids);
    }

    @Override
    public void addSelectIds(List<String> ids) {
        addSelectIds(false, ids);
    }

    @Override
    public void addSelectIds(boolean isAdd, String... ids) {
        // A null array becomes an empty list, which with isAdd false clears the selection.
        addSelectIds(isAdd, ids == null ? new ArrayList<String>() : Arrays.asList(ids));
    }

    /**
     * With isAdd false the selection is replaced. Ids are added as given, checking only for
     * duplicates.
     */
    @Override
    public void addSelectIds(boolean isAdd, List<String> ids) {
        if (!isAdd) {
            mSelectIdList.clear();
        }
        for (String id : ids) {
            if (!mSelectIdList.contains(id)) {
                mSelectIdList.add(id);
            }
        }
        notifyDataSetChanged();
        onDataChanged();
    }

    @Override
    public void removeSelectIds(String... ids) {
        removeSelectIds(ids == null ? new ArrayList<String>() : Arrays.asList(ids));
    }

    @Override
    public void removeSelectIds(List<String> ids) {
        // Removes every occurrence of each id, then refreshes and notifies even if nothing
        // matched.
        if (ids != null && ids.size() > 0) {
            mSelectIdList.removeAll(ids);
            notifyDataSetChanged();
            onDataChanged();
        }
    }

    @Override
    public void removeSelectId(String id) {
        // Refreshes and notifies only when the id was actually selected.
        if (mSelectIdList.contains(id)) {
            mSelectIdList.remove(id);
            notifyDataSetChanged();
            onDataChanged();
        }
    }

    @Override
    public void setDataChangedListener(OnTreeDataChangedListener listener) {
        mOnTreeDataChangedListener = listener;
    }

    /**
     * 设置展示部门文本过滤
     */
    @Override
    public void setFilterDeptText(String text) {
        // Only stores the text; unlike setFilterChildText it requests no refresh.
        mFilterDeptText = text;
    }

    /**
     * 设置展示姓名过滤文本
     */
    @Override
    public void setFilterChildText(String text) {
        // Applied to items whose isLeft() is true in createDataRelationship on the next sort, as a
        // case-sensitive substring match; text that StringUtils.isNotEmpty rejects disables it.
        mFilterChildText = text;
        notifyDataSetChanged();
    }

    @Override
    public void setPassEmptyDept(final boolean isPassEmptyDept) {
        // Read by processChildData during the sort that this refresh triggers.
        this.isPassEmptyDept = isPassEmptyDept;
        notifyDataSetChanged();
    }

    @Override
    public boolean isPassEmptyDept() {
        return isPassEmptyDept;
    }

    @Override
    public void setPassRootChild(final boolean isPassRootChild) {
        // When set, top-level items whose isLeft() is true are left out of the rows.
        this.isPassRootChild = isPassRootChild;
        notifyDataSetChanged();
    }

    @Override
    public boolean isPassRootChild() {
        return isPassRootChild;
    }

    @Override
    public void changeDataExpandStatus(int position) {
        // position indexes mSortDataList, the displayed rows, so it must match the adapter's
        // current position; the refresh rebuilds the rows from the new state.
        mSortDataList.get(position).changeExpand();
        notifyDataSetChanged();
    }

    @Override
    public TreeBaseInfoImpl getItem(final int position) {
        return mSortDataList.get(position);
    }

    @Override
    public TreeBaseInfoImpl getItemById(String id) {
        // Scans mAllDataList and returns the first match; getItemByFromMapId uses the map, where
        // the last duplicate wins.
        if (StringUtils.isEmptyWithNull(id)) {
            return null;
        }
        for (TreeBaseInfoImpl impl : mAllDataList) {
            if (impl.id.equals(id)) {
                return impl;
            }
        }
        return null;
    }

    /**
     * 获取数据Id获取指定数据，需要经过初始化数据
     */
    @Override
    public TreeBaseInfoImpl getItemByFromMapId(String id) {
        return StringUtils.isEmptyWithNull(id) ? null : mAllDataMap.get(id);
    }

    @Override
    public List<TreeBaseInfoImpl> getItemByIds(String... ids) {
        return ids != null ? getItemByIds(Arrays.asList(ids)) : new ArrayList<TreeBaseInfoImpl>();
    }

    /**
     * Unknown ids are skipped, so the result keeps input order but can be shorter than the input.
     */
    @Override
    public List<TreeBaseInfoImpl> getItemByIds(List<String> ids) {
        List<TreeBaseInfoImpl> data = new ArrayList<>();
        if (ids == null || ids.size() == 0) {
            return data;
        }
        for (String id : ids) {
            TreeBaseInfoImpl info = getItemById(id);
            if (info != null) {
                data.add(info);
            }
        }
        return data;
    }

    @Override
    public List<TreeBaseInfoImpl> getAllTreeData() {
        // Returns the internal list itself, so a caller's edits change the data without a refresh.
        return mAllDataList;
    }

    @Override
    public List<TreeBaseInfoImpl> getSortTreeData() {
        // The internal list itself, which is cleared and refilled in place on each sort.
        return mSortDataList;
    }

    @Override
    public void initLocalPeopleData() {
        initLocalPeopleData(false);
    }

    @Override
    public void initLocalPeopleData(boolean isAddCar) {
    }

    @Override
    public void initLocalCarData() {
        initLocalCarData(false);
    }

    @Override
    public void initLocalCarData(boolean isAddPeople) {
    }

    @Override
    public void addAdapter(TreeBaseAdapter adapter) {
        // Only one adapter is kept; a later call replaces the earlier one.
        mTreeBaseAdapter = adapter;
    }

    /**
     * The order matters. Links are cleared first so childList does not pile up across sorts.
     * Relationships are then rebuilt from the text-filtered items, roots are chosen, and each root
     * is flattened depth first. For example, a root D with children A and B, all expanded, yields
     * the rows D, A, B.
     */
    @Override
    public synchronized void sortBaseData() {
        Map<String, TreeBaseInfoImpl> sortDataList = new HashMap<>();
        VorLog.i("清除数据父子关系");
        clearDataRelationship();
        VorLog.i("数据排序");
        sortDataList();
        VorLog.i("建立数据父子关系");
        List<TreeBaseInfoImpl> sortBaseDataList = createDataRelationship(sortDataList);
        VorLog.i("获取最外层数据");
        List<TreeBaseInfoImpl> topList = new ArrayList<>();
        //获取所有map中的最外层数据（parentinfo为null则为最外层）
        for (TreeBaseInfoImpl info : sortBaseDataList) {
            // An item is a root when its parentId is empty or names no item kept by the text
            // filter.
            if (info.parentInfo == null) {
                if (!isPassRootChild || !info.isLeft()) {
                    //如果跳过最外层子列表且此条为最外层子列表，则跳过
                    topList.add(info);
                }
            }
        }
        VorLog.i("清除缓存数据并重新整理数据源");
        // processChildData does not read mSortDataList, so clearing it before the rebuild is
        // harmless.
        mSortDataList.clear();
        List<TreeBaseInfoImpl> newSortList = new ArrayList<>();
        for (TreeBaseInfoImpl info : topList) {
            processChildData(newSortList, info);
        }
        mSortDataList.addAll(newSortList);
    }

    @Override
    public void sortDataList() {

    }

    @Override
    public int getDataCount() {
        return mSortDataList.size();
    }

    /**
     * 获取可显示子列表
     */
    private void processChildData(final List<TreeBaseInfoImpl> list, final TreeBaseInfoImpl info) {
        // A filtered id drops the whole subtree, because its children are never visited.
        if (mFilterIdList.contains(info.getId())) {
            //如果id为过滤ID则跳过
            mDataList.remove(info);
            return;
        }
        // An item that is not expanded adds neither itself nor its descendants.
        if (info.isExpand()) {
            //如果父列表展开才进行向下遍历获取
            //如果过滤空部门，同时不是子列表且没有完整子列表数据，则跳过
            if (isPassEmptyDept) {
                // Children removed by the text filter count as missing, so a department whose
                // children all fail the filter disappears when isPassEmptyDept is set.
                if (!info.isLeft()) {
                    if (info.childList == null || info.childList.size() == 0) {
                        mDataList.remove(info);
                        return;
                    }
                }
            }
            //如果跳过最外层子列表且此条为最外层子列表，则跳过
            if (isPassRootChild && info.parentInfo == null && info.isLeft()) {
                return;
            }
            list.add(info);
            // Siblings come in childList order, which follows HashMap key iteration in
            // createDataRelationship, not the input order.
            for (TreeBaseInfoImpl childInfo : info.childList) {
                processChildData(list, childInfo);
            }
        }
    }

    /**
     * 刷新列表
     */
    private void notifyDataSetChanged() {
        if (mTreeBaseAdapter != null) {
            mTreeBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除所有父子关系
     */
    private void clearDataRelationship() {
        // Expects each item's childList to be non-null.
        for (TreeBaseInfoImpl info : mAllDataList) {
            info.parentInfo = null;
            info.childList.clear();
        }
    }

    /**
     * 建立数据父子关系
     */
    private List<TreeBaseInfoImpl> createDataRelationship(Map<String, TreeBaseInfoImpl> sortDataList) {
        // Resets mDataList to the text-filtered items and links them by parentId. It returns those
        // items minus the filtered ids.
        Map<String, TreeBaseInfoImpl> processDataList = new HashMap<>();
        mDataList.clear();
        //处理当前人员数据，过滤掉不符合条件的，并以ID+数据为key，存入map
        for (TreeBaseInfoImpl info : mAllDataList) {
            //如果为过滤文本为Empty，则不作为处理
            if (StringUtils.isNotEmpty(mFilterChildText)) {
                //如果子选项名称不包含过滤文本，且为子列表，则不进行处理
                if (info.isLeft() && !info.name.contains(mFilterChildText)) {
                    // Only items whose isLeft() is true are filtered by name; for example, filter
                    // "an" keeps a child named "Ann" and every other item whatever its name.
                    continue;
                }
            }
            mDataList.add(info);
            processDataList.put(info.getId(), info);
        }
        //遍历map中的数据，根据ParentId重建父子关系
        for (String key : processDataList.keySet()) {
            TreeBaseInfoImpl info = processDataList.get(key);
            if (StringUtils.isNotEmptyWithNull(info.getParentId())) {
                TreeBaseInfoImpl parentInfo = processDataList.get(info.getParentId());
                // An item whose parent is not in the filtered set stays a root.
                if (parentInfo != null) {
                    info.parentInfo = parentInfo;
                    parentInfo.childList.add(info);
                }
            }
        }
        //清空重建整理完成的数据
        if (sortDataList == null) {
            sortDataList = new HashMap<>();
        }
        // The caller's map is cleared and filled with the kept items.
        sortDataList.clear();
        //筛选存入完整父子关系数据
        List<TreeBaseInfoImpl> sortData = new ArrayList<>();
        for (String key : processDataList.keySet()) {
            TreeBaseInfoImpl info = processDataList.get(key);
            // Id-filtered items are left out of the result but stay linked, so their children are
            // not roots and are dropped with them during flattening.
            if (!mFilterIdList.contains(info.getId())) {
                sortDataList.put(key, info);
                sortData.add(info);
            }
        }
        return sortData;
    }

    /**
     * 数据改变回调
     */
    private void onDataChanged() {
        // Single select reports the first id and its item, or two nulls when nothing is selected.
        // Multi select passes the internal selection list and the items found for it, which skips
        // unknown ids.
        if (mOnTreeDataChangedListener != null) {
            if (isSingleSelect) {
                if (mSelectIdList.size() == 0) {
                    mOnTreeDataChangedListener.onSingleSelectChanged(null, null);
                } else {
                    mOnTreeDataChangedListener.onSingleSelectChanged(mSelectIdList.get(0), getItemById(mSelectIdList.get(0)));
                }
            } else {
                mOnTreeDataChangedListener.onSelectChanged(mSelectIdList, getItemByIds(mSelectIdList));
            }
        }
    }
}
