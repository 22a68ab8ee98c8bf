package com.cyvilio.location

/**
 * Declares no members, so any class can implement it as is.
 */
interface RydLocationProvider
