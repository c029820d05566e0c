package com.eltavik.changehaircut.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.eltavik.changehaircut.vivo.wm.R;

/**
 * The rating dialog: like it (1), so-so (2), dislike (3).
 */
public class CommentDialogs {

    public interface CommentDialogListener {
        void onRated(int num);
    }

    public static class CommentDialog {
        private final Activity activity;
        private CommentDialogListener listener;

        public CommentDialog(Activity activity) {
            this.activity = activity;
        }

        public void setListener(CommentDialogListener listener) {
            this.listener = listener;
        }

        /** Inflates the layout (ids comment_like, comment_normal, comment_dislike); a tap closes it and reports the rating. */
        public Dialog create(int layoutRes) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(activity).inflate(layoutRes, null);
            int[] ids = {R.id.comment_like, R.id.comment_normal, R.id.comment_dislike};
            for (int i = 0; i < ids.length; i++) {
                final int num = i + 1;
                view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) listener.onRated(num);
                    }
                });
            }
            dialog.setContentView(view);
            return dialog;
        }
    }
}
