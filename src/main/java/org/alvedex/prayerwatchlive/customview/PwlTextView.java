/*
 * A TextView that takes its color from a layout attribute, defaulting to white. Its text can come
 * from a string resource attribute, whose value is used as a key into a RemoteConfigHelper. The
 * constructor picks the translator before reading attributes because the text lookup needs it, and
 * the font also comes from the attributes.
 */
package org.alvedex.prayerwatchlive.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.core.content.ContextCompat;

import app.config.RemoteConfigHelper;
import app.pwl.core.util.ContextUtils;
import app.util.FontLoader;

import org.alvedex.prayerwatchlive.R;
import org.alvedex.prayerwatchlive.activity.BaseActivity;
import app.ids.ResourceIds;

/**
 * Styled text view.
 */
public class PwlTextView extends AppCompatTextView {

    private int textColor;

    private RemoteConfigHelper translator;

    public PwlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = ContextCompat.getColor(getContext(), R.color.white);
        initTranslator();
        // initAttributes can be overridden and runs inside this constructor, so a subclass
        // override executes before the subclass's own constructor body and field initializers.
        initAttributes(attrs, 0);
    }

    /**
     * Translate a string resource defined in the strings resource file.
     *
     * @param id String resource ID defined (e.g. R.string.hello)
     *
     * @return Translated text.
     */
    private String translateResource(int id) {
        // The resource's string is the lookup key, not the displayed text; whatever the translator
        // returns for that key is what is shown.
        return translator.getConfigValue(getContext().getString(id));
    }

    private void applyTextResource(TypedArray a) {
        // Index 0 of ResourceIds.pwlTextViewAttrs is the text resource attribute.
        if (a.hasValue(0)) {
            // An id equal to remote_config_fail sets empty text rather than looking that string
            // up. This includes the fallback used when the reference cannot be read.
            final int resId = a.getResourceId(0, R.string.remote_config_fail);
            String text = "";
            if (resId != R.string.remote_config_fail) {
                text = translateResource(resId);
            }
            setText(text);
        }
    }

    private void initTranslator() {
        Activity act = ContextUtils.getActivity(getContext());
        if (act instanceof BaseActivity)
            translator = ((BaseActivity)act).getConfig();
        if (translator == null) {
            translator = new RemoteConfigHelper(getContext());
        }
    }

    protected void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceIds.pwlTextViewAttrs,
                defStyle, 0);

        // A position in ResourceIds.pwlTextViewAttrs; it must follow that array's order.
        final int textColorIndex = 1;

        textColor = a.getColor(textColorIndex, textColor);

        applyTextResource(a);


        a.recycle();
        setTextColor(textColor);

        setTypeface(FontLoader.fromAttributes(getContext(), attrs));
    }

}
