/*
 * Car-selection tree dialog with two rows of filter chips: chosen companies and vehicle statuses.
 * Companies come back from SelectCarCompanyActivity as a JSON list of Node in onActivityResult;
 * statuses are toggled in place in mSelectStatusIds. Each change rebuilds the affected row and
 * calls doFilter, which turns the selections plus the search text into company ids and three
 * status flags for a host activity implementing Filter. Tree nodes are pushed in through setDatas,
 * and the two tabs ask a host implementing Refresh to reload with type 1 or 2.
 */
package com.valdanix.gps.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.common.utils.KeyBoardUtils;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.commondata.tree.AbSelectTreeDialog;
import com.valdanix.gps.R;
import com.valdanix.gps.adapter.CarTreeSimpleTreeRecyclerAdapter;
import com.valdanix.gps.base.SelectCarCompanyActivity;
import com.valdanix.widget.cloud.CnCloudLayout;
import com.valdanix.widget.cloud.entity.CloudFilterItem;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.List;

public class CarTreeDialog extends AbSelectTreeDialog implements View.OnClickListener {
    /**
     * Last non-null list given to setDatas; loadTreeData hands it to the adapter.
     */
    private List<Node> mNodes;
    /**
     * Companies chosen in the picker; null or empty means no company filter, shown with the "全部"
     * chip highlighted.
     */
    private List<Node> mSelectCompanyList;
    public CheckedTextView tv_depart;
    public CheckedTextView tv_car_type;
    public TextView tv_reset;
    /**
     * Read in initData to show or hide tv_reset and returned by enableCheckBox(), so it must be
     * set before the view is built.
     */
    public boolean enableCheckBox = true;
    /**
     * Copied into the adapter only when getAdapter creates it; changing it afterwards does not
     * reach an existing adapter.
     */
    public boolean showOnLine = false;
    private CnCloudLayout cloud_car_unit;
    private CnCloudLayout cloud_car_status;
    /**
     * Built once on the first initStatusLayout; entry 0 is the clear item and the rest pair ids
     * "1", "2", "3" with status labels.
     */
    private List<CloudFilterItem> mCarStatusList;
    private String mSelectStatusId;
    /**
     * Ties onActivityResult back to the picker launched from the "更多>>" chip.
     */
    private static final int REQUEST_CODE_SELECT_COMPANY = 407;
    /**
     * Selected status ids; empty means every status. It is never null, so doFilter reads its size
     * directly.
     */
    private List<String> mSelectStatusIds = new ArrayList<>();

    @Override
    protected CarTreeSimpleTreeRecyclerAdapter getAdapter() {
        // Starts with an empty node list; nodes arrive later through setAdapterData.
        CarTreeSimpleTreeRecyclerAdapter adapter = new CarTreeSimpleTreeRecyclerAdapter(rv,
                getActivity(), new ArrayList<Node>(),
                getDefaultExpendLevel());
        adapter.showOnLine = showOnLine;
        return adapter;
    }

    @Override
    protected void initData() {
        // The base setup runs first, then views are looked up from getView() and both filter rows
        // are drawn.
        super.initData();
        tv_depart = (CheckedTextView) getView().findViewById(R.id.tv_depart);
        tv_car_type = (CheckedTextView) getView().findViewById(R.id.tv_car_type);
        tv_reset = (TextView) getView().findViewById(R.id.tv_reset);
        cloud_car_unit = (CnCloudLayout) getView().findViewById(R.id.cloud_car_unit);
        cloud_car_status = (CnCloudLayout) getView().findViewById(R.id.cloud_car_status);
        tv_depart.setOnClickListener(this);
        tv_car_type.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        View view = getView().findViewById(R.id.iv_search_img);
        view.setOnClickListener(this);
        if (enableCheckBox) {
            tv_reset.setVisibility(View.VISIBLE);
        } else {
            tv_reset.setVisibility(View.GONE);
        }
        initFilterLayout();
    }

    private void initFilterLayout() {
        initCarCompanyLayout();
        initStatusLayout();
    }

