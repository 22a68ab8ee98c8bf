package com.cyvilio.torrilor.di.modules

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * This is a plain Job, not a supervisor. One failing child coroutine cancels the whole scope and
 * its siblings.
 */
class CoroutinesModule {
    val dispatcher by lazy { Dispatchers.Default }

    val scope: CoroutineScope by lazy {
        CoroutineScope(Job() + dispatcher)
    }
}
