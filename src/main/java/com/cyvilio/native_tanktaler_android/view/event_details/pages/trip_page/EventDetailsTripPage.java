/*
 * Shows one trip event as a speed-over-time chart beside a map control, switching between the
 * chart, a loading placeholder and an error message as trip details arrive. bind stores the page
 * data, points the map control at the event's trip, registers the page as a trip-details listener
 * and calls onTripDetailsChanged once itself; later updates come through the same listener.
 * onResume and onPause add and remove both this page and the map control in the core registry,
 * onRecycle also hides the map layers and resets the camera, and onDestroy stops the MapView.
 * onFinishInflate must run first, because it resolves the views and creates mapControl, which the
 * other methods dereference.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleTripDetails;
import com.cyvilio.native_tanktaler_android.core.listeners.ITripDetailsListener;
import com.cyvilio.native_tanktaler_android.core.model.TripDetails;
import com.cyvilio.native_tanktaler_android.core.model.TripDetailsData;
import com.cyvilio.native_tanktaler_android.core.model.TripDetailsDataType;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.databinding.EventPageTripBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData;
import com.cyvilio.native_tanktaler_android.view.tax_book.TaxBookCategorizationActivity;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.EventDetailsPageCallbacks;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventDetailsPageView;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventPageLifeCycleListener;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.chart.ChartStyling;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.chart.TimeOfDayAxisValueFormatter;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.TripPageMapControl;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.TripLayer;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.driverEvents.DriverEventsLayer;
import com.cyvilio.native_tanktaler_android.view.util.views.NonShrinkTextView;
import com.cyvilio.ryd.common.ui.charts.DataPoint;
import com.cyvilio.ryd.common.ui.charts.DataSet;
import com.cyvilio.ryd.common.ui.charts.LineChartView;
import com.cyvilio.ryd.common.ui.charts.OnChartChangedListener;
import com.cyvilio.ryd.common.ui.charts.XAxisRenderer;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A trip page.
 */
