package com.cyvilio.native_tanktaler_android.core.user;

import com.cyvilio.native_tanktaler_android.core.model.AutoSuggestion;
import com.cyvilio.native_tanktaler_android.core.requests.GetAutoSuggestionsRequest;

/**
 * Keeps the loaded auto suggestions on the user module as the cache for later sessions and hands
 * every answer on to the requesting listener.
 */
public class CachingAutoSuggestionsListener implements GetAutoSuggestionsRequest.ILoadAutoSuggestionsListener {
    public final CoreModuleUser user;
    public final GetAutoSuggestionsRequest.ILoadAutoSuggestionsListener listener;

    public CachingAutoSuggestionsListener(CoreModuleUser user, GetAutoSuggestionsRequest.ILoadAutoSuggestionsListener listener) {
        this.user = user;
        this.listener = listener;
    }

    @Override
    public void handleLoadAutoSuggestionsSuccess(AutoSuggestion[] response) {
        user.autoSuggestions = response;
        listener.handleLoadAutoSuggestionsSuccess(response);
    }

    @Override
    public void handleLoadAutoSuggestionsError() {
        listener.handleLoadAutoSuggestionsError();
    }

    @Override
    public void handleLoadAutoSuggestionsRequestComplete(GetAutoSuggestionsRequest request) {
        listener.handleLoadAutoSuggestionsRequestComplete(request);
    }
}
