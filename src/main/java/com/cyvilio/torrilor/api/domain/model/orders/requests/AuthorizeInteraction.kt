/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.cyvilio.torrilor.api.domain.model.orders.requests

class AuthorizeInteraction
