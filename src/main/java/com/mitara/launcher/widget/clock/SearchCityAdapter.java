/*
 * Adapts a list of CityInfo to single TextView rows, reusing recycled views when the list widget
 * passes one in. The list is stored as passed in, so count and rows follow its current contents.
 */
package com.mitara.launcher.widget.clock;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melterio.launcher.weather.CityInfo;

import java.util.List;

/**
 * Lists city search results as "name, state, country". Each row is tagged "name/id", which the
 * click handler splits to save the city.
 */
public class SearchCityAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<CityInfo> mCities;

    public SearchCityAdapter(Context context, List<CityInfo> cities) {
        mCities = cities;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mCities.size();
    }

    public Object getItem(int position) {
        return mCities.get(position);
    }

    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            tv = (TextView) mInflater.inflate(R.layout.search_city_text_view, parent, false);
        } else {
            tv = (TextView) convertView;
        }
        CityInfo city = mCities.get(position);
        // String.valueOf turns a null name into the text "null" instead of throwing.
        StringBuilder text = new StringBuilder(String.valueOf(city.getCityName()));
        // A null or empty state or country is skipped along with its comma, e.g. "Paris, FR" when
        // the state is empty.
        if (!TextUtils.isEmpty(city.getStateName())) {
            text.append(", ").append(city.getStateName());
        }
        if (!TextUtils.isEmpty(city.getCountryCode())) {
            text.append(", ").append(city.getCountryCode());
        }
        tv.setText(text);
        // The tag is rebuilt on every bind, so a recycled view never keeps the previous city's
        // tag.
        tv.setTag(city.getCityName() + "/" + city.getWoeid());
        return tv;
    }
}
