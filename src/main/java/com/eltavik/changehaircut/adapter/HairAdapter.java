/*
 * Shows home-screen category cards, each with a KeyValuePair's key as a drawable id and its value
 * as the title, all in one shared typeface. Each tap reports the card's current adapter position
 * to the listener.
 */
package com.eltavik.changehaircut.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavik.changehaircut.model.KeyValuePair;
import com.eltavik.changehaircut.vivo.wm.R;

import java.util.List;

/**
 * The home screen's hairstyle categories: each pair's key is the picture, its value the title.
 */
public class HairAdapter extends RecyclerView.Adapter<HairAdapter.Holder> {

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    private final List<KeyValuePair> items;
    private final Context context;
    private final Typeface typeface;
    /**
     * Must be set before the first tap, since the click handler calls it without a null check.
     */
    private OnItemSelectListener listener;

    public HairAdapter(List<KeyValuePair> items, Context context, Typeface typeface) {
        this.items = items;
        this.context = context;
        this.typeface = typeface;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the item the parent's layout params without attaching
        // it; RecyclerView attaches the view itself.
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_hair_type, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder's item was removed or the data changed before
                // layout, so the tap is dropped.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The key is passed straight to setImageResource, so it must be a drawable id.
        holder.picture.setImageResource(items.get(position).key);
        holder.title.setText(items.get(position).value);
        holder.title.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the two child views so binding does not search the layout again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_hair_type);
            title = itemView.findViewById(R.id.tv_hair_type);
        }
    }
}
