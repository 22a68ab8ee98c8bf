/*
 * Loads the statistics of one thing with an authenticated GET and passes a fixed list of speeds as
 * the speedsplit query parameter. The path is built from /things, the thing id and /statistics.
 * The parsed ThingStatistics goes unchanged to the listener, and both callbacks carry the thing
 * id.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

/** The vehicle statistics request */
public class LoadThingStatisticsRequest extends ABaseRequest<ThingStatistics> {

    public final String                           thingId;
    public final ILoadThingStatisticsListener     listener;


    public LoadThingStatisticsRequest(String thingId, ILoadThingStatisticsListener listener) {
        this.thingId = thingId;
        this.listener = listener;
    }

    /**
     * Builds a comma-separated list from 10 to 240 in steps of 10. 10 is written first, then the
     * loop adds 20 through 240, since 240 is the last i below 250. That gives 24 values:
     * 10,20,30,...,240.
     */
    private String getSpeedSplitValues() {
        StringBuilder speedSplit = new StringBuilder();

        speedSplit.append("10");
        for (int i = 20; i < 250; i += 10) {
            speedSplit.append(',');
            speedSplit.append(Integer.toString(i));
        }

        return speedSplit.toString();
    }

    @Override
    public String getRequestUrl() {
        UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        builder.appendPath("/things");
        builder.appendPath(this.thingId);
        builder.appendPath("/statistics");

        // The list is the same on every call, so two requests differ in URL only by thing id.
        builder.appendParam("speedsplit", getSpeedSplitValues());
        return builder.build();
    }

    @Override
    public Class<ThingStatistics> getResponseClass() {
        return ThingStatistics.class;
    }

    @Override
    public Object getTag() {
        // No separator sits between the prefix and the id, so thing 42 gives THING_STATS42.
        return "THING_STATS" + this.thingId;
    }

    @Override
    public void handleError(VolleyError error) {
        this.listener.handleThingStatisticsLoadingFailed(this.thingId);
    }

    @Override
    public void handleResponse(ThingStatistics response) {
        this.listener.handleThingStatisticsLoaded(this.thingId, response);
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


    public interface ILoadThingStatisticsListener {
        void handleThingStatisticsLoaded(String thingId, ThingStatistics thingStatistics);
        void handleThingStatisticsLoadingFailed(String thingId);
    }
}
