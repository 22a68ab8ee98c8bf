package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents an individual free form message.
 *
 */
public class Message
{
	/**
	 * Message id
	 */
	@JsonProperty( "id" )
	public int id;
	/**
	 * Message text
	 */
	@JsonProperty
	public ServerText message;

	/**
	 * Being a primitive, id reads 0 when the JSON has no "id".
	 */
	public int getId()
	{
		return this.id;
	}

	public ServerText getMessage()
	{
		return this.message;
	}
}
