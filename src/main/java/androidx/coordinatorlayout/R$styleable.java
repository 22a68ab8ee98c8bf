/*
 * Holds two int arrays, filled once at class load; entries are read by index, so their order
 * matters.
 */
package androidx.coordinatorlayout;

public abstract class R$styleable {
	public static final int[] a;
	public static final int[] b;

	static {
        a = new int[]{2130969256, 2130969810};
        b = new int[]{16842931, 2130969278, 2130969279, 2130969280, 2130969329, 2130969339, 2130969340};
	}
}
