/*
 * Builds the app's modal dialogs on CommentDialogs and TextDialog: a rating flow, a plain notice,
 * a share prompt, a try-with-model prompt and a leave-without-saving prompt. Each method sets a
 * TextDialogBuilder's message and its negative and positive buttons, creates the dialog from a
 * layout resource and shows it at once. Every button callback dismisses its dialog before starting
 * any follow-up: the RateManager rate page, FeedbackActivity through FeedbackNavigator, a share
 * chooser, EditPictureActivity, or finishing the activity. The rating flow writes to PrefsHelper,
 * so PrefsHelper.init must already have run.
 */
package com.eltavik.changehaircut.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.eltavik.changehaircut.activities.EditPictureActivity;
import com.eltavik.changehaircut.activities.HairstyleShowActivity;
import com.eltavik.changehaircut.activities.MainActivity;
import com.eltavik.changehaircut.views.AutoResizeTextView;
import com.eltavik.changehaircut.views.CommentDialogs;
import com.eltavik.changehaircut.views.TextDialog;
import com.eltavik.changehaircut.vivo.wm.R;

/**
 * 评分相关对话框
 */
public class RateDialogs {
    /**
     * 显示评分对话框
     *
     * @param activity 当前活动
     */
    public static void showRateDialog(final Activity activity) {
        // Only the rating dialog is shown here; the follow-up dialog appears later, from onRated,
        // once the user picks a rating.
        CommentDialogs.CommentDialog commentDialog = new CommentDialogs.CommentDialog(activity);
        commentDialog.setListener(new CommentDialogs.CommentDialogListener() {
            @Override
            public void onRated(int num) {
                // The flag is saved before branching, so any rating value marks the prompt as
                // answered.
                PrefsHelper.setCommentShown(true);
                // Two separate checks: an activity of any other type hides no view and only has
                // the flag saved.
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = ((MainActivity) activity);
                    mainActivity.getCommentView().clearAnimation();
                    mainActivity.getCommentView().setVisibility(View.GONE);
                }
                if (activity instanceof HairstyleShowActivity) {
                    ((HairstyleShowActivity) activity).getCommentView().setVisibility(View.GONE);
                }
                // A value of 1 leads to the review request and 2 to the suggestion prompt; any
                // other value, such as 0 or 3, falls to the complaint prompt.
                if (num == 1) {
                    // 评分
                    TextDialog.TextDialogBuilder dialog = new TextDialog.TextDialogBuilder(activity);
                    dialog.setMessage("是否愿意为我们评一个好评?这是对我们最大的鼓励!");
                    dialog.setNegativeButton("不了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("愿意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // A new RateManager is made on each click, and nothing of it is kept.
                            new com.cysano.common.rate.RateManager().openRatePage(activity);
                        }
                    });
                    // This branch uses nice_dialog_layout and leaves the buttons unstyled, unlike
                    // the other two branches.
                    dialog.create(R.layout.nice_dialog_layout).show();
                } else if (num == 2) {
                    // 反馈
                    TextDialog.TextDialogBuilder dialog = new TextDialog.TextDialogBuilder(activity);
                    dialog.setMessage("感谢您的评价!是否对我们有什么改善建议?");
                    dialog.setNegativeButton("没有", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("提下建议", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            FeedbackNavigator.openFeedback(activity);
                        }
                    });
                    // The buttons are restyled after create and before show; 0xFFFA74B1 is an
                    // opaque ARGB text colour, the same one showTryDialog gives to
                    // Color.parseColor.
                    TextDialog textDialog = dialog.create(R.layout.select_dialog_layout);
                    dialog.getNegativeButton().setBackgroundResource(R.drawable.shape_corner_left_bottom_white);
                    dialog.getNegativeButton().setTextColor(0xFFFA74B1);
                    dialog.getPositiveButton().setBackgroundResource(R.drawable.shape_corner_right_bottom_theme);
                    textDialog.show();
                } else {
                    // 吐槽
                    TextDialog.TextDialogBuilder dialog = new TextDialog.TextDialogBuilder(activity);
                    dialog.setMessage("感谢您的反馈,我们会持续改善,是否有什么向我们吐槽?");
                    dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("吐槽一下", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            FeedbackNavigator.openFeedback(activity);
                        }
                    });
                    // Styled the same way as the branch above; only the message and the button
                    // labels differ.
                    TextDialog textDialog = dialog.create(R.layout.select_dialog_layout);
                    dialog.getNegativeButton().setBackgroundResource(R.drawable.shape_corner_left_bottom_white);
                    dialog.getNegativeButton().setTextColor(0xFFFA74B1);
                    dialog.getPositiveButton().setBackgroundResource(R.drawable.shape_corner_right_bottom_theme);
                    textDialog.show();

                }
            }
        });
        commentDialog.create(R.layout.coment_dialog).show();
    }

    /**
     * 显示文本对话框
     *
     * @param activity 当前活动
     * @param message  显示的文本
     */
    public static void showTextDialog(final Activity activity, String message) {
        // Both buttons only dismiss, so this is a notice with no follow-up action.
        TextDialog.TextDialogBuilder dialog = new TextDialog.TextDialogBuilder(activity);
        dialog.setMessage(message);
        dialog.setNegativeButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create(R.layout.text_show_dialog).show();
    }

    /**
     * 显示分享对话框
     *
     * @param activity 当前活动
     * @param message  显示的文本
     * @param path     图片 Uri
     */
    public static void showShareDialog(final Activity activity, String message, final Uri path) {
        TextDialog.TextDialogBuilder dialog = new TextDialog.TextDialogBuilder(activity);
        dialog.setMessage(message);
        dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("appdev", "消失");
                dialog.dismiss();

            }
        });
        dialog.setPositiveButton("分享图片", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With a null path the button only closes the dialog and shares nothing.
                if (path != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, path);
                    intent.setType("image/*");
                    activity.startActivity(Intent.createChooser(intent, "分享到"));
                }
            }
        });
        TextDialog textDialog = dialog.create(R.layout.text_show_dialog);
        // Not cancelable, so the back key and taps outside leave it open; only the two buttons
        // close it.
        textDialog.setCancelable(false);
        textDialog.show();
    }

    /**
     * 显示用模特试发型的对话框
     */
    public static void showTryDialog(final Activity activity, String message, String[] needCharateristics) {
        TextDialog.TextDialogBuilder dialog = new TextDialog.TextDialogBuilder(activity);
        dialog.setMessage(message);
        dialog.setNegativeButton("下次吧", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("马上试一试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(activity, EditPictureActivity.class);
                // Only this prompt starts EditPictureActivity, and it always sets the boolean
                // extra "useModel" to true.
                intent.putExtra("useModel", true);
                activity.startActivity(intent);
            }
        });
        TextDialog textDialog = dialog.create(R.layout.text_show_dialog);
        // The cast needs text_show_dialog's message view to be an AutoResizeTextView; any other
        // view type throws ClassCastException here.
        AutoResizeTextView tvMessage = (AutoResizeTextView) dialog.getMessageView();
        // Each string in needCharateristics is highlighted in the opaque pink given by "#FA74B1".
        tvMessage.highlight(needCharateristics, Color.parseColor("#FA74B1"));
        textDialog.show();
    }

    /**
     * 询问是否放弃编辑并返回
     */
    public static void showSaveDialog(final Activity activity) {
        // Choosing yes finishes the activity and drops the edits; choosing no only closes the
        // dialog and stays on the screen.
        TextDialog.TextDialogBuilder dialog = new TextDialog.TextDialogBuilder(activity);
        dialog.setMessage(R.string.save_back);
        dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        TextDialog textDialog = dialog.create(R.layout.select_dialog_layout);
        dialog.getNegativeButton().setBackgroundResource(R.drawable.shape_corner_left_bottom_white);
        // The negative text colour 0xFFF1901C here differs from the pink used in the rating
        // branches.
        dialog.getNegativeButton().setTextColor(0xFFF1901C);
        dialog.getPositiveButton().setBackgroundResource(R.drawable.shape_corner_right_bottom_theme);
        textDialog.show();
    }


}
