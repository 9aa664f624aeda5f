/*
 * Forwards the action string unchanged to MainActivity.autoConnectByDeepLink and does nothing
 * else.
 */
package com.galveto.logic.main

internal fun autoConnectCoroutine(connector: MainActivity, action: String) {
	connector.autoConnectByDeepLink(action)
}
