/*
 * Wraps the server's follow-me response in a data object, filled by Jackson or copied field by
 * field from a FollowMeServerDataDto. The getters parse the expiry and server-time strings into
 * Dates through CalendarUtils, and treat a missing data object as no link. FollowMeData reads
 * getLink, getExpiresAtTime and getServerTime to work out its local expiry.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyvilio.native_tanktaler_android.core.model.follow_me.FollowMeServerDataDto;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import java.util.Date;

public class FollowMeServerData {

    static public class FollowMeServerDataContent {
        @JsonProperty public String expiresAt;
        @JsonProperty public String serverTime;
        @JsonProperty public String url;
        @JsonProperty public String type;
        @JsonProperty public String sharingText;
        @JsonProperty public long usageCounter;
        public FollowMeServerDataContent() {

        }

        public FollowMeServerDataContent(String url, String type, String sharingText, String serverTime, String expiresAt, long usageCounter) {
            this.expiresAt = expiresAt;
            this.serverTime = serverTime;
            this.sharingText = sharingText;
            this.type = type;
            this.url = url;
            this.usageCounter = usageCounter;
        }
    }

    @JsonProperty
    public FollowMeServerDataContent data;

    public FollowMeServerData() { /* JSON Serialization */ }

    /**
     * A null dto leaves data null, and each getter checks for that case.
     */
    public FollowMeServerData(FollowMeServerDataDto dto) {
        if( dto != null ) {
            data = new FollowMeServerDataContent(
                    dto.getUrl(),
                    dto.getType(),
                    dto.getSharingText(),
                    dto.getServerTime(),
                    dto.getExpiresAt(),
                    dto.getUsageCounter() );
        }
    }

    public Date getExpiresAtTime() {
        return data != null ? CalendarUtils.parseDate(data.expiresAt) : null;
    }

    /**
     * A missing data object gives "", but data without a url gives null.
     */
    public String getLink() {
        return data != null ? data.url : "";
    }

    public Date getServerTime() {
        return data != null ? CalendarUtils.parseDate(data.serverTime) : null;
    }

    /**
     * The token counts as expired when data is missing or StringUtils.isEmpty reports the url as
     * empty.
     */
    public boolean isTokenExpired() {
        return data == null || StringUtils.isEmpty(data.url);
    }
}
