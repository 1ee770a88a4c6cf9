/*
 * Defines the tree data store behind the tree adapters. It loads items, filters them by id and by
 * text, and tracks selected ids, expand state and the rows to display. Callers feed data through
 * addTreeData and adjust filters and selection. An attached adapter reads getSortTreeData and
 * getDataCount after sortBaseData has rebuilt the visible rows. How selection additions behave
 * depends on the style set by setSelectStyle, single or multiple.
 */
package com.valdanix.widget.tree.data;

import com.valdanix.widget.tree.adapter.TreeBaseAdapter;
import com.valdanix.widget.tree.entity.TreeBaseInfoImpl;
import com.valdanix.widget.tree.listener.OnTreeDataChangedListener;

import java.util.List;

/**
 * TreeData处理接口
 * <p>
 * 用于数据的获取、整理、增删改等操作
 */
public interface ITreeDataManager {

    /**
     * 清除当前数据
     */
    void clearTreeData();

    /**
     * 添加基础数据
     */
    void addTreeData(TreeBaseInfoImpl info);

    /**
     * 添加基础数据
     */
    void addTreeData(List<TreeBaseInfoImpl> data);

    /**
     * 添加基础数据
     */
    void addTreeData(List<TreeBaseInfoImpl> data, boolean isAppend);

    /**
     * 添加过滤数据ID
     */
    void addFilterIds(String... ids);

    /**
     * 添加过滤数据ID
     */
    void addFilterIds(List<String> ids);

    /**
     * 添加选中用户ID（视单选和多选）
     */
    void addSelectId(String id);

    /**
     * 添加选中用户ID（视单选和多选）
     */
    void addSelectIds(String... ids);

    /**
     * 添加选中用户ID（视单选和多选）
     */
    void addSelectIds(List<String> ids);

    /**
     * 添加选中用户ID（视单选和多选）
     */
    void addSelectIds(boolean isAppend, String... ids);

    /**
     * 添加选中用户ID（视单选和多选）
     */
    void addSelectIds(boolean isAppend, List<String> ids);

    /**
     * Removes each listed id from the selection; the varargs counterpart of the list form.
     */
    void removeSelectIds(String... ids);

    /**
     * TreeDataManager treats a null or empty list as a no-op, with no refresh or callback.
     */
    void removeSelectIds(List<String> ids);

    /**
     * 移除选中用户
     */
    void removeSelectId(String id);

    /**
     * 选中项发生改变监听
     */
    void setDataChangedListener(OnTreeDataChangedListener changedListener);

    /**
     * 设置展示时部门过滤文本，用于显示时过滤
     */
    void setFilterDeptText(String text);

    /**
     * 设置展示时人员过滤文本，用于显示时过滤
     */
    void setFilterChildText(String text);

    /**
     * 设置是否跳过空部门选择
     */
    void setPassEmptyDept(final boolean isPassEmptyDept);

    /**
     * 是否跳过空部门选择
     */
    boolean isPassEmptyDept();

    /**
     * 是否跳过最外层子数据选择
     */
    void setPassRootChild(final boolean isPassRootChild);

    /**
     * 获取是否跳过最外层子数据选择
     */
    boolean isPassRootChild();

    /**
     * 设置选择样式(true为单选，false为多选)
     */
    void setSelectStyle(boolean isSingleSelect);

    /**
     * 改变指定位置数据的展开状态
     */
    void changeDataExpandStatus(int position);

    /**
     * 获取数据
     */
    TreeBaseInfoImpl getItem(int position);

    /**
     * 获取数据Id获取指定数据
     */
    TreeBaseInfoImpl getItemById(String id);

    /**
     * 获取数据Id获取指定数据，需要经过初始化数据
     */
    TreeBaseInfoImpl getItemByFromMapId(String id);

    /**
     * 获取多个数据
     */
    List<TreeBaseInfoImpl> getItemByIds(String... ids);

    /**
     * 获取多个数据
     */
    List<TreeBaseInfoImpl> getItemByIds(List<String> ids);

    /**
     * 根据Id判断数据是否选中
     */
    boolean isSelectedById(final String id);

    /**
     * 根据Id改变数据选中状态
     */
    void changedSelectedStatusById(final String id);

    /**
     * 获取所有树数据
     */
    List<TreeBaseInfoImpl> getAllTreeData();

    /**
     * 获取当前处理过需要显示的所有树数据
     */
    List<TreeBaseInfoImpl> getSortTreeData();

    /**
     * 添加本地人员数据
     */
    void initLocalPeopleData();

    /**
     * 初始化人员本地数据
     */
    void initLocalPeopleData(boolean isAddCar);

    /**
     * 添加本地车辆数据
     */
    void initLocalCarData();

    /**
     * 初始化车辆本地数据
     */
    void initLocalCarData(boolean isAddPeople);

    /**
     * 添加操作Adapter
     */
    void addAdapter(final TreeBaseAdapter adapter);

    /**
     * 排序
     */
    void sortBaseData();

    /**
     * 排序
     */
    void sortDataList();

    /**
     * 获取数据条数
     */
    int getDataCount();

}
