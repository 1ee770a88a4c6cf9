/*
 * List adapter that shows ContentItem entries, choosing a section-header layout or a plain item
 * layout for each item and filling in its name and description texts.
 */
package com.valdanix.base.test.chart.notimportant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valdanix.base.czhw.R;

import java.util.List;

class MyAdapter extends ArrayAdapter<ContentItem> {

    MyAdapter(Context context, List<ContentItem> objects) {
        super(context, 0, objects);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        ContentItem c = getItem(position);

        // A new view is inflated on each call, so the row's layout always follows its own
        // isSection flag whatever convertView held.
        ViewHolder holder = new ViewHolder();
        // A null item is treated as a normal row and shows empty name and description texts.
        if (c != null && c.isSection) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_section, null);
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, null);
        }

        holder.tvName = convertView.findViewById(R.id.tvName);
        holder.tvDesc = convertView.findViewById(R.id.tvDesc);

        convertView.setTag(holder);

        holder.tvName.setText(c != null ? c.name : null);
        holder.tvDesc.setText(c != null ? c.desc : null);
        return convertView;
    }

    private class ViewHolder {
        TextView tvDesc;
        TextView tvName;
    }
}
