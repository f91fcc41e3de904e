package com.valtabex.hp.educationchild.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.constants.ConstantInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubbackend.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the baby and family screens' tests do the same way: log in, click, pick a day, a relation, a row. */
final class BabySteps {

    static void logIn(Store store) {
        store.tokens.put("token10001", "10001");
        ConstantInfo.userId = "10001";
        ConstantInfo.mUserId = "10001";
        ConstantInfo.userToken = "token10001";
        ConstantInfo.familyRole = "妈妈";
        ConstantInfo.bucketName = "eduapp";
        ConstantInfo.AccessKeyId = "STS.key";
        ConstantInfo.SecretKeyId = "secret";
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Picks the day in the date picker the screen has just opened. */
    static void pickDate(int year, int month, int day) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(year, month - 1, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The list in the relation popup the screen has just opened. */
    static ListView relationList() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.relative_list);
    }

    static void pickRelation(int position) {
        ListView list = relationList();
        click(list.getAdapter().getView(position, null, list));
    }

    /** The row at a position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private BabySteps() {
    }
}
