package com.lorvovan.welou.interfaces

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapters implement this interface only to gain autoNotify as an extension.
 */
interface AutoUpdatableAdapter {
    /**
     * Tells the adapter which rows changed between the two lists: compare says whether two items
     * are the same row, equals whether its content changed.
     */
    fun <T> RecyclerView.Adapter<*>.autoNotify(oldList: List<T>, newList: List<T>, compare: (T, T) -> Boolean) {
        // calculateDiff runs on the calling thread, and its cost grows with both list sizes.
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldList.size

            override fun getNewListSize() = newList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    compare(oldList[oldItemPosition], newList[newItemPosition])

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    oldList[oldItemPosition] == newList[newItemPosition]
        })
        // The adapter must already serve newList, since the notifications make RecyclerView read
        // the new positions.
        diff.dispatchUpdatesTo(this)
    }
}
