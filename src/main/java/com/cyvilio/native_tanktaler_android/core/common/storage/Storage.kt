/*
 * An empty abstract base that MainStorage extends.
 */
package com.cyvilio.native_tanktaler_android.core.common.storage

abstract class Storage
