// Stand-in for CityPicker (com.lljjcoder.citypickerview.widget): a dialog picking province, city and district.
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ywp.addresspickerlib.AddressPickerView;

public class CityPicker {

    public interface OnCityItemClickListener {
        /** province name, city name, district name, district code */
        void onSelected(String... citySelected);
    }

    private final Builder mBuilder;
    private OnCityItemClickListener mListener;

    private CityPicker(Builder builder) {
        mBuilder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    /** Shows the choice; the address data is the app's assets/address.json, read by AddressPickerView. */
    public void show() {
        final Dialog dialog = new Dialog(mBuilder.context);
        LinearLayout content = new LinearLayout(mBuilder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(mBuilder.context);
        title.setText(mBuilder.title);
        title.setTextSize(mBuilder.textSize);
        title.setBackgroundColor(Color.parseColor(mBuilder.titleBackgroundColor));
        content.addView(title);
        final AddressPickerView picker = new AddressPickerView(mBuilder.context);
        picker.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                String[] names = picker.getSelectedNames();
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onSelected(names[0], names[1], names[2], districtCode);
                }
            }
        });
        content.addView(picker);
        dialog.setContentView(content);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private int textSize = 16;
        private String title = "";
        private String titleBackgroundColor = "#FFFFFF";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        // Colours, default choice, wheel cycling and spacing belong to the original wheels, not this list.
        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        public Builder province(String province) {
            return this;
        }

        public Builder city(String city) {
            return this;
        }

        public Builder district(String district) {
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        /**
         * This stub ignores the flag and always returns all three names, where the library drops
         * the district wheel when it is true.
         */
        public Builder onlyShowProvinceAndCity(boolean only) {
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
