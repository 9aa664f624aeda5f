/*
 * Adapts items to a RecyclerView grid, with an optional head view at position 0. When the head is
 * present, every item index shifts by one. headCount drives the item count, the view type and the
 * index into data, and the span lookup set on attach makes the head fill a row. Neither
 * setHeadView nor setData notifies, so callers set them before attaching or notify themselves.
 */
package com.galveto.logic.main.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galveto.logic.R

/**
 * The home app grid: an optional head view across the whole row, then one cell per [AppItem].
 * A click hands the item's info to the click callback.
 */
class AppListAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract class Item {
        abstract val sortKey: String
    }

    /**
     * info is handed back untouched to the click callback; the adapter never reads it.
     */
    class AppItem(val type: Int, val name: String, val icon: Drawable?, val info: Any) : Item() {
        override val sortKey: String
            get() = name
    }

    private class HeadHolder(view: View) : RecyclerView.ViewHolder(view)

    private class AppHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.appIcon)
        val name: TextView = view.findViewById(R.id.appName)
    }

    private var headView: View? = null
    private var itemClick: ((Any) -> Unit)? = null
    private var data: List<Item> = emptyList()

    fun setHeadView(view: View) {
        headView = view
    }

    fun setItemClick(click: (Any) -> Unit) {
        itemClick = click
    }

    /** The caller notifies the change. */
    fun setData(items: List<Item>) {
        data = items
    }

    private fun headCount() = if (headView != null) 1 else 0

    override fun getItemCount(): Int = data.size + headCount()

    override fun getItemViewType(position: Int): Int =
        if (position < headCount()) TYPE_HEAD else TYPE_APP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val head = headView
        // The head holder wraps the one stored head view instead of inflating a new one. Its
        // params make it match the parent's width and wrap its height.
        if (viewType == TYPE_HEAD && head != null) {
            head.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return HeadHolder(head)
        }
        return AppHolder(LayoutInflater.from(context).inflate(R.layout.item_home_app, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AppHolder) return
        // With a head, position 1 maps to data[0]. An item that is not an AppItem binds nothing.
        val item = data[position - headCount()] as? AppItem ?: return
        holder.icon.setImageDrawable(item.icon)
        holder.name.text = item.name
        holder.itemView.setOnClickListener {
            itemClick?.invoke(item.info)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The head view takes a whole row of the grid.
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        // With spanCount 4, the head at position 0 takes 4 spans and each app cell takes 1, so the
        // apps start on the second row. Only a GridLayoutManager set before attaching gets this
        // lookup.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (getItemViewType(position) == TYPE_HEAD) manager.spanCount else 1
        }
    }

    companion object {
        const val TYPE_HEAD = 0
        const val TYPE_APP = 1
    }
}
