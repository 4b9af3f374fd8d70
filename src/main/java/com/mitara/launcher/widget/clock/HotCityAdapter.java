/*
 * Adapter that lists city names, with each row a TextView inflated from the hotcity layout. The
 * constructor picks the name array once, from the language code WeatherUtilites returns. getCount,
 * getItem and getView all index that same array by position.
 */
package com.mitara.launcher.widget.clock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitara.launcher.R;

public class HotCityAdapter  extends BaseAdapter {

    private Context mcontext;
    private String[] mcitynames;
    private String[] mcityids;
    private LayoutInflater mInflater;

    public HotCityAdapter(Context context) {
        mcontext = context;
        // Codes 0 and 2 both load local_city_list and code 1 loads local_city_list_eng; any other
        // code leaves mcitynames unset.
        switch (WeatherUtilites.getLocalLanguage()) {
        case 0:
            mcitynames = mcontext.getResources().getStringArray(R.array.local_city_list);

            break;
        case 1:
            mcitynames = mcontext.getResources().getStringArray(R.array.local_city_list_eng);

            break;
        case 2:

            mcitynames = mcontext.getResources().getStringArray(R.array.local_city_list);

            break;

        default:
            break;
        }
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        TextView mTextView;
        
        // A recycled row is reused when the list supplies one. The background is set on every
        // bind, so a reused row looks the same as a freshly inflated one.
        if (convertView == null) {
            mTextView = (TextView)mInflater.inflate(R.layout.hotcity, null);
        } else {
            mTextView = (TextView)convertView;
        }
        mTextView.setText(mcitynames[position]);
        mTextView.setBackgroundResource(R.drawable.hotcity);
        return mTextView;
    }

    @Override
    public int getCount() {
        
        return mcitynames.length;
    }

    @Override
    public Object getItem(int position) {
        
        return mcitynames[position];
    }

    /**
     * The position doubles as the id, so ids follow row order.
     */
    public long getItemId(int position) {
        
        return position;
    }

}
