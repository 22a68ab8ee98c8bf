/*
 * Holds one cost entry session, split into parts for data, sending, interaction and validation,
 * each given a back reference to this session, plus a list of listeners. The data and interaction
 * parts call notifyListeners after changing state. Every registered listener then receives
 * onSessionSent with this session, whatever the change was.
 */
package com.cyvilio.native_tanktaler_android.view.tco.session;

import com.cyvilio.native_tanktaler_android.util.ListenerList;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;

public class TcoSession {

    // Type

    public enum SessionType {
        create,
        modify,
    }

    /**
     * Defaults to create; TcoSessionData.loadFromArguments applies the manual description only for
     * create, so a modify session must be set before that call.
     */
    public SessionType sessionType = SessionType.create;

    // Data

    public final TcoSessionData data = new TcoSessionData(this);

    // Sending

    public final TcoSessionSending sending = new TcoSessionSending(this);

    // Interaction

    public final TcoSessionInteraction interaction = new TcoSessionInteraction(this);

    // Validation

    public final TcoSessionValidation validation = new TcoSessionValidation(this);

    // Listeners

    public final ListenerList<ITcoSessionListener> listeners = new ListenerList<>();

    public final void addListener(final ITcoSessionListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(final ITcoSessionListener listener) {
        this.listeners.remove(listener);
    }

    public final void notifyListeners() {
        this.listeners.visitAll(this.listenerNotifier);
    }

    /**
     * A single visitor instance is reused for every notification instead of being created on each
     * call.
     */
    public final ListenerList.IVisitor<ITcoSessionListener> listenerNotifier =
            new ListenerList.IVisitor<ITcoSessionListener>() {

                @Override
                public final void visit(final ITcoSessionListener listener) {
                    listener.onSessionSent(TcoSession.this);
                }
            };
}
