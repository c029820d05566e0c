// Stand-in for a loading-dialog library (not served): a dialog with a spinner and a hint text.
package ui.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private final GradientDrawable background = new GradientDrawable();
    private final LinearLayout box;
    private final ProgressBar spinner;
    private final TextView hint;

    public LoadingDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A dark backdrop, like the dimmed screen, so that the hint under the box can be read.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        background.setCornerRadius(8 * density);
        background.setColor(Color.WHITE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        root.setPadding(padding, padding, padding, padding);
        box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundDrawable(background);
        // The Holo spinner is drawn from bitmaps, which the host draws; the default one is not.
        spinner = new ProgressBar(context, null, 0, android.R.style.Widget_Holo_ProgressBar);
        spinner.setIndeterminate(true);
        box.addView(spinner);
        root.addView(box);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, padding / 2, 0, 0);
        root.addView(hint);
        setContentView(root);
    }

    /** The box's width and height, in pixels; the hint shows under it. */
    public LoadingDialog setSize(int px) {
        box.setLayoutParams(new LinearLayout.LayoutParams(px, px));
        return this;
    }

    public LoadingDialog setBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    /** The spinner's colour. */
    public LoadingDialog setLoadingColor(int color) {
        spinner.getIndeterminateDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return this;
    }

    public LoadingDialog setTextColor(int color) {
        hint.setTextColor(color);
        return this;
    }

    public LoadingDialog setHintText(String text) {
        hint.setText(text);
        return this;
    }
}
