/*
 * Holds one int array, filled once at class load; callers read its entries by index.
 */
package androidx.cardview;

public abstract class R$styleable {
	public static final int[] a;

	static {
        a = new int[]{16843071, 16843072, 2130968757, 2130968758, 2130968759, 2130968761, 2130968762, 2130968763, 2130968928, 2130968929, 2130968931, 2130968932, 2130968934};
	}
}
