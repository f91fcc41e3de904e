// Stand-in for AddressPickerView (com.ywp.addresspickerlib): picks province, city and district from assets/address.json.
package com.ywp.addresspickerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Unlike the library view, which switches levels with tabs, this stub lists one level at a time
 * under a text path: tapping a name moves down a level, and tapping the path steps back one.
 */
public class AddressPickerView extends LinearLayout {

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
    }

    /** One entry of address.json: id "i", name "n", parent id "p". */
    private static final class Item {
        final String i, n, p;

        Item(JSONObject o) {
            i = o.optString("i");
            n = o.optString("n");
            p = o.optString("p");
        }
    }

    private static final String[] KEYS = {"province", "city", "district"};

    private final List<List<Item>> mAll = new ArrayList<>();
    private final Item[] mChosen = new Item[3];
    private final List<Item> mShown = new ArrayList<>();
    private int mLevel;
    private final TextView mPath;
    private final ArrayAdapter<String> mNames;
    private OnAddressPickerSureListener mListener;

    public AddressPickerView(Context context) {
        this(context, null);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        load(context);
        mPath = new TextView(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mPath.setPadding(pad, pad, pad, pad);
        mPath.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLevel > 0) {
                    show(mLevel - 1);
                }
            }
        });
        addView(mPath);
        ListView list = new ListView(context);
        mNames = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(mNames);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(mShown.get(position));
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (300 * getResources().getDisplayMetrics().density)));
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChosen[2] == null) {
                    Toast.makeText(getContext(), "请选择省、市、区", Toast.LENGTH_SHORT).show();
                } else if (mListener != null) {
                    mListener.onSureClick(mChosen[0].n + " " + mChosen[1].n + " " + mChosen[2].n,
                            mChosen[0].i, mChosen[1].i, mChosen[2].i);
                }
            }
        });
        addView(sure);
        show(0);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        mListener = listener;
    }

    /** Names of the chosen province, city and district (null where none is chosen yet). */
    public String[] getSelectedNames() {
        String[] names = new String[3];
        for (int k = 0; k < 3; k++) {
            names[k] = mChosen[k] == null ? null : mChosen[k].n;
        }
        return names;
    }

    private void load(Context context) {
        try (InputStream in = context.getAssets().open("address.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject root = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            for (String key : KEYS) {
                List<Item> items = new ArrayList<>();
                JSONArray array = root.optJSONArray(key);
                for (int k = 0; array != null && k < array.length(); k++) {
                    items.add(new Item(array.getJSONObject(k)));
                }
                mAll.add(items);
            }
        } catch (Exception e) {
            Log.e("AddressPickerView", "address.json not read", e);
            while (mAll.size() < KEYS.length) {
                mAll.add(new ArrayList<Item>());
            }
        }
    }

    private void choose(Item item) {
        mChosen[mLevel] = item;
        for (int k = mLevel + 1; k < 3; k++) {
            mChosen[k] = null;
        }
        show(Math.min(mLevel + 1, 2));
    }

    private void show(int level) {
        mLevel = level;
        mShown.clear();
        mNames.clear();
        for (Item item : mAll.get(level)) {
            if (level == 0 || item.p.equals(mChosen[level - 1].i)) {
                mShown.add(item);
                mNames.add(item.n);
            }
        }
        StringBuilder path = new StringBuilder();
        for (Item chosen : mChosen) {
            if (chosen != null) {
                path.append(chosen.n).append(' ');
            }
        }
        mPath.setText(path.length() == 0 ? "请选择" : path.toString().trim());
    }
}
