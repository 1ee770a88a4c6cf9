/*
 * Renders a row of group members in which an entry tagged "add" shows an add button instead of a
 * name. The public flags isDelete and isNext are set by the owner and read at bind time. They
 * decide whether names act as remove buttons and whether arrows appear between entries. Removing a
 * member changes the adapter's dataList directly and refreshes the whole list. Taps on the add
 * entry go out through the InvisitOtherClick callback.
 */
package com.valdanix.maintenanceregist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.base.adapter.BaseRecyclerViewAdapter;
import com.valdanix.base.adapter.RecyclerViewHolder;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.bean.Person;

import java.util.List;

public class GroupLittleMemberAdapter extends
        BaseRecyclerViewAdapter<Person> {

    /**
     * When true, tapping a member name removes that member. Rows already on screen only pick up a
     * change after they are rebound.
     */
    public boolean isDelete;
    /**
     * When true, every row except the last shows an arrow.
     */
    public boolean isNext;
    public InvisitOtherClick invisitOtherClick;

    public GroupLittleMemberAdapter(Context ctx, List<Person> l) {
        super(ctx, l);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_wxdj_m_group_little_member, parent, false);
        return new RecyclerViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        TextView tv_member_state = (TextView) RecyclerViewHolder.get(holder.itemView, R.id.tv_member_state);
        ImageView iv_add = (ImageView) RecyclerViewHolder.get(holder.itemView, R.id.iv_add);
        ImageView iv_delete = (ImageView) RecyclerViewHolder.get(holder.itemView, R.id.iv_delete);
        ImageView iv_arrow = (ImageView) RecyclerViewHolder.get(holder.itemView, R.id.iv_arrow);

        // Both icons are hidden first so that a recycled view starts from a known state, and the
        // branches below only turn them back on.
        iv_add.setVisibility(View.GONE);
        iv_arrow.setVisibility(View.GONE);

        final Person person = dataList.get(position);

        // With three entries and isNext set, positions 0 and 1 get arrows and position 2 never
        // does.
        if (position == dataList.size() - 1) {
            iv_arrow.setVisibility(View.GONE);
        } else {
            if (isNext) {
                iv_arrow.setVisibility(View.VISIBLE);
            }
        }
        if (person != null) {
            // TextUtils.equals accepts null, so a member with no tag goes to the name branch.
            if (TextUtils.equals(person.tag, "add")) {
                tv_member_state.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                iv_add.setVisibility(View.VISIBLE);
                iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Without a registered callback the tap does nothing.
                        if (invisitOtherClick != null)
                            invisitOtherClick.doClick();
                    }
                });
            } else {
                iv_delete.setVisibility(View.VISIBLE);
                tv_member_state.setVisibility(View.VISIBLE);
                tv_member_state.setText(person.name);
                // The remove listener is only attached while isDelete is true. Otherwise it is
                // cleared, so a recycled row keeps no listener from an earlier bind.
                if (isDelete) {
                    tv_member_state
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    // Person does not override equals, so this removes the exact
                                    // object bound here, even if earlier removals have shifted its
                                    // position.
                                    dataList.remove(person);
                                    // A full refresh rebinds every row, so the arrows and the
                                    // last-row rule are worked out again after the list shrinks.
                                    notifyDataSetChanged();
                                }
                            });
                } else {
                    tv_member_state.setOnClickListener(null);
                }
            }
        }
    }

    public void setInvisitOtherClick(
            InvisitOtherClick invisitOtherClick) {
        this.invisitOtherClick = invisitOtherClick;
    }

    /**
     * Callback fired when the "add" entry is tapped.
     */
    public interface InvisitOtherClick {
        void doClick(
        );
    }
}
