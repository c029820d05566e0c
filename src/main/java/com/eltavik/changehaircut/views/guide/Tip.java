/*
 * Shows one tip per show() call. The target's position, read in window or screen coordinates, is
 * grown by the builder's padding into a hole rectangle. A full-size FrameLayout paints the dim
 * colour everywhere except that hole, hosts one hint view per component placed beside the hole,
 * and is added on top of the activity's decor view. A touch removes it again. Builder fields are
 * read at show time, and the target and decor should already be laid out, since their sizes set
 * the hole and the hint placement.
 */
package com.eltavik.changehaircut.views.guide;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-screen dimmed overlay over the activity, with a clear hole round the target view and
 * the hints beside it. A tap closes it.
 */
public class Tip {
    private final TipBuilder builder;
    private boolean checkLocationInWindow;

    Tip(TipBuilder builder) {
        this.builder = builder;
    }

    /** True reads the target's place in the window, false on the screen. */
    public void setCheckLocationInWindow(boolean inWindow) {
        checkLocationInWindow = inWindow;
    }

    public void show(Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View target = builder.target;
        int[] loc = new int[2];
        if (checkLocationInWindow) {
            target.getLocationInWindow(loc);
        } else {
            target.getLocationOnScreen(loc);
        }
        int p = builder.padding;
        // Example: a target at (100, 200) sized 300x80 with padding 10 gives the hole (90, 190,
        // 410, 290).
        final RectF hole = new RectF(loc[0] - p, loc[1] - p,
                loc[0] + target.getWidth() + p, loc[1] + target.getHeight() + p);
        // Only highlightStyle 1 rounds the hole, so style 0 with corner 20 still draws a
        // square-cornered rectangle.
        final float corner = builder.highlightStyle == 1 ? builder.corner : 0;
        final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
        dim.setColor(Color.argb(builder.alpha, 0, 0, 0));

        FrameLayout overlay = new FrameLayout(activity) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                Path path = new Path();
                // Both shapes wind clockwise, so under nonzero winding the hole would be filled
                // too; with EVEN_ODD, points inside both shapes stay clear.
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                if (!builder.overlayTarget) path.addRoundRect(hole, corner, corner, Path.Direction.CW);
                canvas.drawPath(path, dim);
                // The dim layer is drawn before the children, so the hints sit above it.
                super.dispatchDraw(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // When outsideTouchable is set, the first event (normally ACTION_DOWN) closes the
                // tip and is not consumed, so it reaches what lies beneath.
                if (builder.outsideTouchable || event.getAction() == MotionEvent.ACTION_UP) {
                    decor.removeView(this);
                }
                // Returning true on ACTION_DOWN keeps the gesture, which is what lets the later
                // ACTION_UP arrive and close the tip.
                return !builder.outsideTouchable;
            }
        };

        // Hints go below the hole when it is in the upper half, above it otherwise, lined up with
        // the hole's nearer side.
        int gap = (int) (8 * activity.getResources().getDisplayMetrics().density);
        for (TipStyle style : builder.components) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Neither below nor left depends on the style, so every component gets the same
            // gravity and margins. Example: with decor height 1920 and hole centerY 400, 400 < 960
            // gives below.
            boolean below = hole.centerY() < decor.getHeight() / 2f;
            boolean left = hole.centerX() < decor.getWidth() / 2f;
            lp.gravity = (below ? Gravity.TOP : Gravity.BOTTOM) | (left ? Gravity.LEFT : Gravity.RIGHT);
            lp.topMargin = below ? (int) hole.bottom + gap : 0;
            // Example: decor height 1920, hole top 1500, gap 16 (density 2) gives 436, so the
            // hint's bottom sits 16 px above the hole.
            lp.bottomMargin = below ? 0 : decor.getHeight() - (int) hole.top + gap;
            // The clamp keeps the margin from going negative when padding pushes the hole's left
            // edge past 0.
            lp.leftMargin = left ? Math.max(0, (int) hole.left) : 0;
            lp.rightMargin = left ? 0 : Math.max(0, decor.getWidth() - (int) hole.right);
            overlay.addView(style.getView(activity), lp);
        }
        decor.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