    private void initCarCompanyLayout() {
        // Removing all views first lets this be called again after every change without stacking
        // chips.
        cloud_car_unit.removeAllViews();
        // "全部" is highlighted exactly when no company is chosen.
        View allItemView = getCloudItemView("全部", mSelectCompanyList == null || mSelectCompanyList.size() == 0);
        allItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when something is chosen: it clears the companies, redraws both rows
                // and refilters with the current search text.
                if (mSelectCompanyList != null && mSelectCompanyList.size() > 0) {
                    mSelectCompanyList.clear();
                    initFilterLayout();
                    doFilter(et_filter.getText().toString());
                }
            }
        });
        cloud_car_unit.addView(allItemView);
        if (mSelectCompanyList != null && mSelectCompanyList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Node node : mSelectCompanyList) {
                sb.append(node.getName()).append("、");
            }
            // Joins the chosen names into one single-line, ellipsized chip and drops the trailing
            // separator, e.g. names A and B give "A、B、" and then "A、B".
            cloud_car_unit.addView(getCloudItemView(sb.substring(0, sb.length() - 1), true, true));
        }
        View moreItemView = getCloudItemView("更多>>", false);
        moreItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = null;
                if (mSelectCompanyList != null && mSelectCompanyList.size() > 0) {
                    for (Node node : mSelectCompanyList) {
                        if (sb == null) sb = new StringBuilder();
                        sb.append(node.getId()).append(",");
                    }
                }
                // The picker's answer lands in onActivityResult under REQUEST_CODE_SELECT_COMPANY.
                Intent intent = new Intent(getActivity(), SelectCarCompanyActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_COMPANY);
            }
        });
        cloud_car_unit.addView(moreItemView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the company request is handled; other results leave the selection
        // as it is.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE_SELECT_COMPANY) {
            String dataStr = data.getStringExtra("IntentModel");
            // An empty or null extra keeps the current selection; otherwise the JSON array of Node
            // replaces it, and the row and results are refreshed.
            if (StringUtils.isNotEmptyWithNull(dataStr)) {
                mSelectCompanyList = new Gson().fromJson(dataStr, new TypeToken<List<Node>>() {
                }.getType());
                initCarCompanyLayout();
                doFilter(et_filter.getText().toString());
            }
        }
    }

    private void initStatusLayout() {
        if (mCarStatusList == null) {
            mCarStatusList = new ArrayList<>();
            mCarStatusList.add(new CloudFilterItem(true, "全部"));
            mCarStatusList.add(new CloudFilterItem("1", "行驶在线"));
            mCarStatusList.add(new CloudFilterItem("2", "停车在线"));
            mCarStatusList.add(new CloudFilterItem("3", "离线"));
        }
        // Redraws the whole row from mCarStatusList: the clear chip is highlighted when nothing is
        // selected, the others when their id is in mSelectStatusIds.
        cloud_car_status.removeAllViews();
        for (int i = 0; i < mCarStatusList.size(); i++) {
            final CloudFilterItem filterItem = mCarStatusList.get(i);
            View view = getCloudItemView(filterItem.getContent(),
                    filterItem.isClearItem() ? mSelectStatusIds.size() == 0 : mSelectStatusIds.contains(filterItem.getId()));
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (filterItem.isClearItem()) {
                                // Resets to all statuses only if something was selected, avoiding
                                // a needless redraw and refilter.
                                if (mSelectStatusIds.size() != 0) {
                                    mSelectStatusIds.clear();
                                    initStatusLayout();
                                    doFilter(et_filter.getText().toString());
                                }
                            } else {
                                // Toggles this id. E.g. with "1" and "2" selected, tapping "3"
                                // gives three ids, equal to the list size 4 minus the clear item,
                                // so the set is emptied and the row shows "全部".
                                if (mSelectStatusIds.contains(filterItem.getId())) {
                                    mSelectStatusIds.remove(filterItem.getId());
                                } else {
                                    mSelectStatusIds.add(filterItem.getId());
                                    // every status selected is the same as "all"
                                    for (int i = 0; i < (mCarStatusList.size() - 1); i++) {
                                        if (mSelectStatusIds.size() == mCarStatusList.size() - 1) {
                                            mSelectStatusIds.clear();
                                        }
                                    }
                                }
                                // Redraw before refiltering so the highlighting and the results
                                // both follow the new set.
                                initStatusLayout();
                                doFilter(et_filter.getText().toString());
                            }
                        }
                    });
            cloud_car_status.addView(view);
        }
    }

    public View getCloudItemView(String itemName, boolean isSelect) {
        return getCloudItemView(itemName, isSelect, false);
    }

    public View getCloudItemView(String itemName, boolean isSelect, boolean singleLine) {
        // Inflates one chip: selected ones get blue text on the theme background, others grey text
        // on the grey background; singleLine cuts long text with an end ellipsis.
        View view = View.inflate(getContext(), R.layout.view_filter_cloud_item, null);
        TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
        tv_item_name.setText(itemName);
        if (singleLine) {
            tv_item_name.setSingleLine(true);
            tv_item_name.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (isSelect) {
            tv_item_name.setTextColor(getResources().getColor(R.color.blue));
            tv_item_name.setBackgroundResource(R.drawable.shape_input_bg_theme_c6);
        } else {
            tv_item_name.setTextColor(getResources().getColor(R.color.text_color_999));
            tv_item_name.setBackgroundResource(R.drawable.shape_input_bg_999_c6);

        }
        return view;
    }

    @Override
    protected void doFilter(String filter) {
        // Company ids come from the chosen nodes and stay empty when none are chosen.
        List<String> companyIds = new ArrayList<>();
        if (mSelectCompanyList != null && mSelectCompanyList.size() > 0) {
            for (Node node : mSelectCompanyList) {
                companyIds.add(node.getId());
            }
        }
        // Each status flag is true when no status is chosen or its id is selected ("1" drive
        // online, "2" stop online, "3" offline). E.g. only "2" selected gives false, true, false;
        // none selected gives true, true, true.
        doFilter(companyIds, filter, mSelectStatusIds.size() == 0 | (mSelectStatusIds.contains("1")), mSelectStatusIds.size() == 0 | (mSelectStatusIds.contains("2")), mSelectStatusIds.size() == 0 | (mSelectStatusIds.contains("3")));
    }

    protected void doFilter(List<String> companyId, String filter, boolean driveOnLine, boolean stopOnLine, boolean offLine) {
        // Forwards only when the host activity implements Filter; otherwise the request has no
        // effect.
        if (getActivity() instanceof Filter) {
            ((Filter) getActivity()).filter(companyId, filter, driveOnLine, stopOnLine, offLine);
        }
    }

    @Override
    protected void loadTreeData() {
        // Shows the nodes last stored by setDatas, with the same 100 argument setDatas uses.
        setAdapterData(mNodes, 100);
    }

    public void setDatas(List<Node> treeData) {
        // Null is ignored. If the adapter already exists the nodes are shown at once; otherwise
        // loadTreeData shows them later.
        if (treeData != null) {
            mNodes = treeData;
            if (null != mAdapter)
                setAdapterData(mNodes, 100);
        }
    }

    @Override
    protected boolean enableCheckBox() {
        return enableCheckBox;
    }

    @Override
    protected boolean enableRefresh() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_gps_select_car_tree;
    }

    public interface Filter {
        /**
         * Receives the values built in doFilter: company ids, search text and one flag per status.
         */
        void filter(List<String> companyIds, String filter, boolean driveOnLine, boolean stopOnLine, boolean offLine);
    }

    public interface Refresh {
        /**
         * Receives 1 from the tv_depart tab and 2 from the tv_car_type tab.
         */
        void refresh(int selectType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two tabs are exclusive: the tapped one becomes checked and blue, the other unchecked
        // with theme text, and the search text is cleared before the host is asked to reload.
        if (id == R.id.tv_depart) {
            tv_depart.setBackgroundResource(R.drawable.shape_rectangle_blue_11dp);
            tv_depart.setTextColor(getResources().getColor(R.color.white));
            tv_depart.setChecked(true);
            tv_car_type.setBackground(null);
            tv_car_type.setTextColor(getResources().getColor(R.color.theme_color));
            tv_car_type.setChecked(false);
            et_filter.setText("");
            if (getActivity() instanceof Refresh) {
                ((Refresh) getActivity()).refresh(1);
            }
        } else if (id == R.id.tv_car_type) {
            tv_car_type.setBackgroundResource(R.drawable.shape_rectangle_blue_11dp);
            tv_car_type.setTextColor(getResources().getColor(R.color.white));
            tv_car_type.setChecked(true);
            tv_depart.setBackground(null);
            tv_depart.setTextColor(getResources().getColor(R.color.theme_color));
            tv_depart.setChecked(false);
            et_filter.setText("");
            if (getActivity() instanceof Refresh) {
                ((Refresh) getActivity()).refresh(2);
            }
        } else if (id == R.id.tv_reset) {
            // Reset clears companies, statuses and search text, then filters with an empty string,
            // which yields no company ids and all three status flags true.
            if (mSelectCompanyList != null && mSelectCompanyList.size() > 0) {
                mSelectCompanyList.clear();
                initCarCompanyLayout();
            }
            mSelectStatusIds.clear();
            initStatusLayout();
            et_filter.setText("");
            doFilter("");
        } else if (id == R.id.iv_search_img) {
            // The search icon filters on the current text and then hides the keyboard.
            doFilter(et_filter.getText().toString());
            KeyBoardUtils.hideKeyboard(et_filter);
        }
    }
}
