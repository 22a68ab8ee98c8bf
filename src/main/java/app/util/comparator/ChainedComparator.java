/*
 * Lets callers sort objects by several keys in priority order, such as by age and then by name.
 */
package app.util.comparator;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/** Compares by each selector in turn; the first non-equal result decides. */
public final class ChainedComparator<T> implements Comparator<T> {
    public final Function1<? super T, ? extends Comparable<?>>[] selectors;

    public ChainedComparator(Function1<? super T, ? extends Comparable<?>>... selectors) {
        this.selectors = selectors;
    }

    @Override // java.util.Comparator
    public int compare(T first, T second) {
        int result;

        for (Function1<? super T, ? extends Comparable<?>> selector : selectors) {
            // compareValues orders null before any non-null value and treats two nulls as equal.
            // With selectors (age, name), comparing (30, "Bo") to (30, "Al") gives 0 for age, then
            // a positive result for name.
            result = ComparisonsKt.compareValues(selector.invoke(first), selector.invoke(second));
            if (result != 0) {
                return result;
            }
        }

        // Reached when every selector ties, or when no selectors were given, so the two objects
        // count as equal.
        return 0;
    }
}
