/*
 * Shows ItemVariantB pictures, each item's typeId used as a drawable id, with no item marked. A
 * tap passes the item, its position and this adapter's index, so one listener can serve several
 * lists and tell them apart.
 */
package com.eltavik.changehaircut.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltavik.changehaircut.model.ItemVariantB;
import com.eltavik.changehaircut.vivo.wm.R;

import java.util.List;

/**
 * One of the legacy home screen's hair lists; adapterIndex tells the lists apart in the listener.
 */
public class HairItemAdapter extends RecyclerView.Adapter<HairItemAdapter.Holder> {

    public interface ItemListener {
        void onItemClick(ItemVariantB item, int position, int adapterIndex);
    }

    private final Context context;
    private final List<ItemVariantB> items;
    /**
     * Fixed at construction and passed back unchanged with every click.
     */
    private final int adapterIndex;
    private ItemListener listener;

    public HairItemAdapter(Context context, List<ItemVariantB> items, int adapterIndex) {
        this.context = context;
        this.items = items;
        this.adapterIndex = adapterIndex;
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_hair, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so it reflects the current data rather than the position at
                // bind time.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // The listener must be set before the first tap, because it is called without
                    // a null check.
                    listener.onItemClick(items.get(position), position, adapterIndex);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(items.get(position).getTypeId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            // The item_hair layout's root must be an ImageView; otherwise this cast throws
            // ClassCastException.
            image = (ImageView) itemView;
        }
    }
}
