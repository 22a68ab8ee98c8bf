/*
 * Declares an empty class with no members or constructor parameters.
 */
package com.cyvilio.native_tanktaler_android.core.common.util

class ResourcesHelper
