/*
 * Binds collection-point records to recycler list rows. Each row shows a name, a collected or
 * uncollected marker, a location icon, a contact person and a phone number. The view holder looks
 * up each child view once through RecyclerViewHolder.get. initView takes the item at the given
 * position from dataList and writes its fields into those views.
 */
package com.valdanix.app.czhw.eat.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.app.czhw.eat.entity.CollectPointDataInfo;
import com.valdanix.base.adapter.CnBaseRecycleAdapter;
import com.valdanix.base.adapter.RecyclerViewHolder;
import com.valdanix.base.czhw.R;
import com.valdanix.common.utils.ConvertUtil;
import com.valdanix.common.utils.ViewMeasureUtils;

public class SearchRestaurantAdapter extends CnBaseRecycleAdapter<CollectPointDataInfo, SearchRestaurantAdapter.CarStatusViewHolder> {

    public SearchRestaurantAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemId() {
        return R.layout.adapter_search_restaurant_item;
    }

    @Override
    public SearchRestaurantAdapter.CarStatusViewHolder getViewHolder(RecyclerViewHolder itemView) {
        return new CarStatusViewHolder(itemView);
    }

    @Override
    public void initView(CarStatusViewHolder holder, int position) {
        // dataList belongs to the base adapter, so the position must be within its current size.
        CollectPointDataInfo info = dataList.get(position);
        holder.tv_restaurant_name.setText(info.getName());
        // The marker is "(已收)" when getCollectTrashSumNum is above 0 and "(未收)" otherwise, so zero
        // and negative sums both count as uncollected. For example, a sum of 3 gives "(已收)" and 0
        // gives "(未收)". RequestCollectNearDataInfo.setCollectPointData splits restaurants on the
        // same threshold.
        holder.tv_last_collect_time.setText("(" + (info.getCollectTrashSumNum() > 0 ? "已收" : "未收") + ")");
        // The location icon's visibility follows hasLocationData for each bind, so a reused row
        // never keeps the previous item's state.
        ViewMeasureUtils.initViewVisibilityWithGone(holder.iv_location_img, info.hasLocationData());
        // Contact and phone both pass "未配置" to convertDefaultString as the fallback text.
        holder.tv_restaurant_contact.setText(ConvertUtil.convertDefaultString(info.getContactPerson(), "未配置"));
        holder.tv_restaurant_phone.setText(ConvertUtil.convertDefaultString(info.getPhoneNumber(), "未配置"));
    }

    /**
     * Caches the row's child views so that binding does not search the row again each time.
     */
    class CarStatusViewHolder {

        TextView tv_restaurant_name; //餐厅名称
        TextView tv_last_collect_time;
        TextView tv_restaurant_address; //安装地址
        TextView tv_restaurant_contact; //联系人
        TextView tv_restaurant_phone; //联系电话
        ImageView iv_location_img;

        CarStatusViewHolder(RecyclerViewHolder itemView) {
            tv_restaurant_name = RecyclerViewHolder.get(itemView.itemView, R.id.tv_restaurant_name);
            tv_last_collect_time = RecyclerViewHolder.get(itemView.itemView, R.id.tv_last_collect_time);
            tv_restaurant_address = RecyclerViewHolder.get(itemView.itemView, R.id.tv_restaurant_address);
            tv_restaurant_contact = RecyclerViewHolder.get(itemView.itemView, R.id.tv_restaurant_contact);
            tv_restaurant_phone = RecyclerViewHolder.get(itemView.itemView, R.id.tv_restaurant_phone);
            tv_restaurant_phone = RecyclerViewHolder.get(itemView.itemView, R.id.tv_restaurant_phone);
            iv_location_img = RecyclerViewHolder.get(itemView.itemView, R.id.iv_location_img);
        }
    }
}
