/*
 * Shows a flat list of group header rows and server rows, picking the row kind by Item.isGroup.
 * setData replaces the list and redraws everything. updateItemDelay stores a ping result in the
 * delays map and redraws only that server's rows, whose bind then reads the map. A server row
 * takes its flag, lock, selection mark and click from its Item; a row without a server shows no
 * flag and ignores clicks.
 */
package com.galveto.logic.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.core.main.ui.helper.flag.FlagUtil
import com.galveto.logic.R
import com.miderex.sdk.exposed.model.Server

/**
 * The server list: group headers followed by their server rows. A row click hands the row's
 * [Server] to the listener set with [setServerSelect].
 */
class ServerAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One class serves both row kinds; a group row reads only name.
     */
    class Item(
        val isGroup: Boolean,
        val level: Int = 0,
        val name: String = "",
        val signal: Int = 0,
        val locked: Boolean = false,
        val selected: Boolean = false,
        val server: Server? = null
    )

    private var items: List<Item> = emptyList()

    // Ping results by serverId, kept across setData so a new list still shows the known delays.
    private val delays = mutableMapOf<Int, Int>()

    private var serverSelect: ((Any) -> Unit)? = null

    fun setServerSelect(listener: (Any) -> Unit) {
        serverSelect = listener
    }

    fun setData(list: List<Item>) {
        // toList copies the caller's list, so later changes to that list do not reach the adapter
        // without another setData.
        items = list.toList()
        notifyDataSetChanged()
    }

    /**
     * The delay is stored even when no row shows that server yet, so it appears once a list
     * containing the server is set. Every matching row is refreshed, so a server listed twice
     * updates in both places.
     */
    fun updateItemDelay(server: Server, delay: Int) {
        delays[server.serverId] = delay
        items.forEachIndexed { index, item ->
            if (!item.isGroup && item.server?.serverId == server.serverId) {
                notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position].isGroup) TYPE_GROUP else TYPE_SERVER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_GROUP) {
            GroupHolder(inflater.inflate(R.layout.item_server_group, parent, false))
        } else {
            ServerHolder(inflater.inflate(R.layout.item_server, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is GroupHolder -> holder.textName.text = item.name
            is ServerHolder -> holder.bind(item)
        }
    }

    private class GroupHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textName: TextView = view.findViewById(R.id.textGroupName)
    }

    private inner class ServerHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageFlag: ImageView = view.findViewById(R.id.imageFlag)
        private val textName: TextView = view.findViewById(R.id.textServerName)
        private val textDelay: TextView = view.findViewById(R.id.textDelay)
        private val imageLock: ImageView = view.findViewById(R.id.imageLock)
        private val imageSelected: ImageView = view.findViewById(R.id.imageSelected)

        fun bind(item: Item) {
            val server = item.server
            if (server != null) {
                imageFlag.setImageResource(FlagUtil.getFlagResId(server))
            } else {
                imageFlag.setImageDrawable(null)
            }
            textName.text = item.name
            // Empty until the row's ping has answered.
            val delay = server?.let { delays[it.serverId] }
            textDelay.text = if (delay != null) context.getString(R.string.server_delay_ms, delay) else ""
            imageLock.isVisible = item.locked
            imageSelected.isVisible = item.selected
            // Setting isSelected on the row view lets its drawable state reflect the selection as
            // well.
            itemView.isSelected = item.selected
            // The listener is replaced on every bind, so a recycled row never keeps an earlier
            // server's click. It captures the server bound here.
            itemView.setOnClickListener {
                if (server != null) {
                    serverSelect?.invoke(server)
                }
            }
        }
    }

    private companion object {
        const val TYPE_GROUP = 0
        const val TYPE_SERVER = 1
    }
}
