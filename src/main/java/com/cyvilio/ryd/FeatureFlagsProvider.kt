package com.cyvilio.ryd

/**
 * Declares no members; implementations supply their own flags.
 */
interface FeatureFlagsProvider
