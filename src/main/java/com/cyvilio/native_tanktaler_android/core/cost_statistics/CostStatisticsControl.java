/*
 * Caches cost statistics entries for one thing and asks core.things to reload them when the cached
 * data is older than five minutes, passing itself as the result listener. A counter tracks loads
 * in flight: load raises it and notifies the registry's cost statistics listeners only on the
 * first concurrent load, while scheduleLoadingDone lowers it one second later and notifies them
 * again. aggregateExpenses is a static helper that totals positive expenses of one currency per
 * cost type across entries.
 */
package com.cyvilio.native_tanktaler_android.core.cost_statistics;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreRegistry;
import com.cyvilio.native_tanktaler_android.core.model.CostStatisticsEntry;
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency;
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCostStatisticsListener;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.util.functions.PriceEntityKtxKt;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class CostStatisticsControl
  implements LoadCostStatisticsListener
{
  public static final int NO_FLAG = 0;
  /**
   * Five minutes, 300000 ms; getEntries compares the age of lastLoadTime against this.
   */
  public static final long REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5L);
  public final Core core;
  /**
   * Starts empty, so callers get an empty array rather than null before any load.
   */
  public CostStatisticsEntry[] entries = new CostStatisticsEntry[0];
  public long lastLoadTime = 0L;
  public int loadingCount = 0;
  public final CoreRegistry registry;
  public final PriceCurrency currency;
  public final String thingId;
  
  public CostStatisticsControl(final String thingId, final Core core, final CoreRegistry registry)
  {
    this.thingId = thingId;
    this.core = core;
    this.registry = registry;
    // The currency is fixed at construction from the signed-in user, falling back to EuroDeciCent
    // when there is none.
    User user = core.userModule.getUser();
    if (user != null) {
      this.currency = user.getDefaultPriceCurrency();
    } else {
      this.currency = PriceCurrency.EuroDeciCent;
    }
  }
  
  /**
   * Sums up the positive expenses of the given currency per cost type.
   */
  public static CostStatisticsEntry.Expense[] aggregateExpenses(final PriceCurrency currency, final CostStatisticsEntry[] statisticsEntries)
  {
    // Keyed by cost type, so each type appears at most once in the result.
    final HashMap expensesByType = new HashMap();
    final int entryCount = statisticsEntries.length;
    int i = 0;
    while (i < entryCount)
    {
      final CostStatisticsEntry.Expense[] expenses = statisticsEntries[i].getExpenses();
      final int expenseCount = expenses.length;
      int j = 0;
      while (j < expenseCount)
      {
        final CostStatisticsEntry.Expense expense = expenses[j];
        final PriceEntity price = expense.getPrice();
        if (price != null) {
          // Skips expenses with a null amount, a zero or negative amount, or a currency code other
          // than the requested one. Example: FUEL 10 EUR, FUEL 5 EUR, FUEL -3 EUR and PARKING 4
          // USD with currency EUR give FUEL 15 only.
          if ((price.getAmount() != null) && (price.getAmount().compareTo(BigDecimal.ZERO) > 0) && (price.getCurrency().getCurrencyCode().equals(currency.getCurrency().getCurrencyCode())))
          {
            // A stored expense for this type means a running total exists and the new price is
            // added to it.
            final CostStatisticsEntry.Expense existingExpense = (CostStatisticsEntry.Expense)expensesByType.get(expense.getCostType());
            if ((existingExpense != null) && (existingExpense.getPrice() != null) && (existingExpense.getPrice().getCurrency().getCurrencyCode().equals(currency.getCurrency().getCurrencyCode())))
            {
              EventAspectCost.CostType costType = expense.getCostType();
              PriceEntity total = PriceEntity.Companion.parse(0L, currency.getFractionDigits(), currency.getCurrency());
              PriceEntity expensePrice = total;
              if (expense.getPrice() != null) {
                expensePrice = expense.getPrice();
              }
              total = expensePrice;
              if (existingExpense.getPrice() != null) {
                total = PriceEntityKtxKt.addPrices(expensePrice, existingExpense.getPrice());
              }
              // Stores a new Expense holding the sum instead of changing the stored one.
              expensesByType.put(costType, new CostStatisticsEntry.Expense(expense.getCostType(), total));
            }
            else
            {
              // The first matching expense of a type is stored as is and becomes the starting
              // total.
              expensesByType.put(expense.getCostType(), expense);
            }
          }
        }
        j += 1;
      }
      i += 1;
    }
    // HashMap values have no defined order, so the result order is not tied to the input order.
    return (CostStatisticsEntry.Expense[])expensesByType.values().toArray(new CostStatisticsEntry.Expense[expensesByType.size()]);
  }
  
  public final void scheduleLoadingDone()
  {
    // The decrement and the notification run 1000 ms later, after the handler's delay.
    new TTHandler().postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        final CostStatisticsControl control = CostStatisticsControl.this;
        // Once the counter is back at zero, getEntries may start a new load.
        control.loadingCount -= 1;
        CoreRegistry controlRegistry = control.registry;
        controlRegistry.costStatisticsListeners.visitAll(controlRegistry.costStatisticsVisitor);
      }
    }, 1000L);
  }
  
  /**
   * Returns the cached array at once, even when it starts a refresh; listeners see new data only
   * after notification. No load is started while one is pending, and with lastLoadTime still 0 the
   * first call always loads.
   */
  public final CostStatisticsEntry[] getEntries()
  {
    int i;
    if (this.loadingCount > 0) {
      i = 1;
    } else {
      i = 0;
    }
    if (i == 0)
    {
      // More than REFRESH_INTERVAL_MS since lastLoadTime, e.g. 301000 ms elapsed, counts as stale.
      if (System.currentTimeMillis() - this.lastLoadTime > REFRESH_INTERVAL_MS) {
        i = 1;
      } else {
        i = 0;
      }
      if (i != 0) {
        load();
      }
    }
    return this.entries;
  }
  
  public final void load()
  {
    this.loadingCount += 1;
    // only the first concurrent load notifies the listeners
    if (this.loadingCount <= 1) {
      this.registry.costStatisticsListeners.visitAll(this.registry.costStatisticsVisitor);
    }
    // The request is sent on every call, even when the listeners were not notified.
    this.core.things.loadCostStatistics(this.thingId, this);
  }
}
