/*
 * Fetches the params endpoint with an authenticated GET and copies the result into the params
 * module held by Core.instance. The reply is read into ResponseData, and handleResponse records
 * the load time. It takes the referral amount only when it is not negative and always takes the
 * invite link, then writes both values on through f. Errors are dropped, so the module keeps
 * whatever it held before.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleParams;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class LoadParamsRequest extends ABaseRequest<LoadParamsRequest.ResponseData> {
    @Override
    public String getRequestUrl() {
        UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        builder.appendPath("/params");

        return builder.build();
    }

    @Override
    public Class<ResponseData> getResponseClass() {
        return ResponseData.class;
    }

    @Override
    public void handleResponse(ResponseData data) {
        CoreModuleParams module = Core.instance.params;

        // The time is set before any field is checked, so it moves forward even when the reply
        // carries no referral amount.
        module.j = System.currentTimeMillis();

        // A negative amount means the server sent none
        if( data.getReferralAmount() >= 0)
            module.h = data.getReferralAmount();

        // Taken without a check, so a reply that lacks inviteLink sets g to null.
        module.g = data.getInviteLink();

        // h is written even when the check above skipped it, so the amount held before is stored
        // again.
        module.f.g("referralTt", module.h);
        module.f.i("inviteLink", module.g, false);
    }

    @Override
    public void handleError(VolleyError error) {
        //  We will not dispatch errors.
    }

    @Override
    public boolean addAuthTokenToHeaders() {
        return true;
    }

    @Override
    public int getRequestMethod() {
        // GET
        return 0;
    }

    @Override
    public String createPostBody(ObjectMapper objectMapper) {
        return null;
    }

    public static class ResponseData {

        @JsonProperty
        public String inviteLink;

        /**
         * Starts at -1 so that a JSON body without referralAmount leaves it negative, and
         * handleResponse then skips it.
         */
        @JsonProperty
        public int referralAmount = -1;

        public String getInviteLink() {
            return inviteLink;
        }

        public void setInviteLink(String theInviteLink) {
            this.inviteLink = theInviteLink;
        }

        public int getReferralAmount() {
            return referralAmount;
        }

        public void setReferralAmount(int theReferralAmount) {
            this.referralAmount = theReferralAmount;
        }
    }
}
