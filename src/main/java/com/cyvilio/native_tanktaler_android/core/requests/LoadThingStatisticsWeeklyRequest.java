/*
 * Loads per-day statistics for one thing from /things/{id}/statistics/daily with an authenticated
 * GET and hands the parsed array to a listener. The response class is an array type, so the
 * expected body is a JSON array of ThingStatisticsWeeklyStatsDay entries. Both callbacks carry the
 * thing id.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsWeeklyStatsDay;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class LoadThingStatisticsWeeklyRequest extends ABaseRequest<ThingStatisticsWeeklyStatsDay[]> {

    /**
     * These fields are public and not final, so reassigning thingId after construction changes the
     * URL, the tag and the id reported to the listener.
     */
    public String                                  thingId;
    public ILoadThingStatisticsWeeklyListener      listener;

    public LoadThingStatisticsWeeklyRequest(String thingId, ILoadThingStatisticsWeeklyListener listener) {
        this.thingId    = thingId;
        this.listener   = listener;
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        builder.appendPath("/things");
        builder.appendPath(this.thingId);
        builder.appendPath("/statistics/daily");

        return builder.build();
    }

    @Override
    public Class<ThingStatisticsWeeklyStatsDay[]> getResponseClass() {
        // The array class makes the expected body a JSON array of day entries rather than a single
        // object.
        return ThingStatisticsWeeklyStatsDay[].class;
    }

    @Override
    public Object getTag() {
        // Builds the same THING_STATS-plus-id string as LoadThingStatisticsRequest, so the two
        // requests for one thing carry equal tags.
        return "THING_STATS" + this.thingId;
    }

    @Override
    public void handleError(VolleyError error) {
        this.listener.handleThingStatisticsWeeklyLoadingFailed(this.thingId);
    }

    @Override
    public void handleResponse(ThingStatisticsWeeklyStatsDay[] response) {
        this.listener.handleThingStatisticsWeeklyLoaded(this.thingId, response);
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) {
        return null;
    }


    public interface ILoadThingStatisticsWeeklyListener {
        void handleThingStatisticsWeeklyLoaded(String thingId, ThingStatisticsWeeklyStatsDay[] statistics);
        void handleThingStatisticsWeeklyLoadingFailed(String thingId);
    }
}
