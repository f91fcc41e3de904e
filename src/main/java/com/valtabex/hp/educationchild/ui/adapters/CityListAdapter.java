/*
 * Feeds an AdapterView one extra row ahead of the city list: row 0 holds the located city, and row
 * n holds mCities[n-1]. getLetterPosition maps an index letter to that shifted row. getView shows
 * a letter header only where a city's first pinyin letter differs from the previous city's. Clicks
 * reach OnCityClickListener either as a city name or as a request to relocate. Both the header
 * logic and the letter search assume mCities is already sorted by pinyin.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.CityBean;

import java.util.List;

/**
 * 城市列表：第一行是定位城市，其后按拼音排好的城市，每个首字母的第一个城市上方显示该字母
 */
public class CityListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CityBean> mCities;
    private String mLocatedCity;
    private OnCityClickListener onCityClickListener;

    public CityListAdapter(Context context, List<CityBean> allCities, String locatedCity) {
        mContext = context;
        mCities = allCities;
        mLocatedCity = locatedCity;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        onCityClickListener = listener;
    }

    /**
     * 字母对应的行：第一个拼音以该字母（或其后字母）开头的城市，没有时为最后一行
     */
    public int getLetterPosition(String letter) {
        // Example with pinyins beijing, chengdu, shanghai: letter C stops at index 1 and returns
        // row 2, and D stops at shanghai and returns row 3. Z matches nothing and falls through to
        // size 3, the last row. The +1 skips the located-city row.
        for (int i = 0; i < mCities.size(); i++) {
            if (letterOf(i).compareTo(letter) >= 0) {
                return i + 1;
            }
        }
        return mCities.size();
    }

    private String letterOf(int index) {
        // Takes the upper-cased first character, so each pinyin must be non-empty.
        return mCities.get(index).getPinyin().substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        return mCities.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? mLocatedCity : mCities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
        }
        TextView letter = convertView.findViewById(R.id.item_city_letter);
        TextView name = convertView.findViewById(R.id.item_city_name);
        if (position == 0) {
            letter.setVisibility(View.VISIBLE);
            letter.setText("定位城市");
            name.setText(mLocatedCity == null ? "未定位，点击重新定位" : mLocatedCity);
        } else {
            int index = position - 1;
            // A header shows for the first city and for each city whose letter changes from the
            // row above. The letter text is still set while the header is hidden.
            boolean first = index == 0 || !letterOf(index).equals(letterOf(index - 1));
            letter.setVisibility(first ? View.VISIBLE : View.GONE);
            letter.setText(letterOf(index));
            name.setText(mCities.get(index).getName());
        }
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener == null) {
                    return;
                }
                // Rows after the first report their city. Row 0 reports the located city when
                // known and otherwise asks for relocation. With no listener set, the click does
                // nothing.
                if (position > 0) {
                    onCityClickListener.onCityClick(mCities.get(position - 1).getName());
                } else if (mLocatedCity != null) {
                    onCityClickListener.onCityClick(mLocatedCity);
                } else {
                    onCityClickListener.onLocationClick();
                }
            }
        });
        return convertView;
    }

    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocationClick();
    }
}
