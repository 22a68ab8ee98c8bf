package com.cyvilio.common.api

import com.google.gson.TypeAdapterFactory

import java.lang.reflect.Type

interface RestClientFactory {

    /**
     * Creates a new retrofit service based on the Retrofit2 library.
     *
     * @param serviceClass [Class] implementing the Retrofit service interface
     * @param typeAdapters varargs of pairs containing the [Type] to map and the
     * actual [com.google.gson.TypeAdapter]
     *
     * @return [serviceClass] implementation
     */
    fun <T> createService(serviceClass: Class<T>, vararg typeAdapters: Pair<Type, Any>): T

    /**
     * A variant of createService that registers one Gson TypeAdapterFactory; the adapter may be
     * null.
     */
    fun <T> createServiceWithAdapter(serviceClass: Class<T>, adapter: TypeAdapterFactory?): T
}
