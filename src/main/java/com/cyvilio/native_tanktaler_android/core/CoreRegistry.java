/*
 * Holds one ListenerList for each kind of core change and ready-made visitors, so that each change
 * can be paired with the list of the same listener type to tell its registered listeners.
 * Listeners join either through the add and remove methods or through the public final list
 * fields. Because those fields are final, each list object is created once with the registry and
 * shared by every caller that holds it. Most visitors are stateless anonymous instances created
 * once and reused for every notification, while TripDetailsVisitor carries a trip id and so needs
 * a fresh instance per change.
 */
package com.cyvilio.native_tanktaler_android.core;

import com.cyvilio.native_tanktaler_android.core.listeners.IAccountListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IBalanceListener;
import com.cyvilio.native_tanktaler_android.core.listeners.ICampaignsListener;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.listeners.ICoreStateListener;
import com.cyvilio.native_tanktaler_android.core.listeners.ICostStatisticsListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IDtcsListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IFollowMeListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IGpsAlarmListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IIncognitoListener;
import com.cyvilio.native_tanktaler_android.core.listeners.ILatestScoredTripListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IPaymentMethodsListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IPushMessageListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IThingStatisticsChangedListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IThingStatisticsWeekChangedListener;
import com.cyvilio.native_tanktaler_android.core.listeners.ITripDetailsListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IUserListener;
import com.cyvilio.native_tanktaler_android.util.ListenerList;
import com.cyvilio.native_tanktaler_android.util.ListenerList.IVisitor;

/**
 * Nothing here is static except the nested visitor class, so each registry instance owns a
 * separate set of lists and visitors.
 */
public class CoreRegistry
{
    /**
     * Carries the id of the trip whose details changed, because the listener callback needs it;
     * unlike the shared visitor fields, build one per change so the id matches that event.
     */
    public static class TripDetailsVisitor implements ListenerList.IVisitor<ITripDetailsListener>
    {
        /**
         * Final, so the id stays the same for every listener the visitor is applied to.
         */
        public final String tripId;

        /**
         * The id is stored as given, with no check for null or empty values.
         */
        public TripDetailsVisitor(final String tripId)
        {
            this.tripId = tripId;
        }

        @Override
        public final void visit(final ITripDetailsListener listener)
        {
            listener.onTripDetailsChanged(this.tripId);
        }
    }

    /**
     * Each list is created at construction and never replaced, so listeners added before or after
     * any notification land in the same list object; lists without an add method here are filled
     * through these public fields directly.
     */
    public final ListenerList<ICoreStateListener> coreStateListeners = new ListenerList<>();
    public final ListenerList<IUserListener> userListeners = new ListenerList<>();
    public final ListenerList<IAccountListener> accountListeners = new ListenerList<>();
    public final ListenerList<ICarThingListener> carThingListeners = new ListenerList<>();
    public final ListenerList<IEventListener> eventListeners = new ListenerList<>();
    public final ListenerList<ILatestScoredTripListener> latestScoredTripListeners = new ListenerList<>();
    public final ListenerList<ICampaignsListener> campaignsListeners = new ListenerList<>();
    public final ListenerList<IPaymentMethodsListener> paymentMethodsListeners = new ListenerList<>();

    {
        // List created without being kept
        new ListenerList<>();
    }

    public final ListenerList<IBalanceListener> balanceListeners = new ListenerList<>();
    /**
     * Paired with PushMessageVisitor, which carries the message and its notification type instead
     * of using a shared visitor field.
     */
    public final ListenerList<IPushMessageListener> pushMessageListeners = new ListenerList<>();
    public final ListenerList<IThingStatisticsChangedListener> thingStatisticsChangedListeners = new ListenerList<>();
    public final ListenerList<IThingStatisticsWeekChangedListener> thingStatisticsWeekChangedListeners = new ListenerList<>();
    public final ListenerList<IIncognitoListener> incognitoListeners = new ListenerList<>();
    /**
     * Paired with TripDetailsVisitor rather than a shared field, since its notification needs a
     * trip id.
     */
    public final ListenerList<ITripDetailsListener> tripDetailsListeners = new ListenerList<>();
    public final ListenerList<IFollowMeListener> followMeListeners = new ListenerList<>();
    public final ListenerList<IGpsAlarmListener> gpsAlarmListeners = new ListenerList<>();
    public final ListenerList<IDtcsListener> dtcsListeners = new ListenerList<>();
    public final ListenerList<ICostStatisticsListener> costStatisticsListeners = new ListenerList<>();
    public final ListenerList<com.cyvilio.native_tanktaler_android.core.listeners.IPayAsYouDriveListener> payAsYouDriveListeners = new ListenerList<>();

    {
        // List created without being kept
        new ListenerList<>();
    }

    /**
     * Thin wrapper; how duplicate or null listeners are handled is left to ListenerList.add.
     */
    public final void addCarThingListener(final ICarThingListener listener)
    {
        this.carThingListeners.add(listener);
    }

    public final void addEventListener(final IEventListener listener)
    {
        this.eventListeners.add(listener);
    }

    /**
     * There is no matching remove method here, so user listeners are taken out through
     * userListeners directly.
     */
    public final void addUserListener(final IUserListener listener)
    {
        this.userListeners.add(listener);
    }

    /**
     * Counterpart to addCarThingListener, delegating to ListenerList.remove on the same list.
     */
    public final void removeCarThingListener(final ICarThingListener listener)
    {
        this.carThingListeners.remove(listener);
    }

    public final void removeEventListener(final IEventListener listener)
    {
        this.eventListeners.remove(listener);
    }



