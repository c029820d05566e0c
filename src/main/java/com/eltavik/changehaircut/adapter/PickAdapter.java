package com.eltavik.changehaircut.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltavik.changehaircut.enums.HairstyleType;
import com.eltavik.changehaircut.model.ItemBase;

import java.util.List;

/**
 * A list of pictures (each item's typeId is a drawable id) with one item marked by a pink frame.
 * A tap moves the mark to the tapped item and reports it through onPicked.
 */
abstract class PickAdapter extends RecyclerView.Adapter<PickAdapter.Holder> {

    private static final int MARK_COLOR = 0xFFFA74B1;

    private final Context context;
    private final List<ItemBase> data;
    private final int itemLayout;
    private int selectedPosition;
    final HairstyleType type;

    PickAdapter(Context context, List<ItemBase> data, int selectedPosition, HairstyleType type, int itemLayout) {
        this.context = context;
        this.data = data;
        this.selectedPosition = selectedPosition;
        this.type = type;
        this.itemLayout = itemLayout;
    }

    /**
     * Tells the listener that the item at position was tapped; the mark has already moved.
     */
    abstract void onPicked(View view, int position);

    /**
     * Whether taps are refused at the moment.
     */
    boolean isLocked() {
        return false;
    }

    public List<ItemBase> getData() {
        return data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (isLocked() || position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The old mark may be -1 (nothing marked), so the whole list is redrawn.
                selectedPosition = position;
                notifyDataSetChanged();
                onPicked(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(data.get(position).getTypeId());
        holder.image.setBackgroundColor(position == selectedPosition ? MARK_COLOR : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView;
        }
    }
}
