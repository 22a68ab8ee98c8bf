/*
 * Annotation applied to NetworkRequestBuilder; it declares no members or targets.
 */
package com.cyvilio.network.common.model

annotation class NetworkRequestDsl
