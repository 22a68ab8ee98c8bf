/*
 * Converts an account DTO into the domain Account in one pass: id, things, legacy sponsors and
 * update timestamp are copied unchanged, while a null current balance becomes 0.
 */
package com.cyvilio.native_tanktaler_android.core.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.account.AccountDto
import com.cyvilio.native_tanktaler_android.core.domain.model.Account

internal object AccountDtoMapper {

    fun transform(accountDto: AccountDto): Account {
        return Account(
            id = accountDto.id,
            things = accountDto.things,
            currentBalance = accountDto.currentBalance ?: 0,
            legacySponsors = accountDto.legacySponsors,
            lastUpdateTimeStamp = accountDto.lastUpdateTimeStamp
        )
    }
}
