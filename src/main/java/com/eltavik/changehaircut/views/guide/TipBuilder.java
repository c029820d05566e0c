package com.eltavik.changehaircut.views.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a {@link Tip}: the view to highlight, the overlay's dimness (0-255),
 * the hole's corner radius and padding (px), and the hints shown beside it.
 */
public class TipBuilder {
    View target;
    int alpha;
    int corner;
    int padding;
    int highlightStyle;
    boolean overlayTarget;
    boolean outsideTouchable;
    final List<TipStyle> components = new ArrayList<>();

    public TipBuilder setTargetView(View target) {
        this.target = target;
        return this;
    }

    public TipBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public TipBuilder setHighlightCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public TipBuilder setHighlightPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** True dims the target too (no hole). */
    public TipBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /** True lets touches pass through to the screen below (the first one closes the tip). */
    public TipBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /** 1 = rounded rectangle; otherwise a plain rectangle. */
    public TipBuilder setHighlightStyle(int style) {
        this.highlightStyle = style;
        return this;
    }

    public TipBuilder addComponent(TipStyle component) {
        components.add(component);
        return this;
    }

    public Tip build() {
        return new Tip(this);
    }
}
