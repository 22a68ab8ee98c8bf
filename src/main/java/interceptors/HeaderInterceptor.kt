package interceptors

import com.cyvilio.common.api.RetrofitClientFactory
import com.cyvilio.common.api.defaultHeaders
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import okhttp3.Interceptor
import okhttp3.Response

/** Sets the app's default API headers on every Retrofit request. */
class HeaderInterceptor(private val factory: RetrofitClientFactory) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        factory.apiHeaderValuesProvider.defaultHeaders().forEach { builder.header(it.key, it.value) }
        // The session's token, as the app's other clients send it.
        Session.authToken?.let { builder.header("X-Txn-Auth-Token", it) }
        return chain.proceed(builder.build())
    }
}
