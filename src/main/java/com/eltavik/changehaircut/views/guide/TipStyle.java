/*
 * Builds a fresh hint view on each call: a padded, pink-backed TextView with white text showing
 * the hair-toggle string.
 */
package com.eltavik.changehaircut.views.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.eltavik.changehaircut.vivo.wm.R;

/**
 * The hint shown beside the highlighted hole: the hide/show hair button's explanation.
 */
public class TipStyle {

    View getView(Context context) {
        TextView hint = new TextView(context);
        // This is 10 dp, so density 2 gives 20 px on each side.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(pad, pad, pad, pad);
        hint.setText(R.string.views_guide_hair_toggle);
        hint.setTextColor(Color.WHITE);
        // The single-argument setTextSize takes sp.
        hint.setTextSize(16);
        hint.setBackgroundColor(0xFFFA74B1);
        return hint;
    }
}
