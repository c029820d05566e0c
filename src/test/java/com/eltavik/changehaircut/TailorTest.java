/*
 * Robolectric tests that walk two screen flows: a face shape picked in PersonalTailorActivity
 * leads to RecommendedHairstyleActivity and then to the editor, and the home screen's book icon
 * leads to TodayActivity. Each step clicks a view, takes the intent that the click started through
 * HomeTest.next, and builds the next activity from that intent. Lists are checked by their item
 * count and by the drawable resource of a row, which picture reads and compares with the catalog's
 * typeId.
 */
package com.eltavik.changehaircut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.eltavik.changehaircut.activities.*;
import com.eltavik.changehaircut.hairstyle.HairStyleCatalog;
import com.eltavik.changehaircut.vivo.wm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Personal tailor with its recommended hairstyles, and the hairstyle book. */
@RunWith(RobolectricTestRunner.class)
public class TailorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper so the list lays out and binds its rows, then returns the resource id
     * the row's drawable was loaded from; a position not yet laid out gives a null holder and a
     * NullPointerException.
     */
    private static int picture(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ImageView item = (ImageView) list.findViewHolderForAdapterPosition(position).itemView;
        return shadowOf(item.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void faceShapeLeadsToRecommendedHairstyles() {
        Activity tailor = Robolectric.buildActivity(PersonalTailorActivity.class).setup().get();
        // Two choices in a row: the checks below show that only the last one stays marked, and
        // that cl_3 gives face type 2.
        tailor.findViewById(R.id.cl_5).performClick();
        tailor.findViewById(R.id.cl_3).performClick();
        int[] marks = {R.id.iv_lian1, R.id.iv_lian2, R.id.iv_lian3, R.id.iv_lian4, R.id.iv_lian5};
        for (int i = 0; i < marks.length; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, tailor.findViewById(marks[i]).getVisibility());
        }
        ArrayList<View> nextButton = new ArrayList<>();
        // The button is found by its visible text; if no view matches, get(0) throws
        // IndexOutOfBoundsException.
        tailor.getWindow().getDecorView().findViewsWithText(nextButton, "下一步", View.FIND_VIEWS_WITH_TEXT);
        nextButton.get(0).performClick();
        Intent recommended = HomeTest.next(app);
        HomeTest.assertStarts(RecommendedHairstyleActivity.class, recommended);
        // The default of -1 makes a missing extra fail rather than pass as a face type.
        assertEquals(2, recommended.getIntExtra("faceType", -1));

        Activity styles = Robolectric.buildActivity(RecommendedHairstyleActivity.class, recommended).setup().get();
        RecyclerView list = styles.findViewById(R.id.rv_recommended);
        // Face shape 2 gets the woman tab 1 (短发): items 29 to 79 of the woman list.
        assertEquals(51, list.getAdapter().getItemCount());
        assertEquals(HairStyleCatalog.getWomanDrawableItems().get(29).getTypeId(), picture(list, 0));
        // Clicking the fourth row both logs the recommended-hairstyle event and opens the editor.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(TestSupport.events().toString().contains("2个性推荐界面-推荐发型"));
        HomeTest.assertEditor(HomeTest.next(app), 1, 0);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void hairstyleBookFromHome() {
        Robolectric.buildActivity(Main2Activity_v2.class).setup().get().findViewById(R.id.iv_todaydev).performClick();
        Intent book = HomeTest.next(app);
        HomeTest.assertStarts(TodayActivity.class, book);
        assertTrue(TestSupport.events().toString().contains("2首页-发型宝典"));
        Activity today = Robolectric.buildActivity(TodayActivity.class, book).setup().get();
        RecyclerView women = today.findViewById(R.id.rv_today_woman), men = today.findViewById(R.id.rv_today_man);
        assertEquals(HairStyleCatalog.getWomanDrawableItems().size(), women.getAdapter().getItemCount());
        assertEquals(HairStyleCatalog.getManDrawableItems().size(), men.getAdapter().getItemCount());
        assertEquals(HairStyleCatalog.getWomanDrawableItems().get(0).getTypeId(), picture(women, 0));
    }
}
