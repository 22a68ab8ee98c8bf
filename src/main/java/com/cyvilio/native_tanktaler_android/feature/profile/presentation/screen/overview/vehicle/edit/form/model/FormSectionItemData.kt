/*
 * Sealed base for the form item kinds, so callers can match on them exhaustively.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.edit.form.model

sealed class FormSectionItemData
