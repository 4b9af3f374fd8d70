/*
 * Adapts a caller-supplied list of WidgetInfo to list rows, each showing the widget's name and
 * icon. Positions double as item ids. getItem returns the raw WidgetInfo, which
 * WidgetPickerActivity reads when a row is clicked.
 */
package com.melterio.launcher.shortcutselect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitara.launcher.xwidget.WidgetInfo;

import java.util.List;

class WidgetAdapter extends BaseAdapter {
    private List<WidgetInfo> widgets;
    final WidgetPickerActivity activity;

    public WidgetAdapter(WidgetPickerActivity activity, List<WidgetInfo> widgets2) {
        this.activity = activity;
        widgets = widgets2;
    }

    @Override
    public int getCount() {
        return widgets.size();
    }

    @Override
    public Object getItem(int position) {
        return widgets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WidgetViewHolder holder = null;
        View oneWidget = convertView;
        // The holder stays null only for a recycled row, and is then read back from the tag set
        // when that row was first inflated. Either way, label and icon are rebound on every call,
        // so a recycled row never keeps the previous widget's data.
        if(convertView == null) {
            oneWidget = LayoutInflater.from(activity).inflate(2130903097, null);
            holder = new WidgetViewHolder(this.activity);
            holder.label = (TextView) oneWidget.findViewById(2131493019);
            holder.icon = (ImageView) oneWidget.findViewById(2131493074);
            oneWidget.setTag(holder);
        }

        if (holder == null) {
            holder = (WidgetViewHolder) oneWidget.getTag();
        }
        WidgetInfo info = (WidgetInfo) widgets.get(position);
        holder.label.setText(info.widgetName);
        holder.icon.setImageDrawable(info.icon);

        return oneWidget;
    }

}
