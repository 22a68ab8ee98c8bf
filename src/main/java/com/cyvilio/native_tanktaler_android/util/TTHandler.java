/*
 * A Handler that guards every dispatched message: exceptions and errors thrown by callbacks are
 * logged instead of propagating out of the looper. postWeak schedules a job through a wrapper that
 * holds it weakly, so a pending delay does not keep the job alive.
 */
package com.cyvilio.native_tanktaler_android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class TTHandler
extends Handler
{
	static
	{
		new AtomicInteger();
	}

	public TTHandler()
	{
	}

	public TTHandler( final Looper looper )
	{
		super(looper);
	}


	public final Runnable postWeak( final Runnable job, final long delay )
	{
		final WeakRunnableContainer container = new WeakRunnableContainer(job);
		// postDelayed returns false when the message could not be queued, so null tells the caller
		// nothing was scheduled. The returned container is what to pass to removeCallbacks, since
		// the handler holds the container and not the job.
		if( !this.postDelayed(container, delay) )
		{
			return null;
		}
		return container;
	}

	@Override
	public final void dispatchMessage( final Message message )
	{
		try
		{
			super.dispatchMessage(message);
		}
		catch( final Throwable t )
		{
			RydLog.logError(this, t.getMessage(), t);
			RydLog.logError(this, "Error when dispatching message " + message, t);
		}
	}

	public static class WeakRunnableContainer
	implements Runnable
	{
		/**
		 * The caller must keep its own strong reference to the job until it runs; otherwise it may
		 * be collected and skipped.
		 */
		public final WeakReference<Runnable> runnableRef;
		public final String description;

		public WeakRunnableContainer( final Runnable runnable )
		{
			this.runnableRef = new WeakReference<>(runnable);
			// Captured up front because the runnable may already be gone when run needs to log it.
			this.description = runnable.toString();
		}

		@Override
		public final void run()
		{
			final Runnable runnable = this.runnableRef.get();
			if( runnable == null )
			{
				RydLog.logWarning(this, "Not running weak job " + this.description + ": Already cleaned up.");
				return;
			}
			try
			{
				runnable.run();
			}
			catch( final Exception ex )
			{
				RydLog.logError(this, "Error when running job " + this.description, ex);
			}
		}
	}
}
