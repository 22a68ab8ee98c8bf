/*
 * Builds URL text incrementally in one StringBuilder, joining path segments with single slashes
 * and adding query parameters with encoded values. build and toString return the same current
 * text.
 */
package com.cyvilio.native_tanktaler_android.util;

import com.cyvilio.ryd.utils.RydLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder
{
	public final StringBuilder url;

	public UrlBuilder( final String baseUrl )
	{
		this.url = new StringBuilder(baseUrl);
	}

	public final void appendParam( final String key, String value )
	{
		// Example: base "/search" then ("q", "a b") gives "/search?q=a+b"; a following ("n", null)
		// gives "/search?q=a+b&n=". Only the value is encoded, never the key.
		if( this.url.indexOf("?") < 0 )
		{
			this.url.append("?");
		}
		else if( this.url.charAt(this.url.length() - 1) != '&' )
		{
			this.url.append('&');
		}
		if( value == null )
		{
			value = "";
		}

		try
		{
			value = URLEncoder.encode(value, "UTF-8");
		}
		catch( final UnsupportedEncodingException e )
		{
			// If encoding fails, the raw value is appended.
			RydLog.logError(this, "ERROR when trying to encode parameter: " + value);
			RydLog.logError(this, e.getMessage(), e);
		}

		this.url.append(key).append('=').append(value);
	}

	/** Appends one path segment, with a single slash between it and what came before. */
	public final void appendPath( final String segment )
	{
		// On an empty builder no slash is added. One leading slash is stripped from the segment,
		// so "/api" plus "/v1" gives "/api/v1".
		if( this.url.length() > 0 && this.url.charAt(this.url.length() - 1) != '/' )
		{
			this.url.append('/');
		}
		this.url.append(segment.startsWith("/") ? segment.substring(1) : segment);
	}

	public final String build()
	{
		return this.url.toString();
	}

	@Override
	public final String toString()
	{
		return this.url.toString();
	}
}
