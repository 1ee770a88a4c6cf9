/*
 * Lists street names and highlights one selected row, telling the listener which item was chosen.
 * setSelectPosition stores the selection, notifies the listener and refreshes the list. initData
 * then marks each row selected when its position matches the stored one.
 */
package com.valdanix.app.czhw.eat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valdanix.app.czhw.eat.entity.UncollectedStreetDataInfo;
import com.valdanix.base.activity.CnBaseAdapter;
import com.valdanix.base.czhw.R;

public class EatUncollectedStreetAdapter extends CnBaseAdapter<UncollectedStreetDataInfo, EatUncollectedStreetAdapter.EatUncollectedStreetViewHolder> {

    /**
     * -1 means nothing is selected; positions start at 0, so no row matches it.
     */
    private int selectPosition = -1;
    private OperationListener mOperationListener;

    public EatUncollectedStreetAdapter(Context context, OperationListener operationListener) {
        super(context);
        mOperationListener = operationListener;
    }

    /**
     * When getItem returns null, the selection is reset to -1 and the listener is not called;
     * either way, every row is redrawn.
     */
    public void setSelectPosition(int selectPosition) {
        UncollectedStreetDataInfo info = getItem(selectPosition);
        if (info != null) {
            this.selectPosition = selectPosition;
            mOperationListener.onSelect(info);
        } else {
            this.selectPosition = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getLayout() {
        return R.layout.adapter_eat_uncollected_street_item;
    }

    @Override
    public EatUncollectedStreetViewHolder getViewHolder(View convertView) {
        return new EatUncollectedStreetViewHolder(convertView);
    }

    @Override
    public void initData(int position, EatUncollectedStreetViewHolder viewHolder) {
        viewHolder.tv_street_name.setText(getItem(position).getStreetName());
        // Rows are reused, so the selected flag is set on every bind, false as well as true;
        // otherwise a recycled view could keep a stale highlight.
        viewHolder.tv_street_name.setSelected(selectPosition == position);
    }

    class EatUncollectedStreetViewHolder {

        TextView tv_street_name;

        EatUncollectedStreetViewHolder(View view) {
            tv_street_name = (TextView) view.findViewById(R.id.tv_street_name);
        }
    }

    public interface OperationListener {
        void onSelect(UncollectedStreetDataInfo info);
    }
}
