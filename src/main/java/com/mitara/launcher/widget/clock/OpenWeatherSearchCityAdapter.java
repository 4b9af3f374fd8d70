/*
 * Turns a list of city-search results into one-line text rows for the city selector's ListView.
 * Each row shows "name,country" and carries its QueryCity as the view tag so that a click handler
 * can read it back.
 */
package com.mitara.launcher.widget.clock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldatec.models.params.QueryCity;

import java.util.List;

public class OpenWeatherSearchCityAdapter extends BaseAdapter {
    private Context mcontext;
    private LayoutInflater mInflater;
    private List<QueryCity> mCities;
    private int mwidth = 0;
    private int mheight = 0;
    public OpenWeatherSearchCityAdapter(Context context,List<QueryCity> data ) {
        mcontext = context;
        mCities = data;
        mwidth = context.getResources().getDisplayMetrics().widthPixels;
        mheight = context.getResources().getDisplayMetrics().heightPixels;
        // mwidth becomes the shorter screen side, so the row height does not change with
        // orientation.
        mwidth = mwidth < mheight ? mwidth : mheight;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mCities.size();
    }

    /**
     * Returns the city's coordinates rather than the QueryCity; click handling reads the row's
     * tag.
     */
    public Object getItem(int position) {
        return mCities.get(position).getCoord();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_city_text_view, null);
            tv = (TextView) convertView;
            // The height is set only when a view is inflated, and recycled views keep theirs. It
            // is set in pixels: a shorter side of 1080 gives 100, 720 gives 60, and 480 gives 40.
            if (mwidth >= 1080) {
                tv.setHeight(100);
            } else if (mwidth < 1080 && mwidth >= 720) {
                tv.setHeight(60);
            } else {
                tv.setHeight(40);
            }
        } else {
            tv = (TextView) convertView;
        }
        QueryCity queryCity = mCities.get(position);
        tv.setText(queryCity.getName() + "," + queryCity.getCountry());
        tv.setTag(queryCity);
        return tv;
    }

}
