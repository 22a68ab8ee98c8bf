/*
 * Maps a received car record onto the domain RydCar.
 */
@file:JvmName("RydCarDtoKt")

package com.cyvilio.native_tanktaler_android.core.data.model.thing

import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar

/**
 * Integer division truncates, so 12,999 m becomes 12 km, and a null plate becomes empty text.
 */
fun RydCarDto.toDomain(): RydCar = RydCar(
    id = thingId,
    nickName = nickName,
    odometerKm = carOdometerM / 1000,
    licensePlate = ymme.licensePlate.orEmpty(),
    isArchived = isArchived
)
