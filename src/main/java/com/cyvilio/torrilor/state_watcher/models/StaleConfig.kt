/*
 * Pairs the stale tick interval with the total stale time allowed, both in milliseconds.
 */
package com.cyvilio.torrilor.state_watcher.models

data class StaleConfig(
  val stateIsStaleTime: Long,
  val maxAllowedStaleTime: Long
)
