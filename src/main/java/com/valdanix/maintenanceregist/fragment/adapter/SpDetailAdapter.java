/*
 * Draws the approval trail of a request as a vertical timeline, one SpDetail node per row, showing
 * the staff name, node status, time and memo. The first row is drawn as the head: its connecting
 * line above is hidden and its marker uses the checked icon, while later rows show the line and
 * the normal icon. The status text is also coloured according to its exact value.
 */
package com.valdanix.maintenanceregist.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.base.adapter.ArrayAdapter;
import com.valdanix.base.adapter.ViewHolder;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.fragment.bean.SpDetail;
import com.valdanix.maintenanceregist.utils.DealText;

import java.util.List;

public class SpDetailAdapter extends ArrayAdapter<SpDetail> {
    public SpDetailAdapter(Context ctx, List<SpDetail> l) {
        super(ctx, l);
    }

    /**
     * Delegates unchanged, so every row shares one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_wxdj_m_spdetail, null);
        }
        SpDetail mSpDetail = getItem(position);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_state = ViewHolder.get(convertView, R.id.tv_state);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_pj = ViewHolder.get(convertView, R.id.tv_pj);

        ImageView iv_point = ViewHolder.get(convertView, R.id.iv_point);
        View topLine = ViewHolder.get(convertView, R.id.topLine);
        // Both the line visibility and the marker are set on every call, since a recycled row view
        // may still carry the head-row look from position 0.
        topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (position == 0) {
            iv_point.setImageResource(R.mipmap.ic_gps_m_operate_checked);
        } else {
            iv_point.setImageResource(R.mipmap.ic_gps_m_operate_normal);
        }
        tv_name.setText(DealText.convertDefaultString(mSpDetail.nodeStaffName));
        tv_state.setText(DealText.convertDefaultString(mSpDetail.applyNodeStatus));
        // Statuses are matched as exact strings through the null-safe TextUtils.equals: 已同意 is
        // green, 已拒绝 red and 提交 the theme colour. Anything else, including null or 审批中, gets the
        // default dark text colour, which also resets a recycled view.
        if (TextUtils.equals("已同意",mSpDetail.applyNodeStatus)){
            tv_state.setTextColor(mContext.getResources().getColor(R.color.light_green_D70));
        }else if (TextUtils.equals("已拒绝",mSpDetail.applyNodeStatus)){
            tv_state.setTextColor(mContext.getResources().getColor(R.color.red));
        }else if (TextUtils.equals("提交",mSpDetail.applyNodeStatus)){
            tv_state.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        }else {
            tv_state.setTextColor(mContext.getResources().getColor(R.color.text_color_333));
        }
        tv_time.setText(DealText.convertDefaultString(mSpDetail.nodeTime));
        tv_pj.setText(DealText.convertDefaultString(mSpDetail.nodeMemo));
        return convertView;
    }
}
