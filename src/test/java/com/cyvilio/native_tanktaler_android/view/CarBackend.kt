package com.cyvilio.native_tanktaler_android.view

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.profile.settings.StartupHandler
import com.cyvilio.native_tanktaler_android.awaitOnMain
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.FakeAndroidKeyStore
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import stubs.backend.BackendStub

/**
 * The backend stand-in the car tests run against (started in @BeforeClass, before any app class
 * reads its URL), the sign-in of a seeded account into the app's Session, and the calls a test
 * makes to check what the backend holds.
 */
object CarBackend {
    lateinit var backend: BackendStub
    var token: String? = null

    fun start() {
        backend = BackendStub.start(0)
        System.setProperty("ryd.backend.url", backend.baseUrl())
        token = null
    }

    fun stop() = backend.stop()

    /** Starts the app's Koin and Core as the program does and signs [email] in; returns the Core. */
    fun signIn(email: String = "driver@example.com"): Core {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FakeAndroidKeyStore.install()
        // No Android keystore under Robolectric: the storage takes its simple key algorithm.
        app.getSharedPreferences("keyStorage", Context.MODE_PRIVATE).edit().putBoolean("simple_algo", true).commit()
        if (GlobalContext.getOrNull() == null) startKoin { StartupHandler(app, 1).invoke(this) }
        val login = call("POST", "/auth/login/local", """{"email":"$email","password":"Passw0rd!"}""").asJsonObject
        token = login.get("auth_token").asString
        Session.updateLoginState(token!!, login.get("_id").asString, false, false)
        return Core.instance
    }

    /** Signs [email] in and returns the id of the account's first car once the Core has it. */
    fun signedInCar(email: String = "driver@example.com"): String {
        val core = signIn(email)
        var carId: String? = null
        awaitOnMain("the car") { carId = core.carThingIds.firstOrNull(); carId != null }
        return carId!!
    }

    /** One call to the backend, with the signed-in token. */
    fun call(method: String, path: String, json: String? = null): JsonElement {
        val request = HttpRequest.newBuilder(URI.create(backend.baseUrl() + path)).header("Content-Type", "application/json")
        token?.let { request.header("X-Txn-Auth-Token", it) }
        request.method(method, json?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
        val body = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()
        return if (body.isEmpty()) com.google.gson.JsonNull.INSTANCE else JsonParser.parseString(body)
    }
}

/** A test class that runs against the backend stand-in: started before its tests, stopped after them. */
abstract class CarBackendTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() = CarBackend.start()

        @JvmStatic
        @AfterClass
        fun stopBackend() = CarBackend.stop()
    }
}
