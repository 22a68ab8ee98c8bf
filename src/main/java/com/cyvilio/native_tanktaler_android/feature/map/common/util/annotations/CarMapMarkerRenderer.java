/*
 * Renders car map-marker bitmaps off the main thread and shares them through a cache. A RenderTask
 * draws a shadow circle, a fitted and optionally tinted vector avatar, and an optional overlay
 * onto a square bitmap. Back on the main thread it stores the result in the static bitmapCache
 * under a key built from size class, icon and tint. It then notifies every live listener through
 * the ListenerList. Listeners only get a bare onRendered call, so they must look up the cache
 * themselves.
 */
package com.cyvilio.native_tanktaler_android.feature.map.common.util.annotations;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.util.ListenerList;
import com.cyvilio.native_tanktaler_android.view.util.CarAvatarRenderTask;
import com.cyvilio.ryd.utils.RydLog;

import java.util.HashMap;

public class CarMapMarkerRenderer
{
	/**
	 * Static, so the cache is shared by every renderer instance; a failed render stores null under
	 * its key.
	 */
	public static HashMap<String, Bitmap>                       bitmapCache   = new HashMap<>();
	public final  Resources                                     resources;
	/**
	 * onPostExecute removes an entry here under the same key it uses for bitmapCache, and only
	 * after a successful render.
	 */
	public        HashMap<String, RenderTask>                   renderTasks   = new HashMap<>();
	public        ListenerList<IMapMarkerRenderListener>        listeners     = new ListenerList<>();
	/**
	 * One shared visitor, so every finished task triggers the same onRendered call on each live
	 * listener.
	 */
	public        ListenerList.IVisitor<IMapMarkerRenderListener> listenerVisitor = new ListenerList.IVisitor<IMapMarkerRenderListener>()
	{

		@Override
		public final void visit(final IMapMarkerRenderListener listener)
		{
			listener.onRendered();
		}
	};

	public CarMapMarkerRenderer( final Resources resources )
	{
		this.resources = resources;
	}

	public interface IMapMarkerRenderListener
	{
		void onRendered();
	}

	/**
	 * Inner class, so each task reads the resources of its enclosing renderer. For overlayRes and
	 * tintColor, -1 means none. primary selects the primary size and padding dimensions instead of
	 * the secondary ones.
	 */
	public class RenderTask extends AsyncTask<Void, Integer, Bitmap>
	{
		public final int     iconRes;
		public final int     overlayRes;
		public final int     tintColor;
		public final boolean primary;

		public RenderTask( final int iconRes, final int overlayRes, final int tintColor, final boolean primary )
		{
			this.iconRes = iconRes;
			this.overlayRes = overlayRes;
			this.tintColor = tintColor;
			this.primary = primary;
		}

		/**
		 * Fit a drawable inside a square with a given padding
		 * The drawable will be kept proportional.
		 * You can apply the resulting rect with drawable.setBounds(result_rect)
		 *
		 * @param size   Size of the antecedent bounding rect (Square)
		 * @param padding Padding in absolute numbers
		 * @param drawable The drawable to fit
		 * @return Rect object that is fit for the drawable
		 */
		public static Rect fitDrawableBounds(final int size, final int padding, final VectorDrawableCompat drawable)
		{
			final int   drawableHeight = drawable.getIntrinsicHeight();
			final int   drawableWidth  = drawable.getIntrinsicWidth();
			final float avatarRatio    = (float)drawableWidth / drawableHeight;

			final Rect drawableRect = new Rect(padding, padding, size - padding, size - padding);

			// Example: size 100 and padding 10 give an 80x80 rect. A 48x24 drawable has ratio 2,
			// so diff = (80 - 80/2)/2 = 20, and the rect becomes top 30, bottom 70: an 80x40 area
			// centred vertically.
			if( avatarRatio > 1 )
			{
				// landscape
				final float diff = (drawableRect.height() - (drawableRect.width() / avatarRatio)) / 2;
				// A fractional diff is truncated toward zero by the compound assignment, so the
				// rect can end up one pixel larger than the exact fit.
				drawableRect.top += diff;
				drawableRect.bottom -= diff;
			}
			else
			{
				// portrait (or square)
				final float diff = (drawableRect.width() - (drawableRect.height() * avatarRatio)) / 2;
				drawableRect.left += diff;
				drawableRect.right -= diff;
			}

			return drawableRect;
		}

