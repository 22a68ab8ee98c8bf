/*
 * Jackson-mapped service status holding the service name, environment, a numeric state code, a
 * state message and one-time messages, with value equality. equals and hashCode compare only
 * stateCode, environment, service and stateMessage and ignore oneTimeMessages, so two statuses
 * that differ only in their messages are equal and share a hash. stateCode is stored as a plain
 * int rather than as a Code, and the nested Code enum pairs OK with 200 and MAINTENANCE with 503.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;

/**
 * Represents the current status of the server service.
 *
 */
public class ServerStatus
{
	/**
	 * Each constant keeps its integer in statusCode, and getIntValue returns that same value; for
	 * example, MAINTENANCE gives 503.
	 */
	public enum Code
	{
		OK( 200 ),
		MAINTENANCE( 503 );

		Code( int statusCode )
		{
			this.statusCode = statusCode;
		}

		public final int statusCode;

		public int getIntValue()
		{
			return this.statusCode;
		}
	}

	/**
	 * Name of the service
	 */
	@JsonProperty
	public String service;
	/**
	 * Environment of the service
	 */
	@JsonProperty
	public String environment;
	/**
	 * Status code
	 */
	@JsonProperty
	public int stateCode;
	/**
	 * State message
	 */
	@JsonProperty
	public ServerText stateMessage;
	/**
	 * Collection with free form messages
	 */
	@JsonProperty
	public Collection<Message> oneTimeMessages;

	public String getEnvironment()
	{
		return this.environment;
	}

	public Collection<Message> getOneTimeMessages()
	{
		return this.oneTimeMessages;
	}

	public String getService()
	{
		return this.service;
	}

	public int getStateCode()
	{
		return this.stateCode;
	}

	public ServerText getStateMessage()
	{
		return this.stateMessage;
	}

	public void setEnvironment( final String environment )
	{
		this.environment = environment;
	}

	public void setOneTimeMessages( final Collection<Message> oneTimeMessages )
	{
		this.oneTimeMessages = oneTimeMessages;
	}

	public void setService( final String service )
	{
		this.service = service;
	}

	public void setStateCode( final int stateCode )
	{
		this.stateCode = stateCode;
	}

	public void setStateMessage( final ServerText stateMessage )
	{
		this.stateMessage = stateMessage;
	}

	@Override
	public boolean equals( final Object o )
	{
		if ( this == o ) {
			return true;
		} else if ( o == null || ServerStatus.class != o.getClass() ) {
			return false;
		} else {
			final ServerStatus that = (ServerStatus)o;
			if ( this.stateCode != that.stateCode ) {
				return false;
			} else {
				// Each of these null-aware checks treats two nulls as equal and a null against a
				// non-null as unequal.
				if ( this.environment != null ? !this.environment.equals( that.environment ) : that.environment != null ) {
					return false;
				} else if ( this.service != null ? !this.service.equals( that.service ) : that.service != null ) {
					return false;
				} else {
					if ( this.stateMessage != null ? !this.stateMessage.equals( that.stateMessage ) : that.stateMessage != null ) {
						return false;
					} else {
						return true;
					}
				}
			}
		}
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal objects get equal hashes; a null field
		// adds 0 before the next multiply by 31.
		int result = this.stateMessage != null ? this.stateMessage.hashCode() : 0;
		result = 31 * result + (this.service != null ? this.service.hashCode() : 0);
		result = 31 * result + (this.environment != null ? this.environment.hashCode() : 0);
		result = 31 * result + this.stateCode;
		return result;
   }

	@Override
	public String toString()
	{
		// stateMessage and oneTimeMessages are left out of the text.
		return "ServerStatus{" + "service=\'" + this.service + '\'' + ", environment=\'" + this.environment + '\'' + ", stateCode=" +
			   this.stateCode + '}';
	}
}
