package com.eltavik.changehaircut.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of tabs; the selected one is pink with white text, the others white with pink
 * text.
 */
public class SegmentView extends LinearLayout {
    private static final int PINK = 0xFFFA74B1;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public static class Tab {
        private String text;

        public Tab setText(String text) {
            this.text = text;
            return this;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private OnItemClickListener listener;
    private int current;

    public SegmentView(Context context) {
        this(context, null);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
    }

    /** Builds one view per added tab. */
    public void refreshTabs() {
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tabView = new TextView(getContext());
            tabView.setText(tabs.get(i).text);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(pad, pad / 2, pad, pad / 2);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    if (listener != null) listener.onItemClick(position, v);
                }
            });
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(current);
    }

    /** Marks a tab as selected without telling the listener. */
    public void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tabView = (TextView) getChildAt(i);
            tabView.setBackgroundColor(i == position ? PINK : Color.WHITE);
            tabView.setTextColor(i == position ? Color.WHITE : PINK);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
