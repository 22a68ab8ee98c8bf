/*
 * Builds a registration request from RegisterParams and sends it through AuthRepository, emitting
 * the one ApiResult from a cold flow, so nothing is sent until the flow is collected. The consent
 * flags become marketing-permission entries that share one legal text. A non-empty idToken selects
 * OpenID registration with a blank name and email. Otherwise name/email registration is used, with
 * blank token fields.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase

import com.cyvilio.native_tanktaler_android.core.data.model.user.MarketingName
import com.cyvilio.native_tanktaler_android.core.data.model.user.MarketingPermissionDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.RegisterRequestBodyDto
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository.AuthRepository
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.flow

class RegisterUserUseCase(
    private val authRepository: AuthRepository
) {
    operator fun invoke(params: RegisterParams) = flow {

        // Ends with zero, one or two entries, mail before push, each carrying the same legalText;
        // an empty list is sent when neither consent is given.
        val marketingPermissionsDto: MutableList<MarketingPermissionDto> = mutableListOf()
        params.consentParams.apply {
            if (consentMail) {
                marketingPermissionsDto.add(
                    MarketingPermissionDto(
                        MarketingName.PARTNER_EMAILS, params.consentParams.legalText
                    )
                )
            }
            if (consentPush) {
                marketingPermissionsDto.add(
                    MarketingPermissionDto(
                        MarketingName.PARTNER_PUSHES, params.consentParams.legalText
                    )
                )
            }
        }
        val requestBody: RegisterRequestBodyDto
        // Only emptiness is checked: idToken "" with name "Ana" sends firstName "Ana" and
        // idProvider "", while any non-empty token sends blank firstName and email.
        if (params.idToken.isNotEmpty()) {
            requestBody = RegisterRequestBodyDto(
                firstName = "",
                email = "",
                countryCode = params.countryCode,
                referrer = params.referrer ?: "app",
                registrationMethod = "openid",
                idToken = params.idToken,
                idProvider = params.idProvider,
                marketingPermissions = marketingPermissionsDto,
                extraData = params.extraData,
                voucherCode = params.voucherCode
            )
        } else {
            // registrationMethod is not passed here, so this path gets whatever default the DTO
            // constructor declares.
            requestBody = RegisterRequestBodyDto(
                firstName = params.name,
                email = params.email,
                countryCode = params.countryCode,
                referrer = params.referrer ?: "app",
                idToken = "",
                idProvider = "",
                marketingPermissions = marketingPermissionsDto,
                extraData = params.extraData,
                voucherCode = params.voucherCode
            )
        }

        // The repository call suspends inside the flow builder, so each collection registers
        // again; Success and every other ApiResult are emitted unchanged as the only value.
        when (val result = authRepository.registerUser(requestBody)) {
            is ApiResult.Success -> {
                emit(result)
            }

            else -> {
                emit(result)
            }
        }
    }

    /**
     * name and email are used only when idToken is empty, and idProvider only when it is not.
     */
    data class RegisterParams(
        val name: String,
        val email: String,
        val countryCode: String,
        val consentParams: ConsentParams,
        val idToken: String,
        val idProvider: String,
        val referrer: String?,
        val extraData: LinkedHashMap<String, String>?,
        val voucherCode: String?
    )

    data class ConsentParams(
        val consentMail: Boolean,
        val consentPush: Boolean,
        val legalText: String
    )
}
