/*
 * A colour swatch list on PickAdapter using the item_hair_color layout; a tap moves the frame,
 * then passes the position and this adapter's type to the listener.
 */
package com.eltavik.changehaircut.adapter;

import android.content.Context;
import android.view.View;

import com.eltavik.changehaircut.enums.HairstyleType;
import com.eltavik.changehaircut.model.ItemBase;
import com.eltavik.changehaircut.vivo.wm.R;

import java.util.List;

/**
 * Hair colour swatches, the selected one framed.
 */
public class HairColorAdapter extends PickAdapter {

    public interface HairColorClickListener {
        void onColorSelected(View view, int position, HairstyleType type);
    }

    private HairColorClickListener listener;

    public HairColorAdapter(Context context, List<ItemBase> data, int selectedPosition, HairstyleType type) {
        super(context, data, selectedPosition, type, R.layout.item_hair_color);
    }

    public void setListener(HairColorClickListener listener) {
        this.listener = listener;
    }

    @Override
    void onPicked(View view, int position) {
        // Unlike HairstyleAdapter, there is no null check and no lock, so a listener must be set
        // before the first tap.
        listener.onColorSelected(view, position, type);
    }
}