public class EventDetailsTripPage extends RelativeLayout implements IEventDetailsPageView, IEventPageLifeCycleListener,
    ITripDetailsListener, OnChartChangedListener {

    public LineChartView chartView;
    public TextView      headerText;
    public TextView      messageText;
    public RelativeLayout detailsContainer;
    public LinearLayout chartContainer;
    public LinearLayout emptyContainer;
    public NonShrinkTextView titleText;
    public NonShrinkTextView subtitleText;
    public TripPageMapControl mapControl;

    /**
     * Null until bind runs; its pageBundle holds the "initialZoomDone" flag, so the first zoom
     * happens only once for a given page data.
     */
    public EventDetailsPageData pageData;
    public DataPoint selectedPoint;
    /**
     * Set only by onSelectionChanged; it gates both touch delivery and the automatic first zoom.
     */
    public boolean touchEnabled = false;
    
    public EventDetailsTripPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds one chart point per SEGMENT_EVENT or TRIP_EVENT entry; entries of any other type add
     * neither a point nor time. The point's index is its position in the full list, so indices can
     * skip numbers where other entries were dropped.
     */
    private void setChartData(TripDetails tripDetails) {
        // The axis origin is the first entry's start time, whatever its type; an empty list gives
        // 0.
        long fisrstTimeStamp = tripDetails.getData().size() > 0
                ? tripDetails.getData().get(0).getStartTimeStampMs() : 0l;
        final XAxisRenderer xAxisRenderer = chartView.getXAxisRenderer();
        // Replaces the DurationAxisValueFormatter set by ChartStyling, so the axis shows clock
        // times; label bounds are recomputed because the label width may change.
        xAxisRenderer.valueFormatter = new TimeOfDayAxisValueFormatter(fisrstTimeStamp);
        xAxisRenderer.computeLabelBounds();

        // The center window copies settings from the x-axis renderer, so it is re-applied after
        // the formatter swap.
        chartView.getCenterWindowRenderer().applyAxisRenderer(chartView.getXAxisRenderer());
        chartView.getCenterWindowRenderer().strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.graph_center_line_width));
        chartView.getCenterWindowRenderer().pointRadius = getResources().getDimension(R.dimen.focus_circle_radius_graph);
        chartView.getCenterWindowRenderer().pointSpacing = getResources().getDimension(R.dimen.focus_circle_radius_graph_inner);

        ArrayList<DataPoint> data = new ArrayList<>();
        long currentTime = 0l;
        List<TripDetailsData> tripData = tripDetails.getData();
        for (int index = 0; index < tripData.size(); index++) {
            final TripDetailsData tripDataPoint = tripData.get(index);
            if (tripDataPoint.getType() == TripDetailsDataType.SEGMENT_EVENT
                    || tripDataPoint.getType() == TripDetailsDataType.TRIP_EVENT) {
                // x is the running total of durations in seconds, i.e. the end of this entry:
                // durations 30 and 90 give x values 30 and 120.
                currentTime += tripDataPoint.getDurationS();
                DataPoint dataPoint = new DataPoint();
                dataPoint.xValue = currentTime;
                dataPoint.yValue = tripDataPoint.getAverageSpeedKMH();
                dataPoint.tripDetails = tripDataPoint;
                dataPoint.index = index;

                data.add(dataPoint);

            }
        }

        DataSet dataSet = new DataSet(data);
        chartView.setDataSet(dataSet);
    }

    @Override
    public final void onTripDetailsChanged(final String tripId) {
        // Trip updates can arrive before bind or for a page bound without an event.
        if (pageData == null || pageData.event == null) {
            RydLog.logWarning("Not bound yet! Can not process trip details. Waiting for next update.");
            return;
        }

        // Listeners receive changes for every trip, so updates for other trips are ignored.
        if (!StringUtils.areEqual(tripId, pageData.event.tripAspect().getTripId())) {
            return;
        }


        final CoreModuleTripDetails.LoadableTripDetails loadableTripDetails =
                Core.instance.tripDetailsModule.getTripDetails(tripId);

        // This page needs to be bound to a thing. Return if we have no car handy.
        if (Core.instance.things.getCarThing(pageData.event.getThingId()) == null) {
            RydLog.logInfo("The required car is no longer available. Card will stay empty.");
            return;
        }

        // The error shows only once loading has finished with no data; while loading, the chart
        // stays visible even when it is empty.
        final boolean showErrorMessage = !loadableTripDetails.getLoading()
                && loadableTripDetails.getTripDetails().getData().isEmpty();

        chartContainer.setVisibility(showErrorMessage ? View.GONE : View.VISIBLE);
        detailsContainer.setVisibility(showErrorMessage ? View.GONE : View.VISIBLE);
        messageText.setVisibility(showErrorMessage ? View.VISIBLE : View.GONE);

        if (!showErrorMessage) {
            setChartData(loadableTripDetails.getTripDetails());

            // Zooms only while the page is selected and only if no earlier update for this page
            // data has already set the flag.
            if (touchEnabled && !(pageData != null && pageData.pageBundle.getBoolean("initialZoomDone"))) {
                chartView.startZoom();
            }

            if (pageData == null) {
                RydLog.logWarning("Messed up life cycle. Tried to store data before binding is complete.");
            } else {
                pageData.pageBundle.putBoolean("initialZoomDone", true);
            }
        }

        if (showErrorMessage) {
            // Trips less than 24 hours old get the "young" message, older ones the "old" message.
            if (System.currentTimeMillis() - pageData.event.getTimeStamp().getTime() < DateUtils.DAY_IN_MILLIS) {
                messageText.setText(R.string.TRIPDETAILS_lbl_bad_trip_message_young);
            } else {
                messageText.setText(R.string.TRIPDETAILS_lbl_bad_trip_message_old);
            }
        }

        // The loading placeholder shows while loading with fewer than 3 entries: 2 entries while
        // loading show both the placeholder and the chart, and 3 show the chart alone.
        final boolean showEmptyContainer = loadableTripDetails.getLoading()
                && loadableTripDetails.getTripDetails().getData().size() < 3;

        emptyContainer.setVisibility(showEmptyContainer ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void bind(final EventDetailsPageData pageData, final EventDetailsPageCallbacks pageCallbacks) {
        // Everything starts hidden until onTripDetailsChanged decides what to show; emptyContainer
        // is left as it was.
        messageText.setVisibility(View.GONE);
        chartContainer.setVisibility(View.GONE);
        detailsContainer.setVisibility(View.GONE);
        
        final Event event = pageData.event;

        // Stored before the null check so getPageData and the edit button see the new data even
        // when the page stays empty.
        this.pageData = pageData;

        if (event == null) {
            RydLog.logWarning("Trip page shown with missing content. Will stay empty.");
            return;
        }

        // The ids must be set before refreshTripLayers so the map draws this event's trip.
        mapControl.eventId = event.getId();
        mapControl.tripId = event.tripAspect().getTripId();
        mapControl.refreshTripLayers();

        Core.instance.registry.tripDetailsListeners.add(this);

        // Renders whatever is already loaded at once instead of waiting for the next listener
        // call.
        onTripDetailsChanged(pageData.event.tripAspect().getTripId());

    }

    @Override
    public final void onRecycle() {
        // Unregisters first so no update reaches a page that is being reused; focusPending makes
        // the map refocus for the next trip.
        Core.instance.registry.tripDetailsListeners.remove(this);
        mapControl.tripId = null;
        mapControl.eventId = null;
        mapControl.focusPending = true;

        // Hide all trip layers on the map.
        final TripLayer tripLayer = mapControl.tripLayer;
        // Each layer getter is null-checked, because a layer can be missing here.
        final Layer routeLayer = tripLayer.getLinesLayer().getLineLayer();
        if (routeLayer != null) {
            routeLayer.setProperties(PropertyFactory.visibility("none"));
        }
        final Layer routeMarkerLayer = tripLayer.getSymbolLayer();
        if (routeMarkerLayer != null) {
            routeMarkerLayer.setProperties(PropertyFactory.visibility("none"));
        }

        final DriverEventsLayer primaryLayer = mapControl.hardAccelerationLayer;
        final Layer primaryEventsLayer = primaryLayer.getSymbolLayer();
        if (primaryEventsLayer != null) {
            primaryEventsLayer.setProperties(PropertyFactory.visibility("none"));
        }
        final Layer primaryMarkerLayer = primaryLayer.getLinesLayer().getLineLayer();
        if (primaryMarkerLayer != null) {
            primaryMarkerLayer.setProperties(PropertyFactory.visibility("none"));
        }

        final DriverEventsLayer secondaryLayer = mapControl.hardBrakingLayer;
        final Layer secondaryEventsLayer = secondaryLayer.getSymbolLayer();
        if (secondaryEventsLayer != null) {
            secondaryEventsLayer.setProperties(PropertyFactory.visibility("none"));
        }
        final Layer secondaryMarkerLayer = secondaryLayer.getLinesLayer().getLineLayer();
        if (secondaryMarkerLayer != null) {
            secondaryMarkerLayer.setProperties(PropertyFactory.visibility("none"));
        }

        // Move the camera back to the default position.
        final MapboxMap mapboxMap = mapControl.mapboxMap;
        if (mapboxMap != null) {
            // Resets to TripPageMapControl.DEFAULT_CENTER at zoom 12.
            final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(TripPageMapControl.DEFAULT_CENTER, 12.0);
            mapboxMap.moveCamera(update);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // When selected, the parent is asked not to intercept, so drags reach the chart and map;
        // when not selected, returning false means no child gets the event.
        if (touchEnabled) {
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);

            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public final void onDestroy() {
        // Both listeners are removed before the MapView is stopped and destroyed, so no callback
        // touches a torn-down map.
        Core.instance.registry.tripDetailsListeners.remove(mapControl);
        Core.instance.registry.tripDetailsListeners.remove(this);
        mapControl.mapView.onStop();
        mapControl.mapView.onDestroy();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // The binding resolves the child views, which must exist before mapControl is created and
        // the chart is styled.
        EventPageTripBinding binding = EventPageTripBinding.bind(this);

        emptyContainer = binding.containerLoading;
        messageText = binding.lblBadTrip;
        chartContainer = binding.containerChart;
        detailsContainer = binding.containerSegmentInfo;
        chartView = binding.charts;
        headerText = binding.lblCenterValue;
        subtitleText = binding.txtDuration;
        titleText = binding.txtDistance;

        // Opens the categorization screen for the bound event's id.
        binding.btnEditTrip.setOnClickListener(view -> {
            // Clicks do nothing until the page is bound to an event.
            if (pageData == null) return;
            if (pageData.event == null){
                RydLog.logWarning("Can not show edit trip screen: No data bound.");
                return;
            }
            getContext().startActivity(TaxBookCategorizationActivity.createIntent(getContext(), pageData.event.getId(), null));
        });

        mapControl = new TripPageMapControl(this);

        // Sets the duration axis formatter; setChartData later swaps in time-of-day labels.
        ChartStyling.apply(getContext(), chartView);

        chartView.setListener(this);

    }

    /**
     * Forwards the low-memory signal to the MapView.
     */
    @Override
    public final void onLowMemory() { mapControl.mapView.onLowMemory(); }

    @Override
    public final void onPause() {
        // Mirror of onResume: both listeners are removed so no updates arrive while the map is
        // paused.
        Core.instance.registry.tripDetailsListeners.remove(mapControl);
        mapControl.mapView.onPause();
        Core.instance.registry.tripDetailsListeners.remove(this);
    }

    @Override
    public final void onResume() {
        Core.instance.registry.tripDetailsListeners.add(mapControl);
        // Makes the map focus the trip again after resuming.
        mapControl.focusPending = true;

        // Start the map view if it is not running yet.
        final MapView mapView = mapControl.mapView;
        mapView.onStart();
        mapView.onResume();
        // The refresh follows the map start and resume.
        mapControl.mapView.getMapAsync(mapControl);
        mapControl.refreshTripLayers();
        // The page registers last, after the map control is set up and its layers refreshed.
        Core.instance.registry.tripDetailsListeners.add(this);
    }


    @Override
    public final void onSelectionChanged(boolean isSelected) {
        // Becoming selected does not start the zoom by itself; it happens on the next trip-details
        // update.
        this.touchEnabled = isSelected;
    }

    @Override
    public EventDetailsPageData getPageData() {
        return pageData;
    }
}
