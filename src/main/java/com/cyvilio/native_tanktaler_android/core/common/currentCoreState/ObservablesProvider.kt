/*
 * Lazily resolves Observables from the global Koin container on first use.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import org.koin.core.context.GlobalContext

class ObservablesProvider : Lazy<Observables> by lazy({ GlobalContext.get().get<Observables>() })
