/*
 * Holds a FirebaseApp as a background-state listener, but onBackgroundStateChanged has an empty
 * body, so a change has no effect here.
 */
package app.firebase;

import com.google.firebase.FirebaseApp;

public final class AppBackgroundListener implements FirebaseApp.BackgroundStateChangeListener {
    public final FirebaseApp firebaseApp;

    public AppBackgroundListener(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }

    @Override
    public void onBackgroundStateChanged(boolean background) {
    }
}
