package com.lorvovan.welou.utils

class LimitedSizeQueue<K>(private val maxSize: Int) : ArrayList<K>() {

    override fun add(element: K): Boolean {
        val r = super.add(element)
        // With maxSize 3, adding a fourth item gives size 4 and removeRange(0, 1) drops the
        // oldest, leaving 3.
        if (size >= maxSize) {
            removeRange(0, size - maxSize)
        }

        return r
    }

    /**
     * All getters throw IndexOutOfBoundsException when too few items are held; previous needs
     * at least two.
     */
    fun getYoungest(): K {
        return get(size - 1)
    }

    val previous: K get() = get(1)

    fun getOldest(): K {
        return get(0)
    }
}
