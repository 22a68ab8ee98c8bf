/*
 * Declares one query for an SDK version number, supplied by each implementation.
 */
package com.cyvilio.native_tanktaler_android.util

interface BuildSdkProvider {
  fun getSdkVersion(): Int
}
