/*
 * Describes one navigation action for the Jetpack Navigation component. It holds a single
 * carThingId argument in a map, reports a fixed action id, and copies the argument into a Bundle
 * when navigation reads getArguments. Equality and hashing depend only on carThingId, so two
 * instances with the same id compare equal.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.cyvilio.native_tanktaler_android.R;

import java.util.HashMap;

public class MainMapFragmentDirections$ActionHomeMapToEasyParkNow
implements NavDirections
{
	/**
	 * Raw map keyed by argument name. The constructor always puts carThingId, even a null one, so
	 * containsKey is true for every instance built through it.
	 */
	public final HashMap arguments = new HashMap();

	@Override
	public final int getActionId()
	{
		return R.id.action_home_map_to_easy_park_now;
	}

	@Override
	public final boolean equals(final Object object)
	{
		if( this == object )
		{
			return true;
		}

		if( object == null || ((MainMapFragmentDirections$ActionHomeMapToEasyParkNow)this).getClass() != object.getClass() )
		{
			return false;
		}

		final MainMapFragmentDirections$ActionHomeMapToEasyParkNow other = (MainMapFragmentDirections$ActionHomeMapToEasyParkNow)object;

		final boolean containsKey = ((MainMapFragmentDirections$ActionHomeMapToEasyParkNow)this).arguments.containsKey("carThingId");
		final boolean containsKey2 = other.arguments.containsKey("carThingId");
		// Key presence is compared before the value, so a missing key and a stored null are told
		// apart.
		if( !containsKey != !containsKey2 )
		{
			return false;
		}

		return ((MainMapFragmentDirections$ActionHomeMapToEasyParkNow)this).getCarThingId() != null ? ((MainMapFragmentDirections$ActionHomeMapToEasyParkNow)this).getCarThingId().equals(other.getCarThingId()) : (other.getCarThingId() == null);
	}

	public MainMapFragmentDirections$ActionHomeMapToEasyParkNow( final String carThingId )
	{
		this.arguments.put("carThingId", carThingId);
	}

	@Override
	public final Bundle getArguments()
	{
		final Bundle bundle = new Bundle();
		if( ((MainMapFragmentDirections$ActionHomeMapToEasyParkNow)this).arguments.containsKey("carThingId") )
		{
			// A null carThingId is still written to the bundle, as a null string.
			bundle.putString("carThingId", (String)((MainMapFragmentDirections$ActionHomeMapToEasyParkNow)this).arguments.get("carThingId"));
		}
		return bundle;
	}

	public final String getCarThingId()
	{
		return (String)((MainMapFragmentDirections$ActionHomeMapToEasyParkNow)this).arguments.get("carThingId");
	}

	@Override
	public final int hashCode()
	{
		int n = 1;
		n = n * 31 + ((this.getCarThingId() != null) ? this.getCarThingId().hashCode() : 0);
		// Example: with a null carThingId, n is 31 after the first step and then 31*31 plus this
		// constant, the same for every null-id instance.
		n = n * 31 + 2131361864;
		return n;
	}

	@Override
	public final String toString()
	{
		return new StringBuilder("ActionHomeMapToEasyParkNow(actionId=").append(R.id.action_home_map_to_easy_park_now).append("){carThingId=").append(this.getCarThingId()).append("}").toString();
	}
}
