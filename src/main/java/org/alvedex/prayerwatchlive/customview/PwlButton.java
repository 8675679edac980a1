/*
 * A Button whose background color, text color, text size and text come from layout attributes,
 * with the text looked up through a RemoteConfigHelper. The constructor sets defaults first (blue
 * background, white text, size 16), then picks a translator, then reads the attributes, so any
 * attribute left out keeps its default. On newer platforms the background is a button drawable
 * tinted with the chosen color, otherwise it is a plain color. The font is read from the same
 * attributes.
 */
package org.alvedex.prayerwatchlive.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import androidx.core.content.ContextCompat;

import app.ids.ResourceIds;
import app.config.RemoteConfigHelper;
import app.pwl.core.util.ContextUtils;
import app.util.FontLoader;

import org.alvedex.prayerwatchlive.R;
import org.alvedex.prayerwatchlive.activity.BaseActivity;

/**
 * A button that has a background color which is adjustable
 * via XML attributes.
 * <p/>
 * The tinted drawable background is only used for API 16+, otherwise,
 * its background color is set.
 */
public class PwlButton extends AppCompatButton {

    /**
     * Passed to setTextSize, which reads a bare float as scaled pixels, so the default is 16sp.
     */
    private static final float DEFAULT_TEXT_SIZE = 16;

    private int backgroundColor;
    private int textColor;
    private float textSize;

    private RemoteConfigHelper translator;

    public PwlButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundColor = ContextCompat.getColor(getContext(), R.color.blue);
        textColor = ContextCompat.getColor(getContext(), R.color.white);
        textSize = DEFAULT_TEXT_SIZE;

        // The translator must exist before applyAttributes runs, because a text resource attribute
        // is resolved through it.
        initTranslator();
        applyAttributes(attrs, 0);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        // The indices below are positions in ResourceIds.pwlButtonAttrs and must follow that
        // array's order.
        TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.pwlButtonAttrs,
                defStyle, 0);

        final int backgroundColorIndex = 0;
        final int textColorIndex = 1;
        final int textSizeIndex = 2;
        final int textResourceIndex = 3;

        backgroundColor = a.getColor(backgroundColorIndex, backgroundColor);
        textColor = a.getColor(textColorIndex, textColor);
        textSize = a.getFloat(textSizeIndex, textSize);
        if (a.hasValue(textResourceIndex)) {
            // A reference that cannot be read falls back to remote_config_fail, which leaves the
            // text empty with no lookup. Any other id has its string used as the key for the
            // translator, and the value it returns becomes the button text.
            final int resId = a.getResourceId(textResourceIndex, R.string.remote_config_fail);
            String text = "";
            if (resId != R.string.remote_config_fail)
                text = translator.getConfigValue(getContext().getString(resId));
            setText(text);
        }
        // Recycled only after every index has been read; the TypedArray must not be used after
        // this.
        a.recycle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.button);
            // SRC_IN keeps the drawable's shape and alpha but paints it entirely in
            // backgroundColor.
            drawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
            setBackground(drawable);

        }
        else {
            setBackgroundColor(backgroundColor);
        }

        setTextColor(textColor);
        setTextSize(textSize);

        setTypeface(FontLoader.fromAttributes(getContext(), attrs));

        // Keep letters as written instead of all caps
        setTransformationMethod(null);

    }

    /**
     * Prefers the configuration held by a hosting BaseActivity. A new helper is made when the host
     * is not a BaseActivity or its getConfig returns null.
     */
    private void initTranslator() {
        Activity act = ContextUtils.getActivity(getContext());
        if (act instanceof BaseActivity)
            translator = ((BaseActivity)act).getConfig();
        if (translator == null)
            translator = new RemoteConfigHelper(getContext());
    }

}
