/*
 * Renders the rows of a selection popup list from PopupBaseInfo entries. Each row shows the
 * entry's text, and checked entries also get a visible mark and theme-colored text. It supplies
 * CnBaseAdapter's three hooks: the row layout, a one-time lookup of a row's views into a holder,
 * and per-position binding.
 */
package com.valdanix.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdanix.base.R;
import com.valdanix.base.activity.CnBaseAdapter;

public class CnPopupAdapter extends CnBaseAdapter<PopupBaseInfo, CnPopupAdapter.ViewHolderString> {

    public CnPopupAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayout() {
        return R.layout.cn_pop_item_select_view;
    }

    @Override
    public ViewHolderString getViewHolder(View convertView) {
        ViewHolderString vh = new ViewHolderString();
        vh.tv_prompt = (TextView) convertView.findViewById(R.id.cn_tv_pop_array);
        vh.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);

        return vh;
    }

    @Override
    public void initData(int position, ViewHolderString vh) {
        // The cast is needed because getItem is not typed to PopupBaseInfo here.
        vh.tv_prompt.setText(((PopupBaseInfo) getItem(position)).popupContent);

        // Both branches set visibility and color, so a holder reused for another position keeps
        // nothing from its earlier item.
        if (((PopupBaseInfo) getItem(position)).popupCheck) {
            vh.iv_img.setVisibility(View.VISIBLE);
            vh.tv_prompt.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else {
            vh.iv_img.setVisibility(View.GONE);
            vh.tv_prompt.setTextColor(mContext.getResources().getColor(R.color.text_color_222));
        }

    }

    /**
     * Row views cached by getViewHolder and reused by initData.
     */
    class ViewHolderString {
        TextView tv_prompt;
        ImageView iv_img;
    }
}
