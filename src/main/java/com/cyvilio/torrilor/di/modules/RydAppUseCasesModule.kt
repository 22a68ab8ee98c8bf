/*
 * Memberless interface that RydAppUseCasesModuleImpl implements; it adds no behavior itself.
 */
package com.cyvilio.torrilor.di.modules

interface RydAppUseCasesModule
