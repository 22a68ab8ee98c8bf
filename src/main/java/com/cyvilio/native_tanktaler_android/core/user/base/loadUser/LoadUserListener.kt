/*
 * Marker interface that declares no members, so it carries no callbacks.
 */
package com.cyvilio.native_tanktaler_android.core.user.base.loadUser

interface LoadUserListener