		@Override
		public final Bitmap doInBackground( final Void... params )
		{
			Bitmap bitmap = null;

			try
			{

				final int dimen;
				if( primary )
				{
					dimen = resources.getDimensionPixelSize(R.dimen.map_marker_car_size);
				}
				else
				{
					dimen = resources.getDimensionPixelSize(R.dimen.map_marker_car_size_secondary);
				}

				final int padding;
				if( primary )
				{
					padding = resources.getDimensionPixelSize(R.dimen.car_marker_padding);
				}
				else
				{
					padding = resources.getDimensionPixelSize(R.dimen.car_marker_padding_secondary);
				}

				// ARGB_8888 keeps an alpha channel, so after eraseColor(0) everything not painted
				// below stays transparent on the map.
				final Bitmap markerBitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
				markerBitmap.eraseColor(0);

				final Canvas canvas = new Canvas(markerBitmap);

				// draw the shadow
				Drawable shadowDrawable;
				if( primary )
				{
					shadowDrawable = ResourcesCompat.getDrawable(resources, R.drawable.shadow_circle_lightblack, null);
				}
				else
				{
					shadowDrawable = ResourcesCompat.getDrawable(resources, R.drawable.shadow_circle_lightblack, null);
				}

				// The shadow fills the whole square and is drawn first, so the avatar and overlay
				// paint over it.
				shadowDrawable.setBounds(0, 0, dimen, dimen);
				shadowDrawable.draw(canvas);

				final VectorDrawableCompat avatarDrawable = VectorDrawableCompat.create(resources, iconRes, null);

				RydLog.logVerbose(this, "Created Avatar Drawable");

				VectorDrawableCompat overlayDrawable = null;

				if( overlayRes != -1 )
				{
					overlayDrawable = VectorDrawableCompat.create(resources, overlayRes, null);
				}
				else
				{
					RydLog.logVerbose(this, "Skipping overlay creation");
				}

				// The avatar and overlay share this one rect, so the overlay lines up with the
				// avatar's fitted area whatever its own proportions.
				final Rect drawableRect = fitDrawableBounds(dimen, padding, avatarDrawable);

				avatarDrawable.setBounds(drawableRect);

				if( tintColor != -1 )
				{
					// MULTIPLY scales the avatar's colours by the tint, which is first passed
					// through CarAvatarRenderTask.ensureMinimumBrightness.
					avatarDrawable.setColorFilter(new PorterDuffColorFilter(CarAvatarRenderTask.ensureMinimumBrightness(tintColor), PorterDuff.Mode.MULTIPLY));
				}
				else
				{
					RydLog.logVerbose(this, "Skipping color tinting");
				}

				avatarDrawable.draw(canvas);

				if( overlayDrawable != null )
				{
					overlayDrawable.setBounds(drawableRect);
					overlayDrawable.draw(canvas);
				}

				// only hand out the bitmap once it has been fully drawn
				bitmap = markerBitmap;
			}
			catch( final Exception e )
			{
				// Any exception leaves bitmap null, and onPostExecute still caches that null.
				RydLog.logError(this, "Could not parse create marker image for " + iconRes);
				RydLog.logError(this, e.getMessage(), e);
			}

			return bitmap;
		}

		@Override
		public final void onPostExecute( final Bitmap bitmap )
		{
			// Example: a primary task with iconRes 5 and tintColor -1 yields the key "O|5-1"; a
			// secondary one yields "o|5-1".
			final String hashKey = new StringBuilder().append(primary ? "O|" : "o|").append(iconRes).append(tintColor).toString();

			bitmapCache.put(hashKey, bitmap);

			// A failed task stays, so the same render is not started again.
			if( bitmap != null )
				renderTasks.remove(hashKey);

			// visitAll posts the notification, so listeners run on a later handler turn, not
			// inside onPostExecute.
			listeners.visitAll(listenerVisitor);
		}
	}

}
