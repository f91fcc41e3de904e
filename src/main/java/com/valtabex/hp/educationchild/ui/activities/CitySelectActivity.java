/*
 * Lets the user pick a city from a list loaded from a local database and returns the choice to the
 * activity that started this one. init reads the current city from the "mCity" extra, then
 * getCityData loads every city through DBManager, and bindAdapter gives the list and current city
 * to CityListAdapter. Tapping a city finishes with its name as the result. Touching a letter on
 * the side bar scrolls the list to that letter's position.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;
import com.valtabex.hp.educationchild.model.CityBean;
import com.valtabex.hp.educationchild.ui.adapters.CityListAdapter;
import com.valtabex.hp.educationchild.ui.widget.SideLetterBar;
import com.valtabex.hp.educationchild.utils.DBManager;
import com.valtabex.hp.educationchild.utils.ToastUtil;

import java.util.List;

public class CitySelectActivity extends BaseActivity {

    @BindView(R.id.general_title)
    TextView generalTitle;

    @BindView(R.id.listview_all_city)
    ListView listviewAllCity;

    @BindView(R.id.tv_letter_overlay)
    TextView tvLetterOverlay;
    @BindView(R.id.side_letter_bar)
    SideLetterBar sideLetterBar;

    /* 数据库 */
    private DBManager dbManager;


    private CityListAdapter cityListAdapter;
    private List<CityBean> mAllCities;
    /**
     * City name from the "mCity" extra, or null when the extra is absent; only passed on to the
     * adapter.
     */
    private String mCity;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_city_select;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mCity = getIntent().getStringExtra("mCity");
        }
        generalTitle.setText("城市选择");
        getCityData();
    }

    private void getCityData() {

        dbManager = new DBManager(this);
        // The copy runs first, so getAllCities afterwards reads from the copied database file.
        dbManager.copyDBFile();
        mAllCities = dbManager.getAllCities();
        // An empty result only shows a toast; the adapter is still bound, so the screen shows an
        // empty list rather than failing.
        if (mAllCities.size() == 0) {
            ToastUtil.showToast("获取城市数据失败");
        }

        bindAdapter();
    }

    private void bindAdapter() {
        cityListAdapter = new CityListAdapter(this, mAllCities, mCity);
        listviewAllCity.setAdapter(cityListAdapter);
        cityListAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                ToastUtil.showToast(name);
                Intent intent = new Intent();
                intent.putExtra("resultCity", name);
                // The chosen name travels under "resultCity" with result code 101, which the
                // starting activity receives once finish returns to it.
                setResult(101, intent);
                finish();
            }

            @Override
            public void onLocationClick() {

            }
        });

        /* sideLetterBar */
        sideLetterBar.setOnLetterChangeListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the letter to a list index, and setSelection jumps the ListView
                // to that row without animation.
                int position = cityListAdapter.getLetterPosition(letter);
                listviewAllCity.setSelection(position);
            }
        });
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
