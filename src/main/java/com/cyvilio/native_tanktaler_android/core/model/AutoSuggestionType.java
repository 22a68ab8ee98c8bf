/*
 * Enum whose constants Gson reads from the JSON strings "reason" and "businessPartner".
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.google.gson.annotations.SerializedName;

public enum AutoSuggestionType
{
	@SerializedName("reason")
	REASON,

	@SerializedName("businessPartner")
	BUSINESSPARTNER
}
