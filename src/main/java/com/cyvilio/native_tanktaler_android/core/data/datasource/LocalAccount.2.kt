package com.cyvilio.native_tanktaler_android.core.data.datasource

import com.cyvilio.native_tanktaler_android.core.data.model.account.AccountThingRelation
import com.cyvilio.native_tanktaler_android.core.data.model.account.LegacySponsor
import com.cyvilio.native_tanktaler_android.core.domain.model.Account

/**
 * Local representation of an [Account].
 *
 * @property id Account id.
 * @property things Relation between account and things.
 * @property legacySponsors If the account is sponsored, it specifies sponsor features.
 * @property currentBalance Amount of money.
 *
 * @property lastUpdateTimeStamp The last time when this entity was updated.
 *
 * @see LegacySponsor
 */
data class LocalAccount(
    val id: String,
    val things: LocalAccountThingRelationHolder,
    val legacySponsors: LocalLegacySponsorHolder,
    val currentBalance: Int,
    val lastUpdateTimeStamp: Long? = 0,
    val cacheTimeStamp: Long = 0,
)

/**
 * cacheTimeStamp is not passed on to the Account. Relations and sponsors are rebuilt element by
 * element, keeping their list order.
 */
fun LocalAccount.toAccount(): Account =
    Account(
        id = id,
        things = things.things.map { AccountThingRelation(it.thingId, it.thingType) },
        currentBalance = currentBalance,
        legacySponsors = legacySponsors.things.map { LegacySponsor(it.features) },
        lastUpdateTimeStamp = lastUpdateTimeStamp,
    )

/**
 * cacheTimeStamp is not set here, so the result always carries 0. A null lastUpdateTimeStamp stays
 * null, because the default of 0 applies only when the argument is omitted.
 */
fun Account.toLocalAccount(): LocalAccount =
    LocalAccount(
        id = id,
        things = LocalAccountThingRelationHolder(things.map { LocalAccountThingRelation(it.thingId, it.thingType) }),
        legacySponsors = LocalLegacySponsorHolder(legacySponsors.map { LocalLegacySponsor(it.features) }),
        currentBalance = currentBalance,
        lastUpdateTimeStamp = lastUpdateTimeStamp,
    )
