/*
 * Lists area names on the uncollected-company screen and highlights one selected row. Whenever the
 * selection moves to a new index, it calls the listener given at construction.
 */
package com.valdanix.app.czhw.eat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valdanix.app.czhw.eat.entity.UncollectedAreaDataInfo;
import com.valdanix.base.activity.CnBaseAdapter;
import com.valdanix.base.czhw.R;

/**
 * Description : 企业未收运统计Adapter 区域
 */
public class EatUncollectedAreaAdapter extends CnBaseAdapter<UncollectedAreaDataInfo, EatUncollectedAreaAdapter.EatUncollectedAreaViewHolder> {

    /**
     * -1 means nothing is selected, so the first call to setSelectPosition(0) always counts as a
     * change.
     */
    private int selectPosition = -1;
    private OperationListener mOperationListener;

    public EatUncollectedAreaAdapter(Context context, OperationListener listener) {
        super(context);
        this.mOperationListener = listener;
    }

    /**
     * The same index causes no redraw and no callback. A new index redraws, then passes that item
     * to the listener, so the listener must be non-null and the index must be a valid position.
     */
    public void setSelectPosition(int selectPosition){
        if(this.selectPosition != selectPosition) {
            this.selectPosition = selectPosition;
            notifyDataSetChanged();

            mOperationListener.onSelect(getItem(selectPosition));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.adapter_eat_uncollected_area_item;
    }

    @Override
    public EatUncollectedAreaViewHolder getViewHolder(View convertView) {
        return new EatUncollectedAreaViewHolder(convertView);
    }

    @Override
    public void initData(int position, EatUncollectedAreaViewHolder vh) {
        UncollectedAreaDataInfo dataInfo = getItem(position);

        vh.tv_area_name.setText(dataInfo.getAreaName());

        // Only the row at selectPosition is marked selected.
        vh.tv_area_name.setSelected(selectPosition == position);
    }

    class EatUncollectedAreaViewHolder {
        TextView tv_area_name;

        EatUncollectedAreaViewHolder(View view){
            tv_area_name = view.findViewById(R.id.tv_area_name);
        }
    }

    public interface OperationListener{
        void onSelect(UncollectedAreaDataInfo dataInfo);
    }
}
