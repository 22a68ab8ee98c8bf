/*
 * Wraps view translation APIs. It creates a ViewTranslationRequest builder for an autofill id and
 * session, stores a request value under the "android:text" key, and reads a response value under
 * that same key.
 */
package view.translation;

import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

public abstract class TranslationHelper {
    public static void noOp() {}

    public static void setTranslatedText(ViewTranslationRequest.Builder builder, TranslationRequestValue value) {
        // The key must match the one getTranslatedText reads so that the text value pairs up
        // across request and response.
        builder.setValue("android:text", value);
    }

    public static TranslationResponseValue getTranslatedText(ViewTranslationResponse response) {
        return response.getValue("android:text");
    }

    public static ViewTranslationRequest.Builder createTranslationRequestBuilder(AutofillId autofillId, long sessionId) {
        return new ViewTranslationRequest.Builder(autofillId, sessionId);
    }
}
