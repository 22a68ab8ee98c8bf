/*
 * An interface with no members, which a class can implement as a marker.
 */
package com.cyvilio.rydpaysdk.station_flows

interface OrderHistoryFlow
