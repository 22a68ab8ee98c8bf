package com.cyvilio.native_tanktaler_android.feature.car_details.presentation;

import androidx.annotation.NonNull;

/**
 * The actions from the car details to the follow-me and incognito screens, each carrying the car.
 */
public final class CarDetailsFragmentDirections {
	private CarDetailsFragmentDirections() {
	}

	@NonNull
	public static CarDetailsFragmentDirections$ActionHomeCarDetailsToFollowMeFragment actionHomeCarDetailsToFollowMeFragment(@NonNull String carThingId) {
		return new CarDetailsFragmentDirections$ActionHomeCarDetailsToFollowMeFragment(carThingId);
	}

	@NonNull
	public static CarDetailsFragmentDirections$ActionHomeCarDetailsToIncognitoFragment actionHomeCarDetailsToIncognitoFragment(@NonNull String carThingId) {
		return new CarDetailsFragmentDirections$ActionHomeCarDetailsToIncognitoFragment(carThingId);
	}
}
