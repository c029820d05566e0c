package com.eltavik.changehaircut.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView the user drags with one finger and pinches to scale with two.
 * The placement is kept as a "record" matrix relative to the screen width: scale 1 means the
 * picture is shown as wide as the screen, the translation is the picture's top-left in the view.
 * The picture is drawn with record × (screen width / picture width), so it keeps its place on
 * screen when a new picture of the same shape is set.
 */
public class CustomImageView extends ImageView {
    // Placement (initial fit or the one given by setCurrentMatrix), then the user's drags/pinches.
    private final Matrix base = new Matrix();
    private final Matrix user = new Matrix();
    private boolean placed;
    private float lastX, lastY, lastDist;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** The matrix the picture is shown with, relative to the screen width. */
    public Matrix getRecordMatrix() {
        Matrix record = new Matrix(base);
        record.postConcat(user);
        return record;
    }

    /** Back to the initial placement: the whole picture centred in the view. */
    public void reset() {
        user.reset();
        placed = false;
        apply();
    }

    /** Clears the user's drags and pinches. */
    public void resetMatrix() {
        user.reset();
        apply();
    }

    /** Shows the picture with the given record matrix. */
    public void setCurrentMatrix(Matrix matrix) {
        base.set(matrix);
        user.reset();
        placed = true;
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before the fields exist.
        if (user != null) apply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    private void apply() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (!placed) {
            if (getWidth() == 0 || getHeight() == 0) return;
            float fit = Math.min(getWidth() / w, getHeight() / h);
            base.setScale(fit * w / screenWidth, fit * w / screenWidth);
            base.postTranslate((getWidth() - fit * w) / 2, (getHeight() - fit * h) / 2);
            placed = true;
        }
        Matrix shown = getRecordMatrix();
        shown.preScale(screenWidth / w, screenWidth / w);
        setImageMatrix(shown);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDist = spacing(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on with the finger that stays down.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                lastDist = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float dist = spacing(event);
                    if (lastDist > 0) {
                        float ratio = dist / lastDist;
                        user.postScale(ratio, ratio, (event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastDist = dist;
                } else {
                    user.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                apply();
                break;
            default:
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
