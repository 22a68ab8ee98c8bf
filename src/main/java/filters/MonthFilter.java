/*
 * Keeps the cost statistics entries whose year and month both equal the values given at
 * construction.
 */
package filters;

import com.cyvilio.native_tanktaler_android.core.model.CostStatisticsEntry;
import com.cyvilio.ryd.utils.ArrayUtils;

/** Accepts the cost statistics entries of one month (month 1 to 12). */
public final class MonthFilter implements ArrayUtils.IFilter<CostStatisticsEntry> {

    private final int year;

    private final int month;

    public MonthFilter(int year, int month) {
        this.year = year;
        this.month = month;
    }

    @Override
    public boolean accept(CostStatisticsEntry entry) {
        // Both parts must match, so a filter for month 5 rejects month 5 of any other year.
        return entry.getYear() == year && entry.getMonth() == month;
    }
}
