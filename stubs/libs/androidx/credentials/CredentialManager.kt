// Stand-in for androidx.credentials' CredentialManager as the Google sign-in (Credential Manager +
// Google ID) uses it: the library hands the request to the device's account provider (Play
// services), which isn't there, and its request never returns. The stand-in answers as a device
// without a Google account does: no credential, so the app's own error path runs.
package androidx.credentials

import android.content.Context
import androidx.credentials.exceptions.NoCredentialException

interface CredentialManager {

    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse

    companion object {
        @JvmStatic
        fun create(context: Context): CredentialManager = object : CredentialManager {
            override suspend fun getCredential(
                context: Context,
                request: GetCredentialRequest,
            ): GetCredentialResponse = throw NoCredentialException("No Google account on this device")
        }
    }
}
