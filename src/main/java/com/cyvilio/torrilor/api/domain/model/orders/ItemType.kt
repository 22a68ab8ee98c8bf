/*
 * Holds a single string identifier, in the orders model package.
 */
package com.cyvilio.torrilor.api.domain.model.orders

/**
 * Being a data class, two instances are equal exactly when their ids match.
 */
data class ItemType(
    val id: String,
)
