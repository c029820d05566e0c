/*
 * A title-less prompt dialog built through its Builder. The dialog and its content view are
 * created in the Builder's constructor, so each setter changes its views at once, and show() only
 * displays it. Both buttons go through setButton. The remember checkbox keeps its state after
 * dismissal, so isRememberChecked can still be read from a button listener.
 */
package com.cysano.common.feedback.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cysano.tencentad.R;

/**
 * 提示对话框：一段说明文字、可选的“不再提醒”勾选框和两个按钮
 */
public class FeedbackDialog extends Dialog {

    public interface OnClickListener {
        /**
         * @param input the dialog has no input field, so this is always null
         */
        void onClick(FeedbackDialog dialog, String input);
    }

    private final CheckBox remember;

    private FeedbackDialog(Activity activity) {
        super(activity);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_feedback_dialog);
        // Looked up once; setShowRemember later hides or shows this same view.
        remember = findViewById(R.id.feedback_dialog_remember);
    }

    public boolean isRememberChecked() {
        return remember.isChecked();
    }

    /**
     * Both buttons dismiss the dialog before calling their listener.
     */
    private void setButton(int id, String text, final OnClickListener listener) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Runs after dismiss, with a null input. The listener must not be null, or the tap
                // throws.
                listener.onClick(FeedbackDialog.this, null);
            }
        });
    }

    public static class Builder {

        private final FeedbackDialog dialog;

        public Builder(Activity activity) {
            dialog = new FeedbackDialog(activity);
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setShowRemember(boolean show) {
            // GONE rather than INVISIBLE, so a hidden box takes no space in the layout.
            dialog.remember.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setMessage(String message) {
            ((TextView) dialog.findViewById(R.id.feedback_dialog_message)).setText(message);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            // A button whose setter is never called keeps the layout's text and has no click
            // handler.
            dialog.setButton(R.id.feedback_dialog_negative, text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            dialog.setButton(R.id.feedback_dialog_positive, text, listener);
            return this;
        }

        public FeedbackDialog show() {
            // Returns the same dialog so the caller can read isRememberChecked later.
            dialog.show();
            return dialog;
        }
    }
}
