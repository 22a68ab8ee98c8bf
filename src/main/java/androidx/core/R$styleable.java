/*
 * Holds five int arrays, each built once by the static initializer when the class first loads.
 */
package androidx.core;

public abstract class R$styleable {
	public static final int[] a;
	public static final int[] b;
	public static final int[] c;
	public static final int[] d;
	public static final int[] e;

	static {
        a = new int[]{16843173, 16843551, 16844359, 2130968625, 2130969257};
        b = new int[]{2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147};
        c = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969139, 2130969148, 2130969149, 2130969150, 2130970030};
        d = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        // The first entry of e repeats the first entry of a, so both arrays carry that value.
        e = new int[]{16843173, 16844052};
	}
}
