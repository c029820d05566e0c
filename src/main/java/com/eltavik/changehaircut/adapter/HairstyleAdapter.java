package com.eltavik.changehaircut.adapter;

import android.content.Context;
import android.view.View;

import com.eltavik.changehaircut.enums.HairstyleType;
import com.eltavik.changehaircut.model.ItemBase;
import com.eltavik.changehaircut.vivo.wm.R;

import java.util.List;

/**
 * Hairstyle pictures, the selected one framed. Taps are ignored while a face scan runs.
 */
public class HairstyleAdapter extends PickAdapter {

    public interface HairstyleClickListener {
        void onHairstyleSelected(View view, int position, HairstyleType type);
    }

    private HairstyleClickListener listener;
    private boolean detecting;

    public HairstyleAdapter(Context context, List<ItemBase> data, int selectedPosition, HairstyleType type) {
        super(context, data, selectedPosition, type, R.layout.item_hairstyle);
    }

    public void setListener(HairstyleClickListener listener) {
        this.listener = listener;
    }

    public void setDetecting(boolean detecting) {
        this.detecting = detecting;
    }

    @Override
    boolean isLocked() {
        return detecting;
    }

    @Override
    void onPicked(View view, int position) {
        // A screen that only shows the hairstyles sets no listener; the tap just moves the mark.
        if (listener != null) {
            listener.onHairstyleSelected(view, position, type);
        }
    }
}
