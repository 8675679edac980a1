package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * The idea is to cache fonts so that the app doesn't have to keep looking for the font.
 */
public final class FontLoader {
	/**
	 * A cache of font type faces, this contains the different variant of the Lato font.
	 */
	private static Map<String, Typeface> fontCache = new HashMap<>();
	
	/**
	 * When android:textStyle is absent from the XML, the style is NORMAL and the regular font is
	 * used.
	 */
	public static Typeface fromAttributes(Context context, AttributeSet attrs) {
		int textStyle =
				attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
				"textStyle", Typeface.NORMAL);
		return getTypefaceFileForStyle(context, textStyle);
	}
	
	/**
	 * Reuse is decided by the key, not the asset name, so each key must always map to the same
	 * asset file. Only the first call per key reads the asset.
	 */
	private static Typeface loadCachedTypeface(Context context, String key, String assetName) {
		Typeface typeface = fontCache.get(key);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetName);
			fontCache.put(key, typeface);
		}
		return typeface;
	}
	
	public static Typeface getTypeface(Context context, int style) {
		return getTypefaceFileForStyle(context, style);
	}
	
	/**
	 * Get the typeface for a text style.
	 *
	 * @param textStyle Android style code e.g. Typeface.BOLD.
	 * @return cached typeface loaded from the matching font file.
	 */
	private static Typeface getTypefaceFileForStyle(Context context, int textStyle) {
		String key = "regular";
		String fontFile = "Lato-Regular.ttf";
		// Any style not matched below, including NORMAL, falls back to Lato-Regular.
		switch (textStyle) {
			case Typeface.BOLD_ITALIC:
				key = "bold_italic";
				fontFile = "Lato-BoldItalic.ttf";
				break;
			case Typeface.BOLD:
				key = "bold";
				fontFile = "Lato-Bold.ttf";
				break;
			case Typeface.ITALIC:
				key = "italic";
				fontFile = "Lato-Italic.ttf";
				break;
		}
		return loadCachedTypeface(context, key, fontFile);
	}
}
