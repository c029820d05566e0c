package com.eltavik.changehaircut.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltavik.changehaircut.vivo.wm.R;

/**
 * A dialog with a message and two buttons, laid out by the layout given to
 * {@link TextDialogBuilder#create(int)} (ids dialog_message, dialog_negative, dialog_positive).
 */
public class TextDialog extends Dialog {

    public TextDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class TextDialogBuilder {
        private final Activity activity;
        private String message, negativeText, positiveText;
        private DialogInterface.OnClickListener negativeListener, positiveListener;
        private TextView messageView, negativeButton, positiveButton;

        public TextDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public TextDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public TextDialogBuilder setMessage(int resId) {
            return setMessage(activity.getString(resId));
        }

        public TextDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public TextDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(activity.getString(resId), listener);
        }

        public TextDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public TextDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(activity.getString(resId), listener);
        }

        /** Inflates the layout and fills it; a button with an empty label is hidden. */
        public TextDialog create(int layoutRes) {
            TextDialog dialog = new TextDialog(activity);
            View view = LayoutInflater.from(activity).inflate(layoutRes, null);
            messageView = view.findViewById(R.id.dialog_message);
            messageView.setText(message);
            negativeButton = bind(dialog, view, R.id.dialog_negative, negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            positiveButton = bind(dialog, view, R.id.dialog_positive, positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(view);
            return dialog;
        }

        private static TextView bind(final TextDialog dialog, View root, int id, String text,
                                     final DialogInterface.OnClickListener listener, final int which) {
            TextView button = root.findViewById(id);
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
            } else {
                button.setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
            return button;
        }

        public TextView getNegativeButton() {
            return negativeButton;
        }

        public TextView getPositiveButton() {
            return positiveButton;
        }

        public TextView getMessageView() {
            return messageView;
        }
    }
}
