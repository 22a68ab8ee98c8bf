/*
 * Compare-and-swap on an object field of an AbstractFuture, done through sun.misc.Unsafe at a raw
 * field offset.
 */
package futures;

import com.google.common.util.concurrent.AbstractFuture;

import sun.misc.Unsafe;

public abstract class UnsafeCas {
    public static boolean compareAndSetField(Unsafe casUtil, AbstractFuture<?> object, long field, Object expect, Object newValue) {
        // Retry while the field still holds the expected value
        do {
            if (casUtil.compareAndSwapObject(object, field, expect, newValue)) {
                return true;
            }
        } while (casUtil.getObject(object, field) == expect);
        // Reached only after a reread finds a value other than expect.
        return false;
    }
}
