/*
 * Binds the views of a CostStatisticsActivity layout to the activity's fields and wires five click
 * handlers, keeping its own references to the clicked views so unbind can detach them. The
 * constructor looks up each view by resource ID in the given root, and findRequiredView and
 * findRequiredViewAsType throw if a view is absent or has the wrong type. unbind reverses this
 * once: it nulls the activity's fields and the listeners, and a second call throws.
 */
package com.cyvilio.native_tanktaler_android.view.cost_statistics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.util.functions.Util;

public class CostStatisticsActivity_ViewBinding implements Unbinder
{
  public CostStatisticsActivity target;

  /**
   * Looked up by IDs other than those of the target's button fields, and kept here only so unbind
   * can clear their listeners.
   */
  public View oneMonthButtonView, sixMonthButtonView, twelveMonthButtonView, backButtonView, addCostButtonView;

  public CostStatisticsActivity_ViewBinding(CostStatisticsActivity target,
                                            View view)
  {
    this.target = target;

    View view2;
    // The string names the field in the error thrown when the view is missing.
    view2 = Utils.findRequiredView(view, 2131361906, "field 'oneMonthButton'");
    target.oneMonthButton = view2;
    view2 = Utils.findRequiredView(view, 2131361911, "field 'sixMonthButton'");
    target.sixMonthButton = view2;
    view2 = Utils.findRequiredView(view, 2131361914, "field 'twelveMonthButton'");
    target.twelveMonthButton = view2;
    target.chartViewPager = Utils.findRequiredViewAsType(view, 2131361903, "field 'chartViewPager'", ViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, 2131361913, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // findRequiredViewAsType already checks the class; the cast only narrows the View-typed local.
    view2 = Utils.findRequiredViewAsType(view, 2131361909, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView = (RecyclerView) view2;
    target.emptyView = Utils.findRequiredView(view, 2131361904, "field 'emptyView'");
    target.pageIndicatorContainer = Utils.findRequiredView(view, 2131363020, "field 'pageIndicatorContainer'");
    view2 = Utils.findRequiredView(view, 2131361905, "method 'onOneMonthTapped'");
    oneMonthButtonView = view2;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a double tap acts once.
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        // Each range button passes its own MonthRange value to the same setMonthRange method.
        target.setMonthRange(CostStatisticsActivity.MonthRange.oneMonth);
      }
    });
    view2 = Utils.findRequiredView(view, 2131361912, "method 'onSixMonthsTapped'");
    sixMonthButtonView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.setMonthRange(CostStatisticsActivity.MonthRange.sixMonths);
      }
    });
    view2 = Utils.findRequiredView(view, 2131361915, "method 'onTwelveMonthsTapped'");
    twelveMonthButtonView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.setMonthRange(CostStatisticsActivity.MonthRange.twelveMonths);
      }
    });
    view2 = Utils.findRequiredView(view, 2131362004, "method 'onBackTapped'");
    backButtonView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.finish();
      }
    });
    view2 = Utils.findRequiredView(view, 2131361902, "method 'onAddCostButtonTapped'");
    addCostButtonView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        final CostStatisticsActivity activity = target;

        // Request code 1 identifies the add-cost result when it comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(Util.createAddCostIntent(activity, activity.carThing), 1);
      }
    });
  }

  @Override
  public void unbind()
  {
    CostStatisticsActivity target = this.target;
    if(target == null)
    {
      // Guards against a second unbind, which would otherwise fail on the nulled target and views.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so the guard above trips on any later call.
    this.target = null;

    target.oneMonthButton = null;
    target.sixMonthButton = null;
    target.twelveMonthButton = null;
    target.chartViewPager = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.pageIndicatorContainer = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    oneMonthButtonView.setOnClickListener(null);
    oneMonthButtonView = null;
    sixMonthButtonView.setOnClickListener(null);
    sixMonthButtonView = null;
    twelveMonthButtonView.setOnClickListener(null);
    twelveMonthButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    addCostButtonView.setOnClickListener(null);
    addCostButtonView = null;
  }
}
