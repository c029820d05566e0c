/*
 * Builds a screen of four horizontal lists, each a RecyclerView with its own HairItemAdapter over
 * its own ItemVariantB list. onCreate sets the layout and calls initViews. initViews picks the
 * settings icon from the PrefsHelper feedback flag, then finds the lists and wires up their
 * adapters, which report taps back through onItemClick. RefreshHandler refreshes all four adapters
 * whenever it receives a message and holds the activity only weakly. onDestroy drops its pending
 * messages and that reference.
 */
package com.eltavik.changehaircut.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltavik.changehaircut.adapter.HairItemAdapter;
import com.eltavik.changehaircut.decoration.SpaceItemDecoration;
import com.eltavik.changehaircut.model.ItemVariantB;
import com.eltavik.changehaircut.util.PrefsHelper;
import com.eltavik.changehaircut.vivo.wm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Four horizontal lists of ItemVariantB. Adapter indices 1 to 4 tell the lists apart in onItemClick.
 */
public class Main2Activity extends BaseActivity implements HairItemAdapter.ItemListener {

    RecyclerView firstRecyclerView, secondRecyclerView, thirdRecyclerView, fourthRecyclerView;
    /**
     * Created at the end of setupAdapters, after all four adapters exist, so while the activity is
     * alive handleMessage never meets a null adapter.
     */
    RefreshHandler refreshHandler;					    // 用于视图界面刷新

    /**
     * The lists start empty. secondItems and fourthItems go to adapters 2 and 4; firstItems and
     * thirdItems, declared further down, go to adapters 1 and 3.
     */
    List<ItemVariantB> secondItems = new ArrayList<>(), fourthItems = new ArrayList<>();
    HairItemAdapter firstAdapter, secondAdapter, thirdAdapter, fourthAdapter;

    // 视图刷新触发器，收到消息后刷新四个列表
    private static class RefreshHandler extends Handler {

        /**
         * A static nested class holds no hidden reference to the activity, and this weak reference
         * lets the activity be collected even while messages for the handler are still queued.
         */
        WeakReference<Main2Activity> activityRef;

        public RefreshHandler(Main2Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity is already gone when a message arrives, the message is simply
            // dropped.
            if(activityRef.get() != null) {
                activityRef.get().firstAdapter.notifyDataSetChanged();
                activityRef.get().secondAdapter.notifyDataSetChanged();
                activityRef.get().thirdAdapter.notifyDataSetChanged();
                activityRef.get().fourthAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 四个RecyclerView初始化
     */
    private void initRecyclerViews() {
        // Must run before setupAdapters, which sets adapters and layout managers on these four
        // fields.
        firstRecyclerView = findViewById(R.id.first_recycler_view);
        secondRecyclerView = findViewById(R.id.second_recycler_view);
        thirdRecyclerView = findViewById(R.id.third_recycler_view);
        fourthRecyclerView = findViewById(R.id.forth_recycler_view);
    }

    List<ItemVariantB> firstItems = new ArrayList<>(), thirdItems = new ArrayList<>();

    /**
     * Recycler view的适配器初始化
     */
    private void setupAdapters() {
        // One decoration instance is shared by all four lists, so each gets the same spacing value
        // of 10.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(10);
        firstAdapter = new HairItemAdapter(this, firstItems, 1);
        firstAdapter.setItemListener(this);
        firstRecyclerView.setAdapter(firstAdapter);
        // setHasFixedSize tells RecyclerView that changes to the items do not change the list's
        // own size, so it can skip relaying out the view itself; the other three lists do not set
        // it.
        firstRecyclerView.setHasFixedSize(true);
        firstRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        firstRecyclerView.addItemDecoration(spaceItemDecoration);
        secondAdapter = new HairItemAdapter(this, secondItems, 2);
        secondAdapter.setItemListener(this);
        secondRecyclerView.setAdapter(secondAdapter);
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        secondRecyclerView.addItemDecoration(spaceItemDecoration);
        thirdAdapter = new HairItemAdapter(this, thirdItems, 3);
        thirdAdapter.setItemListener(this);
        thirdRecyclerView.setAdapter(thirdAdapter);
        thirdRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thirdRecyclerView.addItemDecoration(spaceItemDecoration);
        fourthAdapter = new HairItemAdapter(this, fourthItems, 4);
        fourthAdapter.setItemListener(this);
        fourthRecyclerView.setAdapter(fourthAdapter);
        fourthRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fourthRecyclerView.addItemDecoration(spaceItemDecoration);
        refreshHandler = new RefreshHandler(this);
    }

    private void initViews() {
        // 替换设置按钮
        ImageView settingButton = findViewById(R.id.nav_set);
        // FeedbackActivity sets this flag after a successful send. Once it is set the icon is
        // nav_set; before that it is nav_set_nor.
        if (PrefsHelper.isFeedbackShown())
            settingButton.setImageResource(R.drawable.nav_set);
        else
            settingButton.setImageResource(R.drawable.nav_set_nor);
        initRecyclerViews();
        setupAdapters();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message. Together with clearing the
        // reference, this keeps any late refresh from reaching the destroyed activity.
        if(refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.activityRef.clear();
            refreshHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("---test---", "onRestart");
    }

    /**
     * 设置功能
     */
    public void onSettingsClick(View v) {
        // Its public void method with a single View parameter is the form that an android:onClick
        // attribute in a layout needs.
        startActivity(new Intent(this, SettingActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(ItemVariantB item, int position, int adapterIndex) {
    }
}
