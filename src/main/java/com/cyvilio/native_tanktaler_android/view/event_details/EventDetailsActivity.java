/*
 * Swipeable pager over the details of events that pass a filter, with one page per shown event
 * plus a trailing loading or empty page. createIntent and onCreate carry the filter and an
 * optional event id through the intent extras or the saved state. While resumed, the activity is
 * registered as an event listener, so each received event marks the content dirty and calls
 * refreshPages. refreshPages rebuilds the pages only while the pager is idle, keeps each old
 * page's bundle by key, hands the pages to the adapter and focuses the pending event. Scroll
 * callbacks keep currentPage and the date/time title in step, the arrows step pages, and top-up
 * page callbacks open overlay fragments that receive back presses.
 */
package com.cyvilio.native_tanktaler_android.view.event_details;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.cost.DeleteSingleEventFragment;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.cost.PictureFullScreenFragment;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.cost.UploadReceiptFragment;
import com.cyvilio.native_tanktaler_android.view.tco.TcoActivityIntentCreator;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.FilteredEventList;
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.util.WeakSet;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.EventDetailsPageCallbacks;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventDetailsPageView;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventPageLifeCycleListener;
import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.StringSpanUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.SafetyViewPager;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.MathUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class EventDetailsActivity extends TankTalerActivity implements IEventListener, EventDetailsPageCallbacks,
        ViewPager.OnPageChangeListener
{
    public static final int defaultPageIndex = 0;

    /**
     * Replaced in onCreate from the extras or the saved state. It is handed to the page data
     * creator and to loadPreviousEvents, and is the only value saved in onSaveInstanceState.
     */
    public EventFilter filter = EventFilter.DEFAULT;

    public EventDetailsPagerAdapter pagerAdapter;

    /**
     * Starts empty so that refreshPages, setCurrentPage and the arrow listeners can read its
     * length before the first load. refreshPages gives the same array to the adapter as its pages.
     */
    public EventDetailsPageData[] pageData = new EventDetailsPageData[0];

    /**
     * Filled by showOverlayFragment. onBackPressed skips entries that are no longer added.
     */
    public WeakSet<Fragment> overlayFragments = new WeakSet<>();

    /**
     * False while the pager is dragging or settling. refreshPages waits until the pager is idle,
     * so pages are not swapped during a scroll.
     */
    public boolean pagerIdle = true;

    /**
     * Set by onEventReceived and cleared at the end of a full refresh. A rebuild skipped during a
     * scroll still runs once the pager goes idle.
     */
    public boolean contentDirty = true;

    /**
     * Stays -1 until the first setCurrentPage. onPageScrolled measures the scroll distance from
     * it, and the arrows step from it.
     */
    public int currentPage = -1;

    /**
     * Event to focus on, taken from the extras. It stays set until a refresh or onHook finds its
     * page, then it is cleared.
     */
    public String pendingEventId;

    // Views
    public TextView titleDate;
    public TextView titleTime;
    public SafetyViewPager pager;
    public RippleView arrowLeft;
    public RippleView arrowRight;

    // Static

    public static Intent createIntent(final Context callerContext, final EventFilter filter, final String eventId)
    {
        final Intent intent = new Intent(callerContext.getApplicationContext(), EventDetailsActivity.class);

        final Bundle bundle = new Bundle();
        // The filter is always stored. The event id is stored only when given, so onCreate reads
        // null otherwise.
        bundle.putBundle("filter", filter.toBundle());
        if (eventId != null)
        {
            bundle.putString("eventId", eventId);
        }
        intent.putExtras(bundle);

        return intent;
    }

    // Override

    @Override
    public void onPageScrolled(final int previousPage, final float offset, final int offsetPixels)
    {
        // previousPage is the page at the left edge and offset is the fraction scrolled past it,
        // so page 2 with offset 0.3 gives position 2.3.
        final float currentPosition = (previousPage + offset);

        // Page closest to the current scroll position
        final int newCurrentPage = MathUtils.clampInt(Math.round(currentPosition),
                0, Math.max(0, this.pageData.length - 1));

        // Update the title once the scroll has moved clearly away from the current page
        if (newCurrentPage != this.currentPage && Math.abs(this.currentPage - currentPosition) > 0.6f)
        {
            this.setCurrentPage(newCurrentPage);
        }
    }

    @Override
    public void onPageSelected(final int position)
    {
    }

    @Override
    public void onPageScrollStateChanged(final int state)
    {
        // A refresh that was skipped during the scroll runs now if events marked the content dirty
        // meanwhile.
        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            this.pagerIdle = true;
            this.refreshPages();
        }
        else // if state = { SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING }
        {
            this.pagerIdle = false;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Only the first added overlay in iteration order that implements
        // IOnBackPressedHandlingFragment receives the press. super.onBackPressed is never called,
        // so leaving the screen goes through the back button view.
        for (final Fragment fragment : this.overlayFragments)
        {
            if (!fragment.isAdded())
            {
                continue;
            }

            if (fragment instanceof IOnBackPressedHandlingFragment)
            {
                ((IOnBackPressedHandlingFragment)fragment).onBackPressed();

                break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Binding
        final View view = this.getLayoutInflater().inflate(R.layout.activity_event_details, null, false);

        // Views are looked up one by one. missingId follows the view being looked for, so the
        // exception names the first one that is missing.
        int missingId = R.id.btn_arrow_left;
        final RippleView leftButton = (RippleView) ViewBindings.findChildViewById(view, R.id.btn_arrow_left);
        if (leftButton != null)
        {
            missingId = R.id.btn_arrow_right;
            final RippleView rightButton = (RippleView) ViewBindings.findChildViewById(view, R.id.btn_arrow_right);
            if (rightButton != null)
            {
                missingId = R.id.btn_back;
                final View backButton = (RippleView) ViewBindings.findChildViewById(view, R.id.btn_back);
                if (backButton != null)
                {
                    missingId = R.id.container_overlay_fragments;
                    // The overlay container is only checked for presence here; showOverlayFragment
                    // adds fragments to it by id.
                    if ((FrameLayout) ViewBindings.findChildViewById(view, R.id.container_overlay_fragments) != null)
                    {
                        missingId = R.id.pager;
                        final SafetyViewPager viewPager = (SafetyViewPager) ViewBindings.findChildViewById(view, R.id.pager);
                        if (viewPager != null)
                        {
                            missingId = R.id.title_date;
                            final TextView dateView = (TextView) ViewBindings.findChildViewById(view, R.id.title_date);
                            if (dateView != null)
                            {
                                missingId = R.id.title_time;
                                final TextView timeView = (TextView) ViewBindings.findChildViewById(view, R.id.title_time);
                                if (timeView != null)
                                {
                                    // The root is cast to RelativeLayout, so the layout's root
                                    // must be one.
                                    this.setContentView((RelativeLayout) view);
                                    this.titleDate = dateView;
                                    this.titleTime = timeView;
                                    this.pager = viewPager;
                                    this.arrowLeft = leftButton;
                                    this.arrowRight = rightButton;

                                    // Listeners
                                    leftButton.setOnClickListener(l -> {
                                        // The arrows step from currentPage rather than from the
                                        // pager's item. The left arrow is clamped at the first
                                        // page and the right arrow at the last.
                                        this.pager.setCurrentItem(Math.max(0, this.currentPage - 1));
                                    });
                                    rightButton.setOnClickListener(l -> {
                                        this.pager.setCurrentItem(Math.min(this.pageData.length - 1, this.currentPage + 1));
                                    });
                                    backButton.setOnClickListener(l -> {
                                        this.finish();
                                    });

                                    // Pager
                                    final EventDetailsPagerAdapter adapter = this.pagerAdapter = new EventDetailsPagerAdapter(this.pager, this);
                                    this.pager.setAdapter(adapter);
                                    this.pager.addOnPageChangeListener(this);
                                    this.pager.setPageMargin(this.getResources().getDimensionPixelSize(R.dimen.event_details_page_margin));
                                    this.pager.setPageTransformer(false, new EventDetailsPageTransformer());

                                    // Deserialize intent
                                    final Bundle extras = savedInstanceState != null ? savedInstanceState : this.getIntent().getExtras();
                                    if (extras != null)
                                    {
                                        this.filter = EventFilter.fromBundle(extras.getBundle("filter"));

                                        this.pendingEventId = extras.getString("eventId");

                                        // The extras are emptied once read, so later reads of this
                                        // activity's intent no longer see the filter or the event
                                        // id.
                                        this.getIntent().replaceExtras(new Bundle());
                                    }

                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the lookups returned null.
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        final EventDetailsPagerAdapter pagerAdapter = this.pagerAdapter;
        // Both bound views and the views in the adapter's scrap lists are told, but only those
        // implementing IEventPageLifeCycleListener.
        for (final IEventDetailsPageView view : (Collection<IEventDetailsPageView>) pagerAdapter.boundViews.values())
        {
            if (view instanceof IEventPageLifeCycleListener)
            {
                ((IEventPageLifeCycleListener) view).onDestroy();
            }
        }
        for (final ArrayList<View> views : pagerAdapter.scrapViews.values())
        {
            for (final View view : views)
            {
                if (view instanceof IEventPageLifeCycleListener)
                {
                    ((IEventPageLifeCycleListener) view).onDestroy();
                }
            }
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();

        // Only bound views receive onLowMemory; scrapped views are not told.
        for (final IEventDetailsPageView view : (Collection<IEventDetailsPageView>) this.pagerAdapter.boundViews.values())
        {
            if (view instanceof IEventPageLifeCycleListener)
            {
                ((IEventPageLifeCycleListener) view).onLowMemory();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Events that arrive while paused are not delivered here; onResume makes up for this by
        // forcing a rebuild.
        Core.instance.registry.eventListeners.remove(this);

        for (final IEventDetailsPageView view : (Collection<IEventDetailsPageView>) this.pagerAdapter.boundViews.values())
        {
            if (view instanceof IEventPageLifeCycleListener)
            {
                ((IEventPageLifeCycleListener) view).onPause();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Core.instance.registry.eventListeners.add(this);

        for (final IEventDetailsPageView view : (Collection<IEventDetailsPageView>) this.pagerAdapter.boundViews.values())
        {
            if (view instanceof IEventPageLifeCycleListener)
            {
                ((IEventPageLifeCycleListener) view).onResume();
            }
        }

        // Calls onEventReceived directly, so pages are rebuilt with any events that arrived while
        // paused.
        this.onEventReceived(); // Trigger content dirty flag
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBundle("filter", this.filter.toBundle());
    }

    @Override
    public void onHook()
    {
        // Retries focusing the pending event id against the current page list.
        this.focusOnEventId();
    }

    @Override
    public void onEventReceived()
    {
        // The flag is set before the call, so if the pager is mid-scroll the rebuild still runs
        // later from onPageScrollStateChanged.
        this.contentDirty = true;
        this.refreshPages();
    }

    @Override
    public void onEventFailed()
    {
    }

    // Custom

    public void showOverlayFragment(final Fragment overlayFragment)
    {
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container_overlay_fragments, overlayFragment, null);
        transaction.commit();

        // Recorded so that onBackPressed can forward back presses to this overlay.
        this.overlayFragments.add(overlayFragment);
    }

    public void setCurrentPage(final int index)
    {
        this.currentPage = index;

        // An index at or past the end gives no page data, which blanks the title.
        final EventDetailsPageData currentPageData = index < this.pageData.length ? this.pageData[index] : null;

        // Arrows
        this.arrowLeft.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
        // The left arrow shows after page 0 and the right arrow before the last page, so with a
        // single page neither arrow shows.
        this.arrowRight.setVisibility(index < this.pageData.length - 1 ? View.VISIBLE : View.GONE);

        // Title
        if (currentPageData != null && currentPageData.event != null)
        {
            final Date timeStamp = currentPageData.event.getTimeStamp();

            // The date is upper-cased in the default locale. The year, read from a Calendar in the
            // default time zone, is then passed as text to StringSpanUtils.colorizeTexts with the
            // pale sky blue color.
            this.titleDate.setText(DateFormatUtils.formatLongDate(timeStamp).toString().toUpperCase(Locale.getDefault()));

            final int yearColor = this.getResources().getColor(R.color.paleSkyBlue);
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeStamp.getTime());
            StringSpanUtils.colorizeTexts(this.titleDate, yearColor, new String[] {Integer.toString(calendar.get(Calendar.YEAR))});

            this.titleTime.setText(DateFormatUtils.formatTime(timeStamp));
        }
        else
        {
            this.titleDate.setText("");
            this.titleTime.setText("");
        }

        // Trigger a check for more data when the "loading line" is showing
        if (currentPageData != null && currentPageData.pageType == EventDetailsPageData.PageType.loading)
        {
            Core.instance.events.loadPreviousEvents(this.filter);
        }
    }

    public void focusOnEventId()
    {
        // Focus on event id, if provided:
        if (!StringUtils.isEmpty(this.pendingEventId))
        {
            final EventDetailsPageData[] pageData = this.pageData;
            final ArrayUtils.IFilter<EventDetailsPageData> matchesPendingEvent = new ArrayUtils.IFilter<EventDetailsPageData>()
            {
                @Override
                public boolean accept(final EventDetailsPageData pageData)
                {
                    // Loading, empty and error pages carry no event, so they never match.
                    return (pageData.event != null && EventDetailsActivity.this.pendingEventId.equals(pageData.event.getId()));
                }
            };

            int index = -1;
            if (pageData != null)
            {
                for (int i = 0; i < pageData.length; i++)
                {
                    if (matchesPendingEvent.accept(pageData[i]))
                    {
                        index = i;
                        break;
                    }
                }
            }

            if (index >= 0)
            {
                // Jumps without animation. The id is then cleared, so later refreshes no longer
                // move the pager to this event.
                this.pager.setCurrentItem(index, false);

                RydLog.logDebug(this, "Focusing on index " + index);

                this.pendingEventId = null;
            }
            else
            {
                RydLog.logWarning(this, "Not focusing on event with id " + this.pendingEventId + ": Not found.");
            }
        }
    }

    public void refreshPages()
    {
        final EventDetailsPageData.PageType errorType = EventDetailsPageData.PageType.error;

        // Returns early while scrolling or when nothing changed. contentDirty stays set, so the
        // next idle state or event runs the rebuild.
        if (!this.pagerIdle || !this.contentDirty)
        {
            return;
        }

        RydLog.logDebug(this, "Pager is or became idle. Running delayed content update.");

        final EventDetailsPageData.PageType loadingType = EventDetailsPageData.PageType.loading;
        final EventDetailsPageDataCreator creator = new EventDetailsPageDataCreator(this.filter);

        // Recreating everything is simple, but we don't want to lose the page state: keep the old pages by key
        final HashMap<Object, EventDetailsPageData> oldPagesByKey = new HashMap<>();
        for (final EventDetailsPageData oldData : this.pageData)
        {
            // If two old pages share a key, the later one's entry wins.
            oldPagesByKey.put(oldData.key, oldData);
        }

        final ArrayList<EventDetailsPageData> pages = new ArrayList<>();
        final CoreModuleEvents events = Core.instance.events;
        // Pages follow the order in which the events module returns the filtered ids.
        final Iterator<?> iterator = events.getFilteredEventIds(creator.filter).iterator();
        while (iterator.hasNext())
        {
            final String eventId = (String) iterator.next();
            final Event event = events.getEvent(eventId);
            // An id whose event cannot be read gets no page.
            if (event == null)
            {
                RydLog.logWarning("Could not get event for eventId " + eventId
                        + ". Logging out? Page for this event will not be shown.");
                continue;
            }

            EventDetailsPageData newData = null;
            // Category and event type pick the page type, and a null newData means the event gets
            // no page. Example: a cost event of type fuel_top_up becomes a cost_top_up page, while
            // a topup_reminder gets none.
            switch (event.filterAspect().getCategory())
            {
                case trip:
                    newData = new EventDetailsPageData(EventDetailsPageData.PageType.trip, event);
                    break;
                case cost:
                    switch (event.filterAspect().getEventType())
                    {
                        case fuel_top_up:
                            newData = new EventDetailsPageData(EventDetailsPageData.PageType.cost_top_up, event);
                            break;
                        case cost:
                            newData = new EventDetailsPageData(EventDetailsPageData.PageType.cost_generic, event);
                            break;
                        case topup_reminder:
                            RydLog.logInfo("Skipped page for topup_reminder: Top up reminders are not shown on the details screen.");
                            break;
                        default:
                            RydLog.logError("Forgot page definition for cost event: " + event);
                            break;
                    }
                    break;
                case warning:
                    // For DTC warnings, the car's xCall aspect is injected into the warning aspect
                    // when the car is known. The warning_dtc page is built whether or not the car
                    // was found.
                    if (event.filterAspect().getEventType() == EventAspectFiltering.TriggerEventType.dtc)
                    {
                        final CarThing thing = Core.instance.things.getCarThing(event.getThingId());
                        if (thing != null)
                        {
                            event.warningAspect().injectXCall(thing.xCallAspect());
                        }
                        newData = new EventDetailsPageData(EventDetailsPageData.PageType.warning_dtc, event);
                        break;
                    }
                    newData = new EventDetailsPageData(EventDetailsPageData.PageType.warning_generic, event);
                    break;
                case notice:
                {
                    final EventAspectFiltering.TriggerEventType eventType = event.filterAspect().getEventType();
                    switch (eventType)
                    {
                        // Notices of unknown type get no page at all, unlike unlisted types, which
                        // get an error page.
                        case unknown:
                            RydLog.logWarning("Omitting event page due to unknown type: "
                                    + event.filterAspect().getRawEventTypeString());
                            break;
                        case payment:
                            newData = new EventDetailsPageData(EventDetailsPageData.PageType.notice_payment, event);
                            break;
                        case manual_dongle_pairing:
                        case dongle_in:
                        case dongle_out:
                        case external_account_transaction:
                        case user_added:
                        case user_removed:
                        case password_new:
                        case car_added:
                        case car_removed:
                        case odoUpdateUser:
                        case odoUpdateObd:
                        case other:
                            newData = new EventDetailsPageData(EventDetailsPageData.PageType.notice_generic, event);
                            break;
                        default:
                            RydLog.logError("Forgot event type:" + eventType);
                            // The error page has no event, so a pending id can never focus it.
                            newData = new EventDetailsPageData(errorType, null);
                            break;
                    }
                    break;
                }
                default:
                    RydLog.logError("Forgot category: " + event.filterAspect().getCategory()
                            + ". Prod fallback: error page.");
                    newData = new EventDetailsPageData(errorType, null);
                    break;
            }

            if (newData == null)
            {
                continue;
            }

            // Insert page state data
            final EventDetailsPageData oldData = oldPagesByKey.remove(newData.key);
            if (oldData != null)
            {
                newData.pageBundle = oldData.pageBundle;
            }
            pages.add(newData);
        }

        final FilteredEventList filteredList = Core.instance.events.getOrCreateFilteredList(creator.filter);
        // A trailing loading page is added while the filtered list has ids and is active.
        // Otherwise an empty page is added only when no page was built. Example: three shown
        // events and an active list give four pages, the last being the loading page.
        if (filteredList.eventIds.size() > 0 && filteredList.active)
        {
            pages.add(new EventDetailsPageData(loadingType, null));
        }
        else if (pages.size() < 1)
        {
            pages.add(new EventDetailsPageData(EventDetailsPageData.PageType.empty, null));
        }

        final EventDetailsPageData[] data = pages.toArray(new EventDetailsPageData[pages.size()]);
        this.pageData = data;

        // Hand the new pages to the adapter
        final EventDetailsPagerAdapter pagerAdapter = this.pagerAdapter;
        // Reads the page at the pager's current item from the adapter's old list, before the swap.
        // A loading page is not kept as the focus page.
        final EventDetailsPageData oldFocusPageData = ArrayUtils.getOrNull(
                pagerAdapter.viewPager.getCurrentItem(), pagerAdapter.pages);
        EventDetailsPageData focusPageData = null;
        if (oldFocusPageData != null && oldFocusPageData.pageType == loadingType)
        {
            RydLog.logVerbose(pagerAdapter, "Not re-focusing on the loading page.");
        }
        else
        {
            focusPageData = oldFocusPageData;
        }
        pagerAdapter.pages = data;
        pagerAdapter.notifyDataSetChanged();

        // Either way no index is changed here, so the pager stays at its current item.
        if (!ArrayUtils.contains(focusPageData, data))
        {
            // The previously focused page is gone
            RydLog.logError("Implement focus on closest page candidate!");

            RydLog.logDebug(pagerAdapter, "Could not find a good focus index after updating. Pager will stay at current page.");
        }

        // Each view the adapter has bound for a page in the new list is bound again with that page
        // and the adapter's callbacks.
        for (final EventDetailsPageData page : pagerAdapter.pages)
        {
            final IEventDetailsPageView view = pagerAdapter.boundViews.get(page);
            if (view != null)
            {
                view.bind(page, pagerAdapter.callbacks);
            }
        }
        pagerAdapter.viewPager.postDelayed(new FakeDragRunnable(pagerAdapter), 50L);

        // Focusing may move the pager's item, so it runs before setCurrentPage reads that item for
        // the arrows and the title.
        this.focusOnEventId();

        this.setCurrentPage(this.pager.getCurrentItem());

        // Cleared last, so a refresh that throws part way leaves the content marked dirty.
        this.contentDirty = false;
    }

    // Page callbacks of the top-up page

    @Override
    public void onDeleteTopUp(final EventDetailsPageData pageData)
    {
        // The delete and upload overlays get the page's event id through withEventId. These
        // callbacks and the edit callback expect the page to carry an event.
        this.showOverlayFragment(withEventId(new DeleteSingleEventFragment(), pageData));
    }

    @Override
    public void onEditTopUp(final EventDetailsPageData pageData)
    {
        // Opens the cost editing activity for this event instead of an overlay.
        this.startActivity(TcoActivityIntentCreator.createIntentForEvent(this, pageData.event.getId()));
    }

    @Override
    public void onSendReceipt(final EventDetailsPageData pageData)
    {
        this.showOverlayFragment(withEventId(new UploadReceiptFragment(), pageData));
    }

    @Override
    public void onShowReceipt(final EventDetailsPageData pageData)
    {
        final Fragment fragment = new PictureFullScreenFragment();
        final Bundle bundle = new Bundle();
        // The receipt viewer gets the receipt URL under imagePath rather than the event id.
        bundle.putString("imagePath", pageData.event.topUpAspect().getReceiptURL());
        fragment.setArguments(bundle);
        this.showOverlayFragment(fragment);
    }

    /**
     * Replaces any arguments the fragment already had with a bundle holding only the event id.
     */
    private static Fragment withEventId(final Fragment fragment, final EventDetailsPageData pageData)
    {
        final Bundle bundle = new Bundle();
        bundle.putString("eventId", pageData.event.getId());
        fragment.setArguments(bundle);
        return fragment;
    }
}
