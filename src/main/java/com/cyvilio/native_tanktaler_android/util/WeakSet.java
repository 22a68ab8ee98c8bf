/*
 * A Set whose elements are held by weak references in a list, so membership does not keep them
 * alive. Lookup is a linear scan by equals. Each scan that walks the list also drops cleared
 * references, so size and isEmpty count only elements still reachable. Iteration and toArray work
 * on a fresh snapshot of strong references.
 */
package com.cyvilio.native_tanktaler_android.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class WeakSet<T> implements Set<T>
{
	public final ArrayList<WeakReference<T>> refs = new ArrayList<>();

	@Override
	public final boolean add( final T element )
	{
		// A null element passes this check, but its reference reads as null from the start, so it
		// is dropped at the next scan and never counts.
		if( this.contains(element) )
		{
			return false;
		}
		this.refs.add(new WeakReference<>(element));
		return true;
	}

	@Override
	public final boolean addAll( final Collection<? extends T> collection )
	{
		boolean changed = false;
		for( final T element : collection )
		{
			changed |= this.add(element);
		}
		return changed;
	}

	@Override
	public final void clear()
	{
		this.refs.clear();
	}

	@Override
	public final boolean contains( final Object element )
	{
		// Scans backward so removing a cleared entry does not skip the next index.
		for( int i = this.refs.size() - 1; i >= 0; --i )
		{
			final T value = this.refs.get(i).get();
			if( value == null )
			{
				this.refs.remove(i);
			}
			else if( value.equals(element) )
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean containsAll( final Collection<?> collection )
	{
		final Iterator iterator = collection.iterator();
		while( iterator.hasNext() )
		{
			if( !this.contains(iterator.next()) )
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean isEmpty()
	{
		this.purge();
		return this.refs.isEmpty();
	}

	@Override
	public final Iterator<T> iterator()
	{
		// Removing through this iterator changes only the snapshot, never the set.
		return this.liveElements().iterator();
	}

	public final void purge()
	{
		for( int i = this.refs.size() - 1; i >= 0; --i )
		{
			if( this.refs.get(i).get() == null )
			{
				this.refs.remove(i);
			}
		}
	}

	public final ArrayList<T> liveElements()
	{
		// The snapshot lists the newest elements first, because the scan runs from the end of the
		// list; size() purges before sizing it.
		final ArrayList<T> results = new ArrayList<>(this.size());
		for( int i = this.refs.size() - 1; i >= 0; --i )
		{
			final T item = this.refs.get(i).get();
			if( item == null )
			{
				this.refs.remove(i);
			}
			else
			{
				results.add(item);
			}
		}
		return results;
	}

	@Override
	public final boolean remove( final Object element )
	{
		for( int i = this.refs.size() - 1; i >= 0; --i )
		{
			final T value = this.refs.get(i).get();
			if( value == null )
			{
				this.refs.remove(i);
			}
			else if( value.equals(element) )
			{
				this.refs.remove(i);
				// Returns at the first equal element found, scanning from the newest entry.
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean removeAll( final Collection<?> collection )
	{
		boolean changed = false;
		final Iterator<?> iterator = collection.iterator();
		while( iterator.hasNext() )
		{
			changed |= this.remove(iterator.next());
		}
		return changed;
	}

	@Override
	public final boolean retainAll( final Collection<?> collection )
	{
		boolean changed = false;
		for( int i = this.refs.size() - 1; i >= 0; --i )
		{
			final T value = this.refs.get(i).get();
			if( value == null )
			{
				this.refs.remove(i);
			}
			else if( !collection.contains(value) )
			{
				this.refs.remove(i);
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public final int size()
	{
		this.purge();
		return this.refs.size();
	}

	@Override
	public final Object[] toArray()
	{
		return this.liveElements().toArray();
	}

	@Override
	public final <T1> T1[] toArray( final T1[] array )
	{
		return this.liveElements().toArray(array);
	}
}
