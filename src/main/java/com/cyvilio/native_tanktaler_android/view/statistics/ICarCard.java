package com.cyvilio.native_tanktaler_android.view.statistics;

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;

/**
 * A card of the car dashboard (CarDetailsActivity). The host binds its views once after inflating
 * it, attaches it to the current car, and then moves it between paused, resumed and on screen.
 */
public interface ICarCard {

	/** Binds the card's views; the host calls it once, right after inflating the card. */
	default void bindViews() {
	}

	void attach(CarDetailsActivity activity, CarThing thing);

	/** The card left the screen (it stays resumed). */
	void detach();

	void onResume();

	void onPause();

	/** The card came on screen. */
	void refresh();

	default boolean hasPosition() {
		return false;
	}

	default boolean isCollapsible() {
		return false;
	}

	default boolean usesCustomHeader() {
		return false;
	}

	default boolean usesDarkText() {
		return false;
	}

	default boolean hasLightBackground() {
		return true;
	}

	default boolean isPartnerTileEnabled() {
		return false;
	}

	default boolean isSettingsAvailable() {
		return false;
	}

	default void onCardClicked() {
	}

	/** Cards that redraw from the core's data on resume. */
	default void refreshData() {
	}

	default void updateData() {
	}

	default void refreshContent() {
	}
}
