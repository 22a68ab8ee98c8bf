package com.cyvilio.rydpaysdk.sdk

/**
 * Configuration layer to the library.
 */
public interface ConfigController
