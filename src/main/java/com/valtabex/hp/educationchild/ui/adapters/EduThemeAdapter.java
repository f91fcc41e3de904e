/*
 * Feeds four fixed education-theme cells to a list-style view through BaseAdapter. Every cell
 * loads the same remote picture, and its name label is hidden. Tapping the first cell opens
 * BabyGrowTreeActivity, and any other cell opens ThemeListActivity. There is no backing data, so
 * setData only asks the view to redraw.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.ui.activities.BabyGrowTreeActivity;
import com.valtabex.hp.educationchild.ui.activities.ThemeListActivity;
import com.valtabex.hp.educationchild.utils.GlideUtil;

/**
 * 教育专题适配器
 */
public class EduThemeAdapter extends BaseAdapter {

    private Context mContext;
    private GlideUtil glideUtil;

    public EduThemeAdapter(Context mContext) {
        this.mContext = mContext;
        glideUtil = new GlideUtil();
    }

    public void setData() {
        notifyDataSetChanged();
    }

    /**
     * The count is a constant four, independent of any data.
     */
    @Override
    public int getCount() {
        return 4;
    }

    /**
     * No item objects exist, so getItem returns null and getItemId returns 0 for every position.
     * Neither value identifies a cell.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ThemeViewHolder holder;
        // Views are inflated and looked up only when no recycled view is offered. A recycled
        // convertView reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_edu_theme, null);
            holder = new ThemeViewHolder();
            holder.itemThemeIcon = convertView.findViewById(R.id.item_theme_icon);
            holder.itemThemeName = convertView.findViewById(R.id.item_theme_name);

            convertView.setTag(holder);
        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }
        // The name is hidden on every bind, so a recycled cell never shows a name either.
        holder.itemThemeName.setVisibility(View.GONE);
        glideUtil.attach(holder.itemThemeIcon).loadRectangleWithNull("http://images.example/yj/3.jpg",mContext);
        // A fresh listener is set on each getView call. A recycled view therefore always acts on
        // the position it is currently showing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the only cell with its own destination; positions 1 to 3 open the
                // same list screen.
                if (position == 0) {
                    Intent intent = new Intent(mContext, BabyGrowTreeActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ThemeListActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }


    class ThemeViewHolder {
        ImageView itemThemeIcon;
        TextView itemThemeName;

    }
}
