/*
 * Orders list adapter items ascending by their sortKey through compareValues.
 */
package com.galveto.logic.main

import com.galveto.logic.main.adapter.AppListAdapter

class AppItemComparator : Comparator<AppListAdapter.Item> {
    override fun compare(o1: AppListAdapter.Item, o2: AppListAdapter.Item) =
        compareValues(o1.sortKey, o2.sortKey)
}
