/*
 * Gives each source a fixed integer code; DEFAULT uses -1.
 */
package lib.android.paypal.com.magnessdk;

public enum MagnesSource {

    DEFAULT(-1),
    PAYPAL(10),
    EBAY(11),
    BRAINTREE(12);

    public int code;

    MagnesSource(int code) {
        this.code = code;
    }
}
