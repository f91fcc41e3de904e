/*
 * Lets the user pick the baby's sex and then moves on to the name screen. Each sex button sets
 * "sex_0" for boy or "sex_1" for girl. It copies the calendar, bornDate and preOrBorn extras from
 * the incoming intent, adds babySex, starts BabyNameActivity and finishes this screen.
 */
package com.valtabex.hp.educationchild.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.valtabex.hp.educationchild.R;
import com.valtabex.hp.educationchild.base.BaseActivity;

public class BabySexActivity extends BaseActivity {

    /**
     * Holds the sex code of the last tapped button; it is only used to fill the babySex extra.
     */
    private String mSexType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_sex;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @OnClick({R.id.baby_boy_btn, R.id.baby_girl_btn, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.baby_boy_btn:
                mSexType = "sex_0";
                Intent intent = new Intent(this,BabyNameActivity.class);
                if (getIntent() != null){
                    intent.putExtra("calendar",getIntent().getStringExtra("calendar"));
                    intent.putExtra("bornDate",getIntent().getStringExtra("bornDate"));
                    intent.putExtra("preOrBorn",getIntent().getStringExtra("preOrBorn"));
                    intent.putExtra("babySex",mSexType);
                }
                startActivity(intent);
                // Finishing here means the back button on the name screen skips this screen.
                finish();
                break;
            case R.id.baby_girl_btn:
                mSexType = "sex_1";
                Intent intentGirl = new Intent(this,BabyNameActivity.class);
                if (getIntent() != null){
                    intentGirl.putExtra("calendar",getIntent().getStringExtra("calendar"));
                    intentGirl.putExtra("bornDate",getIntent().getStringExtra("bornDate"));
                    intentGirl.putExtra("preOrBorn",getIntent().getStringExtra("preOrBorn"));
                    intentGirl.putExtra("babySex",mSexType);
                }
                startActivity(intentGirl);
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
