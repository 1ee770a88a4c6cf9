/*
 * Loads a list of maintenance requests from the server and shows it in a RecyclerView; subclasses
 * change only the tab index, list type and detail state. The list is fetched when the view is
 * created and again on EventBus events. A selectState event aimed at this tab's index sets the
 * state filter and reloads, and any refreshList event reloads. The fragment registers on the bus
 * in onCreateView and unregisters in onDestroyView, so events are handled only while the view
 * exists. Tapping a row opens FixApprovelActivity with that item and the detail state.
 */
package com.valdanix.maintenanceregist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.base.adapter.BaseRecyclerViewAdapter;
import com.valdanix.base.eventbus.BaseEvent;
import com.valdanix.base.fragment.BaseFragment;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.FixApprovelActivity;
import com.valdanix.maintenanceregist.bean.RequestUrlConfig;
import com.valdanix.maintenanceregist.fragment.adapter.SpAdapter;
import com.valdanix.maintenanceregist.fragment.bean.CarDetail;
import com.valdanix.maintenanceregist.fragment.bean.FixApprove;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待审批：等我审批的维修申请，可审批、转接。
 * 各页签（抄送我、我发起、已审批）只是列表类型、页签位置和详情的按钮状态不同
 */
public class WaitFragment extends BaseFragment {

    private SpAdapter mAdapter;
    private TextView tvEmpty;
    /**
     * 审批状态筛选：""全部，spwc审批完成，spz审批中，ycx已撤销
     */
    private String mState = "";

    /**
     * 页签位置，与 FixListActivity 的 selectState 事件对应
     */
    protected int getTabIndex() {
        return 0;
    }

    /**
     * 列表类型，与 getCount 的计数字段一致
     */
    protected String getListType() {
        return "dw";
    }

    /**
     * 详情页的 state：0待审批，1已审批(可撤销)，2可转接(不显示按钮)，3不可转接
     */
    protected int getDetailState() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wxdj_m_sp_list, container, false);
        tvEmpty = view.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Created with no data; rows arrive later when getData fills the adapter's dataList.
        mAdapter = new SpAdapter(mContext, null);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListen<FixApprove>() {
            @Override
            public void onClick(int position, FixApprove item) {
                // The state extra tells the detail screen which buttons to show, and each subclass
                // supplies its own value through getDetailState.
                startActivity(new Intent(mContext, FixApprovelActivity.class)
                        .putExtra("fixapprove", item).putExtra("state", getDetailState()));
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Paired with the unregister in onDestroyView, so the subscription follows the view
        // lifecycle rather than the fragment's. A recreated view registers again after the earlier
        // unregister.
        EventBus.getDefault().register(this);
        getData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onListEvent(BaseEvent event) {
        // selectState carries a tab position, so each fragment takes only the filter meant for its
        // own tab; for example, position 1 updates only CopayFragment. event.data must be a
        // String, or the cast throws.
        if ("selectState".equals(event.name) && event.position == getTabIndex()) {
            mState = (String) event.data;
            getData();
        } else if ("refreshList".equals(event.name)) {
            // refreshList has no position check, so every live tab reloads with its current
            // filter.
            getData();
        }
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", "YOUR_TENANT_ID");
        params.put("userId", SharePreferUtil.getUserId(mContext));
        params.put("type", getListType());
        // Sent unchanged, so the server receives the empty string when no filter was chosen.
        params.put("state", mState);
        HttpUtil.get(RequestUrlConfig.QUERY_LIST, params, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // Rows sit at data.data. A missing outer or inner object yields a null list, which
                // empties the view instead of failing.
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray rows = data == null ? null : data.optJSONArray("data");
                List<FixApprove> list = rows == null ? null : new Gson().<List<FixApprove>>fromJson(rows.toString(),
                        new TypeToken<List<FixApprove>>() {
                        }.getType());
                // Cleared before adding, so each response replaces the old rows rather than
                // appending to them.
                mAdapter.dataList.clear();
                if (list != null) {
                    for (FixApprove item : list) {
                        // carDetailJson holds nested JSON as a string, so it is parsed into
                        // mCarDetail for each row; Gson returns null for a null string.
                        item.mCarDetail = new Gson().fromJson(item.carDetailJson, CarDetail.class);
                    }
                    mAdapter.dataList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                // The empty hint follows the adapter count after the refresh, including when the
                // response had no rows.
                tvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
