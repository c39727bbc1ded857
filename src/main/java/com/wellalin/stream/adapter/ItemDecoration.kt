/*
 * Adds a gap after every item, the last one included, on the side that faces the next item.
 */
package com.wellalin.stream.adapter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Spaces the items of a list along its orientation.
 */
class ItemDecoration(private val orientation: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This is 8 dp rounded to pixels: at density 2.0, 8*2+0.5 = 16.5, which truncates to 16.
        val space = (8 * view.resources.displayMetrics.density + 0.5f).toInt()
        if (orientation == RecyclerView.HORIZONTAL) outRect.right = space else outRect.bottom = space
    }
}
