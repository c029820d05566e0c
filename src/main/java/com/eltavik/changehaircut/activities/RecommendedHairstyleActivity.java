package com.eltavik.changehaircut.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.eltavik.changehaircut.adapter.HairstyleAdapter;
import com.eltavik.changehaircut.enums.HairstyleType;
import com.eltavik.changehaircut.hairstyle.HairStyleCatalog;
import com.eltavik.changehaircut.model.ItemBase;
import com.eltavik.changehaircut.util.AnalyticsTracker;
import com.eltavik.changehaircut.vivo.wm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The hairstyles recommended for the face shape chosen in PersonalTailorActivity ("faceType" 0-4).
 * A tap opens the editor on the woman model with the recommended tab.
 */
public class RecommendedHairstyleActivity extends BaseActivity implements HairstyleAdapter.HairstyleClickListener {

    /**
     * The woman tab recommended for each face shape. Tabs in HairstyleShowActivity's order:
     * 0 热门, 1 短发, 2 中长发, 3 长发, 4 束发, 5 古风, 6 明星, 7 新娘.
     */
    private static final int[] FACE_TABS = {2, 3, 1, 4, 0};

    private int tab;

    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_hairstyle);
        tab = FACE_TABS[getIntent().getIntExtra("faceType", 0)];
        // Built as HairstyleShowActivity builds its woman list, so the bounds pick the same items.
        List<ItemBase> womanList = new ArrayList<>(HairStyleCatalog.getWomanPlaceholderItems());
        womanList.addAll(HairStyleCatalog.getWomanDrawableItems());
        HairstyleAdapter adapter = new HairstyleAdapter(this,
                womanList.subList(HairstyleShowActivity.womanIndexes[tab], HairstyleShowActivity.womanIndexes[tab + 1]), -1, HairstyleType.HAIRSTYLE_WITH_WOMAN);
        adapter.setListener(this);
        RecyclerView list = findViewById(R.id.rv_recommended);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        list.setAdapter(adapter);
    }

    @Override
    public void onHairstyleSelected(View view, int position, HairstyleType type) {
        AnalyticsTracker.getInstance().trackPage("21");
        // SexId 0 is the woman model, whose tabs selectPosition counts.
        Intent intent = new Intent(this, EditPictureActivity.class);
        intent.putExtra("selectPosition", tab);
        intent.putExtra("SexId", 0);
        startActivity(intent);
    }
}
