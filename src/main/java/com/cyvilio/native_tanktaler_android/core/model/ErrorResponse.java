package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ErrorResponse
{
	/**
	 * The server provided error code
	 */
	@JsonProperty
	public int errorCode = -1;

	/**
	 * An optional error message
	 */
	@JsonProperty
	public String message;

	/**
	 * Stays -1 when the parsed response has no errorCode field.
	 */
	public int getErrorCode()
	{
		return this.errorCode;
	}
}
