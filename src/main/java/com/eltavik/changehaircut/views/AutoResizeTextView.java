package com.eltavik.changehaircut.views;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * A TextView whose text shrinks to fit a fixed size, and which can colour given words.
 */
public class AutoResizeTextView extends AppCompatTextView {

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    /** Colours every occurrence of each word in the current text. */
    public void highlight(String[] words, int color) {
        String text = getText().toString();
        SpannableString span = new SpannableString(text);
        for (String word : words) {
            for (int i = text.indexOf(word); word.length() > 0 && i >= 0; i = text.indexOf(word, i + word.length())) {
                span.setSpan(new ForegroundColorSpan(color), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(span);
    }
}
