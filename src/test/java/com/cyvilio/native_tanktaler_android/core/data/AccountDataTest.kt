/*
 * Signs in through ProfileTestApp, then adds an enabled "showOnboardingScreen" feature to the
 * driver's account at the backend, so the features stored at sign-in lack it. With refresh false,
 * loadAccountFeatures answers from the database without the new feature; with refresh true it
 * fetches and returns it, and a later call with a null account id also finds it. Logout must then
 * clear the login state and empty the account, account feature and news tables.
 */
package com.cyvilio.native_tanktaler_android.core.data

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureDto
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LogoutUserUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.ProfileTestApp
import com.cyvilio.network.common.model.ApiResult
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in account and its features: kept in the app's database, served from it until refreshed, wiped at logout. */
@RunWith(RobolectricTestRunner::class)
class AccountDataTest : ProfileTestApp() {

    @Test
    fun accountFeaturesComeFromTheDatabaseUntilRefreshedAndLogoutWipesThem() {
        signIn()
        val accountId = Session.userPair!!.first!!.firstAccountId
        val accounts = koin<AccountRepository>()
        val database = koin<RydDatabase>()
        // Added after sign-in, so only a refresh from the backend can bring this feature in.
        backend.addAccountFeature(backend.userIdForToken(Session.authToken), JsonObject().apply {
            addProperty("feature", "showOnboardingScreen")
            addProperty("status", "ENABLED")
        })
        // The cast to Success makes an error result fail the test with a ClassCastException.
        fun ApiResult<List<AccountFeatureDto>, *>.features() = (this as ApiResult.Success).data.map { it.feature }

        runBlocking(Dispatchers.IO) {
            assertEquals(accountId, (accounts.loadAccount(accountId, false) as ApiResult.Success).data.id)
            // Without refresh the stored features are served, which predate the new one.
            assertFalse("showOnboardingScreen" in accounts.loadAccountFeatures(accountId, false).features())
            assertTrue("showOnboardingScreen" in accounts.loadAccountFeatures(accountId, true).features())
            // After the refresh, a call with a null account id also returns the new feature.
            assertTrue("showOnboardingScreen" in accounts.loadAccountFeatures(null, false).features())

            // Logout runs in the same blocking block so the table checks below see its effect.
            koin<LogoutUserUseCase>()().first()

            assertFalse(Session.authData.isLoggedIn)
            assertTrue(database.accountDao.getAllAccounts().isEmpty())
            assertTrue(database.accountFeatureDao.getAllAccountFeatures().isEmpty())
            assertTrue(database.newsDao.getAllNews().isEmpty())
        }
    }
}
