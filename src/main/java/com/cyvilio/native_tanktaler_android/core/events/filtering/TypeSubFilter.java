/*
 * Defines the narrower selections that refine a TypeFilter. Each has the type filters it may be
 * combined with and an acceptor that EventFilter.accepts calls after the type check. The first
 * constructor builds an acceptor that tests the event's trigger type; the second builds one that
 * tests the cost type of the event's cost aspect. Constants are stored by ordinal in Bundles, so
 * their order must stay fixed.
 */
package com.cyvilio.native_tanktaler_android.core.events.filtering;

import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.ryd.utils.ArrayUtils;

public enum TypeSubFilter
{
    /**
     * With an empty typeFilters list it is accepted for any type, and with null event types its
     * acceptor accepts every event.
     */
    none(new TypeFilter[]{ }, null),

    /*
  DTC
 */
    dtc(new TypeFilter[]{TypeFilter.any, TypeFilter.warningCategory},
            new EventAspectFiltering.TriggerEventType[]{EventAspectFiltering.TriggerEventType.dtc}),

    /*
  Battery
 */
    battery(new TypeFilter[]{ TypeFilter.any, TypeFilter.warningCategory },
            new EventAspectFiltering.TriggerEventType[]
            {
                    EventAspectFiltering.TriggerEventType.battery_low, EventAspectFiltering.TriggerEventType.battery_high
            }),

    batteryLow(new TypeFilter[]{ TypeFilter.any, TypeFilter.warningCategory },
            new EventAspectFiltering.TriggerEventType[]{ EventAspectFiltering.TriggerEventType.battery_low }),

    batteryHigh(new TypeFilter[]{ TypeFilter.any, TypeFilter.warningCategory },
            new EventAspectFiltering.TriggerEventType[]{ EventAspectFiltering.TriggerEventType.battery_high }),

    /*
  Fuel costs
 */
    fuelUpCost(new TypeFilter[]{ TypeFilter.any, TypeFilter.costCategory },
            new EventAspectFiltering.TriggerEventType[]{ EventAspectFiltering.TriggerEventType.fuel_top_up }),

    /*
  Costs
 */
    parkingCost(EventAspectCost.CostType.parking),
    careCost(EventAspectCost.CostType.care),
    tiresAndPartsCost(EventAspectCost.CostType.tires_parts),
    garageCost(EventAspectCost.CostType.garage),
    taxCost(EventAspectCost.CostType.tax),
    insuranceCost(EventAspectCost.CostType.insurance),
    leasingCost(EventAspectCost.CostType.leasing),
    miscCost(EventAspectCost.CostType.other);

    /**
     * The types this sub-type may be set on; EventFilter.withSubType leaves the filter unchanged
     * when the current type is not listed.
     */
    public final TypeFilter[]                        typeFilters;
    public final EventAspectFiltering.TriggerEventType[]             eventTypes;
    public final ITypeSubFilterEventAcceptor acceptor;

    TypeSubFilter(final TypeFilter[] typeFilters, final EventAspectFiltering.TriggerEventType[] eventTypes)
    {
        this.eventTypes = eventTypes;
        this.typeFilters = typeFilters;

        this.acceptor = new ITypeSubFilterEventAcceptor()
        {
            @Override
            public boolean accepts(final Event e)
            {
                // Reads the constructor parameter, which is the same array stored in eventTypes;
                // null means no restriction.
                if (eventTypes != null)
                {
                    return ArrayUtils.contains(e.filterAspect().getEventType(), eventTypes);
                }

                return true;
            }
        };
    }

    TypeSubFilter(final EventAspectCost.CostType costType)
    {
        this.typeFilters = new TypeFilter[]{ TypeFilter.any, TypeFilter.costCategory };
        // The acceptor below does not read this array; it tests only the cost type.
        this.eventTypes = new EventAspectFiltering.TriggerEventType[]{ EventAspectFiltering.TriggerEventType.cost };

        this.acceptor = new ITypeSubFilterEventAcceptor()
        {
            @Override
            public boolean accepts(final Event e)
            {
                // Compares the enum by identity: garageCost, for example, accepts an event whose
                // cost aspect reports CostType.garage and rejects every other cost type.
                return e.costAspect().getCostType() == costType;
            }
        };
    }

    public interface ITypeSubFilterEventAcceptor
    {
        boolean accepts(Event e);
    }
}
