/*
 * Declares a class with no constructor parameters, members or behavior.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

class ApplyFiltersOnPoisUseCase
