/*
 * Sorts expenses by their price amount, largest first. A missing price or amount counts as
 * Long.MIN_VALUE, so such expenses sort after every larger amount.
 */
package comparators;

import com.cyvilio.native_tanktaler_android.core.model.CostStatisticsEntry;
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity;

import java.math.BigDecimal;
import java.util.Comparator;

/** Orders cost statistics expenses (index 6) by their price, highest first; expenses without a price go last. */
public final class ThingComparator implements Comparator<CostStatisticsEntry.Expense> {

    private final int index;

    public ThingComparator(int index) {
        this.index = index;
    }

    @Override
    public int compare(CostStatisticsEntry.Expense a, CostStatisticsEntry.Expense b) {
        // Comparing b to a reverses the natural BigDecimal order: amounts 5 and 12 sort as 12,
        // then 5.
        return amount(b).compareTo(amount(a));
    }

    private static BigDecimal amount(CostStatisticsEntry.Expense expense) {
        final PriceEntity price = expense.getPrice();
        return price == null || price.getAmount() == null ? BigDecimal.valueOf(Long.MIN_VALUE) : price.getAmount();
    }
}
