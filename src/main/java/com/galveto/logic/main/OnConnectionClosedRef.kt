/*
 * Wraps MainActivity.onConnectionClosed as an (Int) -> Unit, passing the code on unchanged through
 * handleConnectionClosed.
 */
package com.galveto.logic.main

class OnConnectionClosedRef(private val activity: MainActivity) : Function1<Int, Unit> {
    override fun invoke(p1: Int) = handleConnectionClosed(p1)

    fun handleConnectionClosed(code: Int) {
        activity.onConnectionClosed(code)
    }
}
