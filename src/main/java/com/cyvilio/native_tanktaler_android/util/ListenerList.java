/*
 * Keeps listeners through weak references, so registering does not keep them alive, and prunes
 * cleared entries as it scans. Notifications go through visitAll, which runs the visitor later on
 * the handler rather than in the caller's frame.
 */
package com.cyvilio.native_tanktaler_android.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ListenerList<T>
{
	public final ArrayList<WeakReference<T>> listeners = new ArrayList<>();
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the list,
	 * so visits run on that thread.
	 */
	public final TTHandler                   handler   = new TTHandler();

	public final void add( final T listener )
	{
		// Scans from the end so removing a dead entry does not shift the indices still to be
		// visited. Identity (==), not equals, decides duplicates.
		for( int i = this.listeners.size() - 1; i >= 0; --i )
		{
			final T value = this.listeners.get(i).get();
			if( value == null )
			{
				this.listeners.remove(i);
			}
			else if( value == listener )
			{
				return;
			}
		}
		this.listeners.add(new WeakReference<>(listener));
	}

	public final int countLive()
	{
		int i   = this.listeners.size() - 1;
		int len = 0;
		while( i >= 0 )
		{
			if( this.listeners.get(i).get() == null )
			{
				this.listeners.remove(i);
			}
			else
			{
				++len;
			}
			--i;
		}
		return len;
	}

	public final void remove( final T listener )
	{
		for( int i = this.listeners.size() - 1; i >= 0; --i )
		{
			final T value = this.listeners.get(i).get();
			if( value == null )
			{
				this.listeners.remove(i);
			}
			else if( value == listener )
			{
				this.listeners.remove(i);
			}
		}
	}

	/**
	 * Visits every listener that is still alive, asynchronously on the handler.
	 */
	public final void visitAll( final IVisitor<T> visitor )
	{
		this.handler.postDelayed(new Runnable()
		{
			@Override
			public final void run()
			{
				// Copies the list so an add or remove during a visit does not disturb this loop.
				// Dead entries are dropped from the copy only.
				final ArrayList<WeakReference<T>> list = new ArrayList<>(ListenerList.this.listeners);
				int size = list.size();
				while( --size >= 0 )
				{
					final T value = list.get(size).get();
					if (value == null)
					{
						list.remove(size);
					}
					else
					{
						visitor.visit(value);
					}
				}
			}
		}, 1L);
	}

	public interface IVisitor<T>
	{
		void visit( T item );
	}
}
