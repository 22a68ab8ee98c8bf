/*
 * Loads the cars from UsersRepository and, on success, stores them in Session stamped with the
 * current time; a failure leaves Session as it was and is returned unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.user.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.RydPair
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.feature.user.domain.repository.UsersRepository

class GetUserCarsUseCase(private val repository: UsersRepository) {
    /**
     * This always calls the repository; no session cache is checked first.
     */
    suspend operator fun invoke(): RydResult<List<RydCar>, Unit> {
        val result = repository.loadRydCars()
        if (result is RydResult.Success) {
            Session.update(cars = RydPair(result.data, System.currentTimeMillis()))
        }
        return result
    }
}
