/*
 * Builds the connection animation: each call returns a new circle animation view behind the shared
 * animation interface.
 */
package app.core.main.ui

import android.content.Context
import com.galveto.logic.main.conn_anim.CircleConnectAnimView
import com.galveto.logic.main.conn_anim.ConnectAnimInterface

object ConnectAnimFactory {

    fun create(context: Context): ConnectAnimInterface = CircleConnectAnimView(context)
}
