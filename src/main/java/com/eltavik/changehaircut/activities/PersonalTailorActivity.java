/*
 * Lets the user choose one of five face shapes and opens RecommendedHairstyleActivity with that
 * choice. The layouts cl_1 to cl_5 share one click handler. It clears every mark, shows the mark
 * of the tapped layout and stores that layout's index, 0 to 4, in cur_lian. nextPage then passes
 * cur_lian as the "faceType" extra.
 */
package com.eltavik.changehaircut.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltavik.changehaircut.util.AnalyticsTracker;
import com.eltavik.changehaircut.vivo.wm.R;

public class PersonalTailorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index of the chosen shape, 0 for cl_1 up to 4 for cl_5. It stays 0 if nothing is tapped, so
     * nextPage then sends the first shape.
     */
    private int cur_lian = 0;
    ImageView lian1, lian2, lian3, lian4, lian5;

    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }

    // Hides the selection marks of all face shapes
    private void hideFaceMarks() {
        lian1.setVisibility(View.INVISIBLE);
        lian2.setVisibility(View.INVISIBLE);
        lian3.setVisibility(View.INVISIBLE);
        lian4.setVisibility(View.INVISIBLE);
        lian5.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Clearing all marks first leaves exactly one mark visible after any of the five clicks.
        // For example, tapping cl_3 shows lian3 and sets cur_lian to 2.
        hideFaceMarks();
        switch (v.getId()) {
            case R.id.cl_1:
                lian1.setVisibility(View.VISIBLE);
                cur_lian = 0;
                break;
            case R.id.cl_2:
                lian2.setVisibility(View.VISIBLE);
                cur_lian = 1;
                break;
            case R.id.cl_3:
                lian3.setVisibility(View.VISIBLE);
                cur_lian = 2;
                break;
            case R.id.cl_4:
                lian4.setVisibility(View.VISIBLE);
                cur_lian = 3;
                break;
            case R.id.cl_5:
                lian5.setVisibility(View.VISIBLE);
                cur_lian = 4;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personaltailor);

        lian1 = findViewById(R.id.iv_lian1);
        lian2 = findViewById(R.id.iv_lian2);
        lian3 = findViewById(R.id.iv_lian3);
        lian4 = findViewById(R.id.iv_lian4);
        lian5 = findViewById(R.id.iv_lian5);

        ConstraintLayout cl_1 = findViewById(R.id.cl_1);
        ConstraintLayout cl_2 = findViewById(R.id.cl_2);
        ConstraintLayout cl_3 = findViewById(R.id.cl_3);
        ConstraintLayout cl_4 = findViewById(R.id.cl_4);
        ConstraintLayout cl_5 = findViewById(R.id.cl_5);

        // The activity itself handles all five clicks and tells them apart by view id in onClick.
        cl_1.setOnClickListener(this);
        cl_2.setOnClickListener(this);
        cl_3.setOnClickListener(this);
        cl_4.setOnClickListener(this);
        cl_5.setOnClickListener(this);

    }

    public void back(View v) {
        finish();
    }

    //跳转
    public void nextPage(View v) {
        Intent intent = new Intent(this, RecommendedHairstyleActivity.class);
        // The index goes as an int extra, so the receiving screen gets a value from 0 to 4.
        intent.putExtra("faceType", cur_lian);
        startActivity(intent);

        AnalyticsTracker.getInstance().trackPage("19");
    }
}
