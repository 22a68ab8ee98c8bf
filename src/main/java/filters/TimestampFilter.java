package filters;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.native_tanktaler_android.core.model.CostStatisticsEntry;
import com.cyvilio.ryd.utils.ArrayUtils;

import java.util.Date;

/** Accepts the cost statistics entries dated at or after a point in time (epoch ms). */
public final class TimestampFilter implements ArrayUtils.IFilter<CostStatisticsEntry> {

    private final long startTime;

    public TimestampFilter(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public boolean accept(CostStatisticsEntry entry) {
        final Date date = entry.getDate() == null ? null : CalendarUtils.parseDate(entry.getDate());
        return date != null && date.getTime() >= startTime;
    }
}
