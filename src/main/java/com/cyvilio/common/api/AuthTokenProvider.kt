/*
 * Declares one method that returns an authentication token as a string.
 */
package com.cyvilio.common.api

interface AuthTokenProvider {

    fun getAuthToken(): String
}
