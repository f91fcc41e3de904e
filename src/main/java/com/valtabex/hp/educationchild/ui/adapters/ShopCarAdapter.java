/*
 * Backs an ExpandableListView whose groups are TextbookClassifyBean categories; each group's
 * children are looked up in the map by that group's id. Each goods row shows name, description,
 * price, count and an image. A checkbox click writes the new chosen state into the bean and then
 * calls CheckInterface. The add and reduce buttons pass the count TextView to
 * ModifyCountInterface, so the page can change and redisplay the quantity. Both interfaces must be
 * set before the user clicks, because the listeners call them without a null check.
 */
package com.valtabex.hp.educationchild.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.model.TextbookBean;
import com.valtabex.hp.educationchild.model.TextbookClassifyBean;
import com.valtabex.hp.educationchild.utils.GlideUtil;

import java.util.List;
import java.util.Map;

/**
 * 购物车：分组（商品分类）与组内商品，选中状态和数量的变化交给页面处理
 */
public class ShopCarAdapter extends BaseExpandableListAdapter {

    /**
     * The order of this list defines group positions.
     */
    private List<TextbookClassifyBean> groups;
    /**
     * Maps a group id to that group's goods, in display order.
     */
    private Map<String, List<TextbookBean>> children;
    private Context mContext;
    private GlideUtil glideUtil;
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;

    public ShopCarAdapter(List<TextbookClassifyBean> groups, Map<String, List<TextbookBean>> children, Context context) {
        this.groups = groups;
        this.children = children;
        mContext = context;
        glideUtil = new GlideUtil();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group id needs a list in the map, even an empty one, because the size is read
        // straight from the lookup.
        return children.get(groups.get(groupPosition).getId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition).getId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so ids change whenever groups or goods are
        // reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_car_group, parent, false);
        }
        // group is final, so the click listener, which is rebuilt on every bind, updates the bean
        // for the current position even when convertView is recycled.
        final TextbookClassifyBean group = groups.get(groupPosition);
        final CheckBox checkGroup = convertView.findViewById(R.id.check_group);
        ((TextView) convertView.findViewById(R.id.group_name)).setText(group.getName());
        checkGroup.setChecked(group.isChoosed());
        checkGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled itself when onClick runs, so isChecked gives
                // the new state.
                group.setChoosed(checkGroup.isChecked());
                checkInterface.checkGroup(groupPosition, checkGroup.isChecked());
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_car_goods, parent, false);
        }
        final TextbookBean goods = (TextbookBean) getChild(groupPosition, childPosition);
        final CheckBox checkGoods = convertView.findViewById(R.id.check_goods);
        ImageView picture = convertView.findViewById(R.id.goods_picture);
        final TextView count = convertView.findViewById(R.id.goods_count);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(goods.getName());
        ((TextView) convertView.findViewById(R.id.goods_desc)).setText(goods.getIntroduce());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("￥" + goods.getPrice());
        count.setText(String.valueOf(goods.getCount()));
        // A null or empty URL falls back to the yijing drawable instead of a network load.
        if (goods.getImgUrl() != null && !"".equals(goods.getImgUrl())) {
            glideUtil.attach(picture).injectImageWithNull(goods.getImgUrl());
        } else {
            picture.setImageResource(R.drawable.yijing);
        }
        // The checked state comes from the bean on every bind, so a recycled row never keeps the
        // previous item's tick.
        checkGoods.setChecked(goods.isChoosed());
        checkGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 先记下选中状态，页面据此判断整组是否同一状态
                goods.setChoosed(checkGoods.isChecked());
                checkInterface.checkChild(groupPosition, childPosition, checkGoods.isChecked());
            }
        });
        convertView.findViewById(R.id.add_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter leaves the count alone. It hands the page the count TextView and the
                // checkbox state, so the page can change the quantity and its display.
                modifyCountInterface.doIncrease(groupPosition, childPosition, count, checkGoods.isChecked());
            }
        });
        convertView.findViewById(R.id.reduce_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same hand-off as for increase; any lower limit on the count is left to the page.
                modifyCountInterface.doDecrease(groupPosition, childPosition, count, checkGoods.isChecked());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Goods rows are selectable, so the list can deliver child clicks for them.
        return true;
    }

    /**
     * 复选框接口
     */
    public interface CheckInterface {
        void checkGroup(int groupPosition, boolean isChecked);

        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * 数量增减接口
     */
    public interface ModifyCountInterface {
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void doUpdate(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void childDelete(int groupPosition, int childPosition);
    }
}
