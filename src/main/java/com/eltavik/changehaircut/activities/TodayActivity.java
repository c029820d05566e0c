/*
 * Shows two four-column grids, one for the catalog's woman hairstyles and one for its man
 * hairstyles. Each uses a HairstyleAdapter with nothing marked and no listener, so a tap only
 * moves the pink frame.
 */
package com.eltavik.changehaircut.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.eltavik.changehaircut.adapter.HairstyleAdapter;
import com.eltavik.changehaircut.enums.HairstyleType;
import com.eltavik.changehaircut.hairstyle.HairStyleCatalog;
import com.eltavik.changehaircut.model.ItemBase;
import com.eltavik.changehaircut.vivo.wm.R;

import java.util.List;

/**
 * The hairstyle book: every woman's and man's hairstyle of the catalog; a tap marks one.
 */
public class TodayActivity extends BaseActivity {

    @Override
    protected ViewGroup getBannerContainer() {
        // Null means this screen gets no banner.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);
        showHairstyles(R.id.rv_today_woman, HairStyleCatalog.getWomanDrawableItems(), HairstyleType.HAIRSTYLE_WITH_WOMAN);
        showHairstyles(R.id.rv_today_man, HairStyleCatalog.getManDrawableItems(), HairstyleType.HAIRSTYLE_WITH_MAN);
    }

    private void showHairstyles(int listId, List<ItemBase> items, HairstyleType type) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts with -1 (no item marked); with no setListener call, onPicked does nothing.
        list.setAdapter(new HairstyleAdapter(this, items, -1, type));
    }
}