    /**
     * Stateless, so this single instance is reused for every core state notification instead of
     * allocating one each time.
     */
    public final IVisitor<ICoreStateListener> coreStateVisitor = new IVisitor<ICoreStateListener>()
    {
        @Override
        public final void visit(final ICoreStateListener listener)
        {
            listener.onCoreStateChanged();
        }
    };



    /**
     * Shared visitor for userListeners, which callers fill through addUserListener.
     */
    public final IVisitor<IUserListener> userVisitor = new IVisitor<IUserListener>()
    {
        @Override
        public final void visit(final IUserListener listener)
        {
            listener.onUserChanged();
        }
    };



    public final IVisitor<IPaymentMethodsListener> paymentMethodsVisitor = new IVisitor<IPaymentMethodsListener>()
    {
        @Override
        public final void visit(final IPaymentMethodsListener listener)
        {
            listener.onPaymentMethodsChanged();
        }
    };



    public final IVisitor<IAccountListener> accountVisitor = new IVisitor<IAccountListener>()
    {
        @Override
        public final void visit(final IAccountListener listener)
        {
            listener.onAccountChanged();
        }
    };



    /**
     * Shared visitor for carThingListeners; it passes no data, so listeners must read the current
     * car state themselves.
     */
    public final IVisitor<ICarThingListener> carThingVisitor = new IVisitor<ICarThingListener>()
    {
        @Override
        public final void visit(final ICarThingListener listener)
        {
            listener.onCarThingChanged();
        }
    };



    /**
     * One of two visitors for eventListeners: this one calls onEventReceived, so it is the one to
     * apply when an event arrives.
     */
    public final IVisitor<IEventListener> eventDataVisitor = new IVisitor<IEventListener>()
    {
        @Override
        public final void visit(final IEventListener listener)
        {
            listener.onEventReceived();
        }
    };
    /**
     * Applied to the same eventListeners list as eventDataVisitor but calls onEventFailed, so
     * every event listener must handle both callbacks.
     */
    public final IVisitor<IEventListener> eventChangeVisitor = new IVisitor<IEventListener>()
    {
        @Override
        public final void visit(final IEventListener listener)
        {
            listener.onEventFailed();
        }
    };



    /**
     * Callback carries no trip data; listeners must fetch the latest scored trip themselves.
     */
    public final IVisitor<ILatestScoredTripListener> latestScoredTripVisitor = new IVisitor<ILatestScoredTripListener>()
    {
        @Override
        public final void visit(final ILatestScoredTripListener listener)
        {
            listener.onLatestScoredTripChanged();
        }
    };



    public final IVisitor<ICampaignsListener> campaignsVisitor = new IVisitor<ICampaignsListener>()
    {
        @Override
        public final void visit(final ICampaignsListener listener)
        {
            listener.onCampaignsChanged();
        }
    };



    public final IVisitor<IBalanceListener> balanceVisitor = new IVisitor<IBalanceListener>()
    {
        @Override
        public final void visit(final IBalanceListener listener)
        {
            listener.onBalanceChanged();
        }
    };



    /**
     * Works with thingStatisticsChangedListeners only; the weekly list below has its own visitor,
     * so the two lists are notified independently.
     */
    public final IVisitor<IThingStatisticsChangedListener> thingStatisticsChangedVisitor = new IVisitor<IThingStatisticsChangedListener>()
    {
        @Override
        public final void visit(final IThingStatisticsChangedListener listener)
        {
            listener.onThingStatisticsChanged();
        }
    };
    /**
     * Must be paired with thingStatisticsWeekChangedListeners, not the general statistics list,
     * since the listener types differ.
     */
    public final IVisitor<IThingStatisticsWeekChangedListener> thingStatisticsWeekChangedVisitor = new IVisitor<IThingStatisticsWeekChangedListener>()
    {
        @Override
        public final void visit(final IThingStatisticsWeekChangedListener listener)
        {
            listener.onThingStatisticsWeekChanged();
        }
    };



    /**
     * Like the other shared visitors, it carries no value, so the new incognito state must be read
     * after the callback.
     */
    public final IVisitor<IIncognitoListener> incognitoVisitor = new IVisitor<IIncognitoListener>()
    {
        @Override
        public final void visit(final IIncognitoListener listener)
        {
            listener.onIncognitoChanged();
        }
    };



    public final IVisitor<IFollowMeListener> followMeVisitor = new IVisitor<IFollowMeListener>()
    {
        @Override
        public final void visit(final IFollowMeListener listener)
        {
            listener.onFollowMeChanged();
        }
    };



    public final IVisitor<IGpsAlarmListener> gpsAlarmVisitor = new IVisitor<IGpsAlarmListener>()
    {
        @Override
        public final void visit(final IGpsAlarmListener listener)
        {
            listener.onGpsAlarmChanged();
        }
    };



    /**
     * Reused for every diagnostic code change; listeners get no codes in the call itself.
     */
    public final IVisitor<IDtcsListener> dtcsVisitor = new IVisitor<IDtcsListener>()
    {
        @Override
        public final void visit(final IDtcsListener listener)
        {
            listener.onDtcsChanged();
        }
    };



    /**
     * Shared visitor for costStatisticsListeners, applied whenever cost statistics change.
     */
    public final IVisitor<ICostStatisticsListener> costStatisticsVisitor = new IVisitor<ICostStatisticsListener>()
    {
        @Override
        public final void visit(final ICostStatisticsListener listener)
        {
            listener.onCostStatisticsChanged();
        }
    };
}
