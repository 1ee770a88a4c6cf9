/*
 * RecyclerView adapter that lists rest points. Each row shows a numbered name plus the address,
 * manager and phone, and fixed placeholder text stands in for those three fields. Rows are read
 * directly from the base class's dataList by position.
 */
package com.valdanix.app.czhw.jcss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdanix.app.czhw.jcss.bean.RestPoint;
import com.valdanix.base.adapter.BaseRecyclerViewAdapter;
import com.valdanix.base.adapter.RecyclerViewHolder;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.ConvertUtil;

import java.util.List;

public class RestPointAdapter extends BaseRecyclerViewAdapter<RestPoint> {
    public RestPointAdapter(Context context, List<RestPoint> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself; the parent
        // is passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rest_point, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        TextView tv_name = RecyclerViewHolder.get(holder.itemView, com.valdanix.vb.R.id.tv_name);
        TextView tv_address = RecyclerViewHolder.get(holder.itemView, R.id.tv_address);
        TextView tv_person = RecyclerViewHolder.get(holder.itemView, R.id.tv_person);
        TextView tv_phone = RecyclerViewHolder.get(holder.itemView, R.id.tv_phone);

        RestPoint mRestPoint = dataList.get(position);

        // The name line is built as the 1-based position, a dot, then the name. For example, the
        // first item named East gives "1.East". A null name is appended as the text null.
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append(position + 1).append(".").append(mRestPoint.name);

        tv_name.setText(mStringBuilder);
        // The second argument is the fallback text handed to ConvertUtil for an address, manager
        // or phone that has no usable value.
        tv_address.setText(ConvertUtil.convertDefaultString(mRestPoint.address, "暂无地址"));
        tv_person.setText(ConvertUtil.convertDefaultString(mRestPoint.manageMan, "暂无负责人"));
        tv_phone.setText(ConvertUtil.convertDefaultString(mRestPoint.managePhone, "暂无联系电话"));
    }
}
