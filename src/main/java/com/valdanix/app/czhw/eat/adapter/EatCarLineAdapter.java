/*
 * Binds the stops of a vehicle's route. Each row shows the stop name, a collected or uncollected
 * status icon, and the day's collected weight when the stop has any collection. addAllData finds
 * the last stop with collection, and setSelectId names the current stop. initData marks the
 * current stop with a home icon, and otherwise marks the last collected stop with a car icon.
 */
package com.valdanix.app.czhw.eat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.app.czhw.eat.entity.CollectLineDataInfo;
import com.valdanix.base.activity.CnBaseAdapter;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.utils.ViewMeasureUtils;

import java.util.List;

/**
 * Description : 车辆作业状态线路Adapter
 */
public class EatCarLineAdapter extends CnBaseAdapter<CollectLineDataInfo, EatCarLineAdapter.EatCarLineViewHolder>{

    private long time;
    private String currentId;//当前车
    /**
     * Id of the last item, in list order, whose collectTrashSumNum is above zero; empty when no
     * item qualifies.
     */
    private String lastCollectId;//最后一次有收集量的服务站的id
    /**
     * Stores the current stop's id and redraws every row so the location icons move.
     */
    public void setSelectId(long time, String id){
        this.time = time;
        this.currentId = id;
        notifyDataSetChanged();
    }

    public EatCarLineAdapter(Context mContext){
        super(mContext);
    }

    @Override
    public void addAllData(List<CollectLineDataInfo> list) {
        // Reset before the scan so a stop from an earlier list never carries over. Example: sums
        // a:3, b:0, c:5, d:0 leave lastCollectId as c.
        lastCollectId = "";

        //查找最后一个有收集量的id
        if(list != null && list.size() > 0){
            for(CollectLineDataInfo dataInfo : list){
                if(dataInfo.getCollectTrashSumNum() > 0){
                    lastCollectId = dataInfo.getId();
                }
            }
        }

        super.addAllData(list);
    }

    @Override
    public int getLayout() {
        return R.layout.adapter_eat_car_line_item;
    }

    @Override
    public EatCarLineViewHolder getViewHolder(View convertView) {
        return new EatCarLineViewHolder(convertView);
    }

    @Override
    public void initData(int position, EatCarLineViewHolder vh) {
        CollectLineDataInfo dataInfo = getItem(position);

        // Only the first row passes false, for the connector above it.
        ViewMeasureUtils.initViewVisibilityWithInvisible(vh.view_top, !(position == 0));
        // Cleared first so a reused row view does not keep a location icon from the row it showed
        // before.
        vh.iv_line_location_img.setVisibility(View.INVISIBLE);

        vh.tv_station_name.setText(dataInfo.getName());

        //收集量大于0 则已经收集
        if(dataInfo.getCollectTrashSumNum() > 0){
            vh.iv_line_status_img.setImageResource(R.mipmap.ic_finished_checked);
        }else{
            vh.iv_line_status_img.setImageResource(R.mipmap.ic_finish_unchecked);
        }

        //当前选中的站点 显示位置图标
        if(StringUtils.isNotEmptyWithNull(currentId) && currentId.equals(dataInfo.getId())){
            vh.iv_line_location_img.setVisibility(View.VISIBLE);
            vh.iv_line_location_img.setImageResource(R.mipmap.ic_location_home_img);
            vh.iv_line_status_img.setImageResource(R.mipmap.ic_finish_unchecked_theme);
        }else{//不是当前车辆 修改最后收集站图标为车辆
            if(StringUtils.isNotEmptyWithNull(lastCollectId) && lastCollectId.equals(dataInfo.getId())){
                vh.iv_line_location_img.setVisibility(View.VISIBLE);
                vh.iv_line_location_img.setImageResource(R.mipmap.ic_current_car_img);
            }
        }

        //显示收集信息 收集量
        if(dataInfo.getCollectTrashSumNum() > 0){
            // Only stops with a sum above zero show a weight. Others get empty text so a reused
            // row is cleared.
            vh.tv_station_info.setText(String.valueOf("当日收运量: " + dataInfo.getCollectWeigh() + "（kg）"));
        }else{
            vh.tv_station_info.setText("");
        }
    }

    class EatCarLineViewHolder{
        ImageView iv_line_location_img, iv_line_status_img;
        View view_top, view_bottom;
        TextView tv_station_name, tv_station_info;

        EatCarLineViewHolder(View view){
            iv_line_location_img = view.findViewById(R.id.iv_line_location_img);
            iv_line_status_img = view.findViewById(R.id.iv_line_status_img);
            view_top = view.findViewById(R.id.view_top);
            view_bottom = view.findViewById(R.id.view_bottom);
            tv_station_name = view.findViewById(R.id.tv_station_name);
            tv_station_info = view.findViewById(R.id.tv_station_info);
        }
    }
}
