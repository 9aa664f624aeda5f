/*
 * Sends home-list tracking events: one whenever the user starts dragging the list, and another
 * when scrolling stops near the end of the list.
 */
package com.galveto.logic.main

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tracking.events.PageTracker

class AppListScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            PageTracker.trackPageAction("home_pull_up", "")
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast throws if the RecyclerView has no GridLayoutManager.
            val manager = recyclerView.layoutManager as GridLayoutManager
            val lastCompletelyVisibleItem = manager.findLastCompletelyVisibleItemPosition()
            // Fires when five or fewer items lie past the last fully visible one, e.g. 40 items
            // with position 36 gives 4 and fires, while position 34 gives 6 and does not.
            if ((manager.itemCount - lastCompletelyVisibleItem) <= 5) {
                PageTracker.trackPageAction("home_pull_up_end", "")
            }
        }
    }
}
