/*
 * Declares a single suspending handle call that runs one command.
 */
package com.cyvilio.torrilor.handler.commands

public interface CommandHandler {
    public suspend fun handle(): Unit
}
