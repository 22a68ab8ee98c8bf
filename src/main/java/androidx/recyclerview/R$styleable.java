/*
 * Holds one int array, built once at class load and read by index.
 */
package androidx.recyclerview;

public abstract class R$styleable {
	public static final int[] a;

	static {
        a = new int[]{16842948, 16842987, 16842993, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969277, 2130969639, 2130969772, 2130969791};
	}
}
