/*
 * An empty interface that declares no callbacks of its own.
 */
package com.cyvilio.native_tanktaler_android.core.things.base

interface LoadDtcsListener
