/*
 * Groups attribute resource ids into two fixed-order arrays, one for buttons and one for text
 * views.
 */
package app.ids;

import org.alvedex.prayerwatchlive.R;

public final class ResourceIds {

    public static final int[] pwlButtonAttrs = {
        R.attr.pwlButtonColor,
        R.attr.pwlButtonTextColor,
        R.attr.pwlButtonTextSize,
        R.attr.pwlButtonText
    };

    public static final int[] pwlTextViewAttrs = {
        R.attr.pwlText,
        R.attr.pwlTextColor
    };

}
