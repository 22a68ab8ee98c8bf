/*
 * Keeps the client-side state of a shared link for one thing: the link, its sharing text and an
 * end time in device-clock milliseconds, which isActive compares with the current time. The
 * server-data constructor moves the server's expiry onto the device clock by adding the gap
 * between device time and the reported server time. Only thingId, link and endTimeStamp are
 * serialized; the refresh time, sharing text and loading flag live only in memory.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.ryd.utils.RydLog;

import java.util.Date;

public class FollowMeData {

    @JsonProperty
    public String thingId = "";

    @JsonProperty
    public String link = "";

    @JsonProperty
    public Long endTimeStamp;

    @JsonIgnore
    public long lastRefreshTimeStamp;

    @JsonIgnore
    public String sharingText = null;

    @JsonIgnore
    public boolean loading;

    @SuppressWarnings("unused")
    /* serialization constructor */ public FollowMeData() {
        super();
    }

    public FollowMeData(String thingId, FollowMeServerData serverData) {
        super();
        this.thingId = thingId;

        String serverLink = serverData.getLink();
        this.link = serverLink != null ? serverLink : "";
        // serverData.data must be non-null here, although getLink itself copes with a missing data
        // object.
        this.sharingText = serverData.data.sharingText;

        Date expire = serverData.getExpiresAtTime();
        Date currentTime = serverData.getServerTime();

        // -2 lies below any current time, so isActive reports false for this object.
        if( expire == null ) {
            RydLog.logWarning(this,"Incoming server data has no expiration time. Fallback to locally expiring the token.");
            this.endTimeStamp = -2L;
        }
        else if( currentTime == null ) {
            RydLog.logWarning(this,"Did not receive correction time from the server. Fallback to using the expiration data by face value.");
            this.endTimeStamp = expire.getTime();
        }
        else {
            // Example: the server reports expiry at S+600000 and server time S while the device
            // reads S+5000; endTimeStamp becomes S+605000, so the link stays active for 600000 ms
            // of device time whatever the clock skew.
            long now = System.currentTimeMillis();
            long delta = expire.getTime() + now - currentTime.getTime();
            this.endTimeStamp = delta;
        }
    }
    public FollowMeData(String thingId, long expire) {
        super();
        this.thingId = thingId;
        this.endTimeStamp = expire;
    }

    public long getLastRefreshTimeStamp() {
        return lastRefreshTimeStamp;
    }

    public String getLink() {
       return link;
    }

    public String getSharingText() {
        return sharingText;
    }

    public String getThingId() {
        return thingId;
    }

    /**
     * A null end time counts as inactive; otherwise the object is active strictly before the end
     * time.
     */
    public boolean isActive() {
        if( endTimeStamp == null ) return false;
        long comparison = System.currentTimeMillis();
        return comparison < this.endTimeStamp;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setExpired() {
        // -1 is below the current time, so isActive returns false from now on.
        this.endTimeStamp = -1L;
    }

    public long getEndTimeStamp() {
        // Returns -1 for a null end, the same value setExpired stores, so callers cannot tell an
        // unset end from an expired one.
        if( endTimeStamp != null ) return endTimeStamp;
        else return -1;
    }

    public void setLastRefreshTimeStamp(long timeStamp) {
        this.lastRefreshTimeStamp = timeStamp;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
