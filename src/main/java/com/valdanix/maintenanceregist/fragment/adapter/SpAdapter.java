/*
 * Binds approval records (FixApprove) into RecyclerView rows. One adapter_wxdj_m_sp layout is
 * inflated per holder and filled in onBindViewHolder. The text comes from the record's CarDetail:
 * each value goes through DealText.convertDefaultString and gets its label as a prefix. The state
 * text is derived from approvalStatus and approvalResult. Tapping a row hands its position and
 * record to mOnItemClickListen from the base adapter.
 */
package com.valdanix.maintenanceregist.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdanix.base.adapter.BaseRecyclerViewAdapter;
import com.valdanix.base.adapter.RecyclerViewHolder;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.fragment.bean.FixApprove;
import com.valdanix.maintenanceregist.utils.DealText;

import java.util.List;

/**
 * 审批adapter
 */

public class SpAdapter extends BaseRecyclerViewAdapter<FixApprove> {

    public SpAdapter(Context ctx, List<FixApprove> l) {
        super(ctx, l);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets the RecyclerView's layout
        // params without being added to it here, and RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wxdj_m_sp, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        final FixApprove mFixApprove = dataList.get(position);
        TextView tv_type = RecyclerViewHolder.get(holder.itemView, R.id.tv_type);
        TextView tv_name = RecyclerViewHolder.get(holder.itemView, R.id.tv_name);
        TextView tv_time = RecyclerViewHolder.get(holder.itemView, R.id.tv_time);
        TextView tv_car_message = RecyclerViewHolder.get(holder.itemView, R.id.tv_car_message);
        TextView tv_money = RecyclerViewHolder.get(holder.itemView, R.id.tv_money);
        TextView tv_project = RecyclerViewHolder.get(holder.itemView, R.id.tv_project);
        TextView tv_state = RecyclerViewHolder.get(holder.itemView, R.id.tv_state);
        LinearLayout ll = RecyclerViewHolder.get(holder.itemView, R.id.ll);
        // With no car detail, only the field labels are shown and the state is cleared. This is
        // needed because a recycled holder would otherwise keep the last record's values. tv_type
        // is cleared as well.
        if (mFixApprove.mCarDetail != null) {
            // msgOne is the repair type, msgTwo the applicant, msgEight the time, msgSix the
            // estimated amount (shown with a 元 suffix), msgFive the repair items and msgFour the
            // plate number.
            tv_type.setText(DealText.convertDefaultString(mFixApprove.mCarDetail.msgOne));
            tv_name.setText("申  请  人：" + DealText.convertDefaultString(mFixApprove.mCarDetail.msgTwo));
            tv_time.setText("申请时间：" + DealText.convertDefaultString(mFixApprove.mCarDetail.msgEight));
            tv_money.setText("预计金额：" + DealText.convertDefaultString(mFixApprove.mCarDetail.msgSix) + "元");
            tv_project.setText("维修项目：" + DealText.convertDefaultString(mFixApprove.mCarDetail.msgFive));
            // approvalResult is only consulted when the status is 20 (finished): a result of 10
            // gives 已同意, and any other result, e.g. 0, gives 已拒绝. Status 30 gives 已撤销, and every
            // other status, such as 10 or 0, shows 审批中.
            if (mFixApprove.approvalStatus == 20) {
                if (mFixApprove.approvalResult == 10) {
                    tv_state.setText(DealText.convertDefaultString("已同意"));
                } else {
                    tv_state.setText(DealText.convertDefaultString("已拒绝"));
                }
            } else if (mFixApprove.approvalStatus == 30) {
                tv_state.setText(DealText.convertDefaultString("已撤销"));
            } else {
                tv_state.setText(DealText.convertDefaultString("审批中"));
            }
            tv_car_message.setText("车  牌  号：" + DealText.convertDefaultString(mFixApprove.mCarDetail.msgFour));
        } else {
            tv_type.setText("");
            tv_money.setText("预计金额：");
            tv_name.setText("申  请  人：");
            tv_project.setText("维修项目：");
            tv_time.setText("申请时间：");
            tv_state.setText("");
            tv_car_message.setText("车  牌  号：");
        }
        // The listener is replaced on each bind and captures this bind's position and record, so a
        // recycled holder reports the record it now shows.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListen.onClick(position, mFixApprove);
            }
        });
    }
}
