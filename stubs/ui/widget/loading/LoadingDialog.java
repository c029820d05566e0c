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
    private final ProgressBar spinner;
    private final TextView hint;

    public LoadingDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        background.setCornerRadius(8 * density);
        background.setColor(Color.WHITE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundDrawable(background);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        box.addView(spinner);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, padding / 2, 0, 0);
        box.addView(hint);
        setContentView(box);
    }

    /** The box's width and height, in pixels. */
    public LoadingDialog setSize(int px) {
        getWindow().setLayout(px, px);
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
