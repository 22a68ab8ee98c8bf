/*
 * Fetches the user's own balance with an authenticated GET and stores it in the balance module of
 * Core.instance. handleResponse puts the parsed Balance into the module with a fresh timestamp and
 * calls f. handleError only sets the failed flag. requestFinished then passes this request to
 * balanceModule.b, at once after a success or 2.5 seconds later after a failure.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

import com.cyvilio.ryd.BackendEnvironment;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleBalance;
import com.cyvilio.native_tanktaler_android.core.model.Balance;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.util.UrlBuilder;

public class LoadUserBalanceRequest extends ABaseRequest<Balance> {

    public static final String PATH = "/statistics/balance/mine";

    /**
     * Set only by handleError and never reset, so an instance stays failed once an error has been
     * handled.
     */
    public boolean failed = false;

    @Override
    public String getRequestUrl() {
        UrlBuilder builder = new UrlBuilder(BackendEnvironment.getBaseUrl());
        builder.appendPath(PATH);
        return builder.build();
    }

    @Override
    public Object getTag() {
        return "BALANCE_MINE";
    }

    @Override
    public Class<Balance> getResponseClass() {
        return Balance.class;
    }

    @Override
    public void handleError(VolleyError error) {
        this.failed = true;
    }

    @Override
    public void requestFinished() {
        // After a failure the module is notified with a delay
        if (this.failed) {
            // A new TTHandler is made for each failed request, and the Runnable keeps this request
            // reachable until it runs 2500 ms later.
            TTHandler handler = new TTHandler();
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    Core.instance.balanceModule.b(LoadUserBalanceRequest.this);
                }}, 2500L);
        } else
            Core.instance.balanceModule.b(LoadUserBalanceRequest.this);
    }

    @Override
    public void handleResponse(Balance response) {
        CoreModuleBalance module = Core.instance.balanceModule;
        module.g = response;
        // The timestamp is set on the same object already stored in g, so the module sees it by
        // the time f is called.
        response.lastUpdateTimeStamp = System.currentTimeMillis();
        module.f();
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
}
