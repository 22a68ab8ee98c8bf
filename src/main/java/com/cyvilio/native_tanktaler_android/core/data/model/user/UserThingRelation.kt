/*
 * Parcelable reference holding only an id, so it can be passed between Android components.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class UserThingRelation(val id: String) : Parcelable
