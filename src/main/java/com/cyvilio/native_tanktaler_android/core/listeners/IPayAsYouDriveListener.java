package com.cyvilio.native_tanktaler_android.core.listeners;

/** Hears that a car's pay-as-you-drive data (monthly costs, loading state) changed. */
public interface IPayAsYouDriveListener {
    void onPayAsYouDriveUpdated();
}
