/*
 * Holds one attribute resource id in a single-element int array.
 */
package qr.history;

public final class ThemeAttrs {
	public static final int[] attrs = new int[] { 2130903407 };
}
