/*
 * Lists the HTTP methods a request may use, each mapped to Ktor's HttpMethod.
 */
package com.cyvilio.network.common.model

import io.ktor.http.HttpMethod

enum class NetworkMethod(private val value: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    PATCH("PATCH"),
    DELETE("DELETE"),
    HEAD("HEAD"),
    OPTIONS("OPTIONS"),
    ;

    /**
     * The when has no else branch, so a new constant must be mapped here to compile.
     */
    internal fun toKtorHttpMethod(): HttpMethod = when (this) {
        GET -> HttpMethod.Get
        POST -> HttpMethod.Post
        PUT -> HttpMethod.Put
        PATCH -> HttpMethod.Patch
        DELETE -> HttpMethod.Delete
        HEAD -> HttpMethod.Head
        OPTIONS -> HttpMethod.Options
    }
}
