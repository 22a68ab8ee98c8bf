/*
 * Holds a suggestion type string with its candidate values, and maps that string onto
 * AutoSuggestionType.
 */
package com.cyvilio.native_tanktaler_android.core.model;

public class AutoSuggestion
{
	public String[] values;

	public String type;

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String[] getValues()
	{
		return values;
	}

	public void setValues(String[] values)
	{
		this.values = values;
	}

	public AutoSuggestionType getTypeEnum()
	{
		// A null type throws NullPointerException in this switch, while any other unmatched string
		// falls through to return null.
		switch (type)
		{
			case "businessPartner":
				return AutoSuggestionType.BUSINESSPARTNER;
			case "reason":
				return AutoSuggestionType.REASON;
		}

		return null; // unknown type
	}
}
