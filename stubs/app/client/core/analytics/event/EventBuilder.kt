/*
 * Stand-in for the analytics service's event builder. The backend that received these events
 * cannot be had here: an event is written to the platform log as one line: its name, then
 * every field as one JSON object, in the order the fields were put.
 */
package app.client.core.analytics.event

import android.util.Log
import org.json.JSONObject

class EventBuilder(val name: String) {

    val fields = LinkedHashMap<String, String>()

    fun put(key: String, value: String): EventBuilder {
        fields[key] = value
        return this
    }

    fun send() {
        Log.i(TAG, name + " " + JSONObject(fields as Map<*, *>))
    }

    /** The backend's priority queue is not rebuilt: the event is sent like any other. */
    fun sendWithPriority(priority: Int) = send()

    companion object {
        const val TAG = "analytics"
    }
}
