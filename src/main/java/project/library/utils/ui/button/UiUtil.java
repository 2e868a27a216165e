/*
 * Loads a Typeface from assets by the path read from a styled attribute and sets it on a TextView.
 * Each loaded Typeface is cached by its path in a static table that all callers share. Null
 * attributes, a missing or empty path, or an asset that fails to load leave the view's typeface as
 * it was.
 */
package project.library.utils.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Hashtable;

/**
 * Applies the font named by a view's "font" attribute (a path under assets, e.g.
 * "fonts/MGS45_0.TTF"). Each font file is loaded once and shared.
 */
public class UiUtil {

	private static final String TAG = "UiUtil";
	/**
	 * The lock on this table spans the lookup, the load and the put, so two threads cannot load
	 * the same path twice.
	 */
	private static final Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

	public static void setCustomFont(TextView textView, Context context, AttributeSet attrs, int[] attributeSet, int fontId) {
		if (attrs == null) {
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, attributeSet);
		String font = a.getString(fontId);
		a.recycle();
		setCustomFont(textView, context, font);
	}

	private static boolean setCustomFont(TextView textView, Context context, String font) {
		if (font == null || font.length() == 0) {
			return false;
		}
		Typeface typeface = getFont(context, font);
		if (typeface == null) {
			return false;
		}
		textView.setTypeface(typeface);
		return true;
	}

	private static Typeface getFont(Context context, String font) {
		synchronized (fontCache) {
			Typeface typeface = fontCache.get(font);
			if (typeface == null) {
				try {
					typeface = Typeface.createFromAsset(context.getAssets(), font);
				} catch (Exception e) {
					// A failed load is logged and not cached, so the next view that names this
					// path tries to load it again.
					Log.e(TAG, "Could not get typeface: " + font + " " + e.getMessage());
					return null;
				}
				fontCache.put(font, typeface);
			}
			return typeface;
		}
	}
}
