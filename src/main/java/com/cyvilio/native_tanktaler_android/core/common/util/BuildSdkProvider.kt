/*
 * Declares an empty interface with no members for implementers to satisfy.
 */
package com.cyvilio.native_tanktaler_android.core.common.util

interface BuildSdkProvider
