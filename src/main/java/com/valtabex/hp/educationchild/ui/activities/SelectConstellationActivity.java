/*
 * Shows twelve zodiac sign names in a grid and returns the one the user picks to the calling
 * activity. Tapping a cell stores its position in the adapter and redraws the grid; while
 * redrawing, the adapter highlights that cell and copies its text into the activity's
 * selected-text field. Confirming sends that text back with result code 21 and closes the screen,
 * and back closes it without setting a result.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectConstellationActivity extends BaseActivity {


    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.constellation_grid)
    GridView constellationGrid;
    /**
     * Backs both the adapter's cells and its count, so its order is the order shown in the grid.
     */
    private List<String> mListConstellation;
    private ConstellationAdapter constellationAdapter;
    /**
     * Written only by the adapter while it draws the highlighted cell, so it holds whatever cell
     * was drawn selected most recently, and stays null until that cell has been drawn.
     */
    private String mConstellationText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_constellation;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("选择星座");
        mListConstellation = new ArrayList<>();
        mListConstellation.add("水瓶座");
        mListConstellation.add("双鱼座");
        mListConstellation.add("白羊座");
        mListConstellation.add("金牛座");
        mListConstellation.add("双子座");
        mListConstellation.add("巨蟹座");
        mListConstellation.add("狮子座");
        mListConstellation.add("处女座");
        mListConstellation.add("天秤座");
        mListConstellation.add("天蝎座");
        mListConstellation.add("射手座");
        mListConstellation.add("摩羯座");


        constellationAdapter = new ConstellationAdapter();
        constellationGrid.setAdapter(constellationAdapter);
        constellationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter only remembers the position; the refresh is what repaints the
                // highlight and updates the selected text.
                constellationAdapter.setPosition(position);
                constellationAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.back, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_ok:
                Intent intent = new Intent();
                // With no tap, this is still the first sign, because the adapter's default
                // position 0 highlights it on the first draw.
                intent.putExtra("Constellation", mConstellationText);
                setResult(21, intent);
                finish();
                break;
        }
    }

    private class ConstellationAdapter extends BaseAdapter {

        /**
         * Starts at 0, so the first cell is selected before any tap.
         */
        private int lastPosition;

        public void setPosition(int position) {
            lastPosition = position;
        }

        @Override
        public int getCount() {
            return mListConstellation.size();
        }

        @Override
        public Object getItem(int i) {
            return mListConstellation.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since the list never changes after setup.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse their holder from the tag, so every cell is reset to either the
            // selected or the unselected style, never left with a stale style.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_constellation_select, null);
                holder = new ViewHolder();
                holder.rbConstellation = (TextView) view.findViewById(R.id.rb_constellation);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.rbConstellation.setText(mListConstellation.get(i));
            // The highlighted item also becomes the text returned on confirm
            if (lastPosition == i) {
                holder.rbConstellation.setBackgroundResource(R.mipmap.baby_date_false);
                holder.rbConstellation.setTextColor(getResources().getColor(R.color.white));
                mConstellationText = holder.rbConstellation.getText().toString();
            } else {
                holder.rbConstellation.setBackgroundResource(R.mipmap.baby_date_true);
                holder.rbConstellation.setTextColor(getResources().getColor(R.color.textColor));
            }
            return view;
        }

        class ViewHolder {
            TextView rbConstellation;
        }
    }
}
