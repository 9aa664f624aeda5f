/*
 * Wraps MainActivity.fetchVpnPermission as a (Channel<Boolean>) -> Unit, so it can be passed on as
 * a function value.
 */
package com.galveto.logic.main

import kotlinx.coroutines.channels.Channel

class FetchVpnPermissionRef(private val activity: MainActivity) : Function1<Channel<Boolean>, Unit> {
    /**
     * Goes through fetchVpnPermission, which passes the channel to the activity untouched.
     */
    override fun invoke(p1: Channel<Boolean>) = fetchVpnPermission(p1)

    fun fetchVpnPermission(channel: Channel<Boolean>) {
        activity.fetchVpnPermission(channel)
    }
}
