package com.galveto.logic.main.conn_anim

import android.content.Context
import android.view.View

/**
 * The connection animation on the home screen. MainActivity adds it to connectAnimViewContainer
 * and drives it from the connection state; ConnectAnimHolder finishes it when disconnecting.
 */
abstract class ConnectAnimInterface(context: Context) : View(context) {

    /** 0 unconnected, 1 connecting, 2 connected. */
    abstract fun setConnectState(state: Int)

    abstract fun startConnecting()

    abstract fun stopConnecting()

    abstract fun showConnected()

    /** Back to the unconnected look; an animation started for connecting keeps running. */
    abstract fun reset()

    /** Starts again the animation that belongs to the current state. */
    abstract fun start()

    /** Plays the end of the connected look, then runs [block]. */
    abstract fun finish(block: () -> Unit)
}
