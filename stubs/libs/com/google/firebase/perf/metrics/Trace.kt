// Stand-in for Firebase Performance's Trace (com.google.firebase:firebase-perf, not served by
// Maven Central): a named span with start/stop times and string attributes, kept locally.
package com.google.firebase.perf.metrics

class Trace(val name: String) {
    private val attributes = LinkedHashMap<String, String>()
    var startTimeMillis: Long = 0L
        private set
    var stopTimeMillis: Long = 0L
        private set

    fun start() {
        startTimeMillis = System.currentTimeMillis()
    }

    fun stop() {
        stopTimeMillis = System.currentTimeMillis()
    }

    fun putAttribute(attribute: String, value: String) {
        synchronized(attributes) { attributes[attribute] = value }
    }

    fun getAttribute(attribute: String): String? = synchronized(attributes) { attributes[attribute] }

    fun getAttributes(): Map<String, String> = synchronized(attributes) { HashMap(attributes) }
}
