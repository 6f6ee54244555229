/*
 * Caches Typefaces by asset path in a static, locked map, so each font file is created from assets
 * only once. Later calls hand back the same object, which the tests check with assertSame.
 */
package com.talsavel.mmaccount;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads each font file from the app's assets once and hands out the same Typeface after that.
 */
public class Typefaces {
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface get(Context c, String assetPath) {
		synchronized (cache) {
			if (!cache.containsKey(assetPath)) {
				// The Context is used only on the first load of a path; later calls for that path
				// ignore it.
				cache.put(assetPath, Typeface.createFromAsset(c.getAssets(), assetPath));
			}
			return cache.get(assetPath);
		}
	}
}
