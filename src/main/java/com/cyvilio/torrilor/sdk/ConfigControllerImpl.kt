/*
 * Implements ConfigController while only holding the state manager, with no members of its own.
 */
package com.cyvilio.torrilor.sdk

import com.cyvilio.rydpaysdk.inner_flow.LibraryOrderFlowDataStateManager
import com.cyvilio.rydpaysdk.sdk.ConfigController

class ConfigControllerImpl(
    private val libraryOrderFlowDataStateManager: LibraryOrderFlowDataStateManager,
) : ConfigController
