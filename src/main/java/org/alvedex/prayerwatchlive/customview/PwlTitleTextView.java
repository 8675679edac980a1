/*
 * A centered, bold, auto-sizing title built on PwlTextView. After the parent applies its
 * attributes, this override replaces any attribute text with the app title string, which does not
 * go through the translator. It also replaces the attribute font with a bold typeface.
 */
package org.alvedex.prayerwatchlive.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.TextViewCompat;

import app.util.FontLoader;

import org.alvedex.prayerwatchlive.R;

/**
 * App title.
 */
public class PwlTitleTextView extends PwlTextView {

    public PwlTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes(AttributeSet attrs, int defStyle) {
        super.initAttributes(attrs, defStyle);

        setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        setText(getResources().getString(R.string.title_prayer_watch_live));

        setTypeface(FontLoader.getTypeface(getContext(), Typeface.BOLD));

        TextViewCompat.setAutoSizeTextTypeWithDefaults(this,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
