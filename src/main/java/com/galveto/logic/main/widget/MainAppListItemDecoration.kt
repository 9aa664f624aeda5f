/*
 * Gives each app cell of the home grid the same space above and below it. The head view gets no
 * space, and neither does a view that no longer has an adapter position.
 */
package com.galveto.logic.main.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galveto.logic.R
import com.galveto.logic.main.adapter.AppListAdapter

/** Space above and below each app cell of the home grid; the head view gets none. */
class MainAppListItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION ||
            parent.adapter?.getItemViewType(position) == AppListAdapter.TYPE_HEAD
        ) {
            outRect.setEmpty()
            return
        }
        // Each side gets half the spacing, so two neighbouring cells add up to one full gap: a
        // spacing of 16 px gives 8 top and 8 bottom, 16 between cells.
        val spacing = view.resources.getDimensionPixelSize(R.dimen.home_item_spacing) / 2
        outRect.set(0, spacing, 0, spacing)
    }
}
