/*
 * Maps a car avatar's model to its base and overlay drawable resources, and lifts dark colors to a
 * minimum HSV brightness using one static scratch array. A null avatar or an unlisted model falls
 * back to the third limousine artwork.
 */
package com.cyvilio.native_tanktaler_android.view.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar;

import java.util.HashMap;

public class CarAvatarRenderTask extends AsyncTask<Void, Void, Bitmap>
{
	/**
	 * Scratch array shared by every ensureMinimumBrightness call. Each call overwrites all three
	 * entries: hue, saturation and value.
	 */
	public static final float[] hsvBuffer = new float[3];

	static
	{
		new HashMap<>(6);
	}

	public static int getCarAvatarDrawable(final CarAvatar avatar)
	{
		// A null avatar is treated as limo3, so it gets the same drawable as the default branch.
		final CarAvatar.Model model = (avatar != null) ? avatar.getModelImage() : CarAvatar.Model.limo3;
		switch (model)
		{
		case limo1:
			return R.drawable.ic_car_limousine1;
		case limo2:
			return R.drawable.ic_car_limousine2;
		case limo3:
			return R.drawable.ic_car_limousine3;
		case small1:
			return R.drawable.ic_car_small1;
		case small2:
			return R.drawable.ic_car_small2;
		// Motorcycles reuse the small3 artwork, here and in the overlay mapping.
		case motorcycle:
			return R.drawable.ic_car_small3;
		case sporty:
			return R.drawable.ic_car_sporty;
		case suv:
			return R.drawable.ic_car_suv;
		case hotrod:
			return R.drawable.ic_car_hotrod_main;
		default:
			return R.drawable.ic_car_limousine3;
		}
	}

	public static int getCarAvatarOverlayDrawable(final CarAvatar avatar)
	{
		final CarAvatar.Model model = (avatar != null) ? avatar.getModelImage() : CarAvatar.Model.limo3;
		switch (model)
		{
		case limo1:
			return R.drawable.ic_car_limousine1_overlay;
		case limo2:
			return R.drawable.ic_car_limousine2_overlay;
		case limo3:
			return R.drawable.ic_car_limousine3_overlay;
		case small1:
			return R.drawable.ic_car_small1_overlay;
		case small2:
			return R.drawable.ic_car_small2_overlay;
		case motorcycle:
			return R.drawable.ic_car_small3_overlay;
		case sporty:
			return R.drawable.ic_car_sporty_overlay;
		case suv:
			return R.drawable.ic_car_suv_overlay;
		case hotrod:
			return R.drawable.ic_car_hotrod_overlay;
		default:
			return R.drawable.ic_car_limousine3_overlay;
		}
	}

	public static int ensureMinimumBrightness(final int color)
	{
		final float[] hsv = hsvBuffer;

		Color.colorToHSV(color, hsv);

		// Only the value channel is raised; hue and saturation stay. For example, pure black
		// (value 0) comes back as a gray of value 0.33, while any color already at 0.33 or above
		// is returned exactly as passed, alpha included.
		final float minValue = 0.33F;
		if (hsv[2] < minValue)
		{
			hsv[2] = minValue;
			// HSVToColor without an alpha argument yields an opaque color, so a raised color loses
			// the input's alpha.
			return Color.HSVToColor(hsv);
		}
		else
		{
			return color;
		}
	}

	@Override
	protected Bitmap doInBackground(final Void... voids)
	{
		throw new AbstractMethodError();
	}
}
