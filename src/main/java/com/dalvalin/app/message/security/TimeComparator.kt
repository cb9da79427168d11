/*
 * Sorts SecurityItems newest first by comparing their time strings in reverse lexical order; any
 * other element type fails the cast and throws.
 */
package com.dalvalin.app.message.security

import com.dalvalin.entity.SecurityItem

class TimeComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        val firstItem = first as SecurityItem
        val secondItem = second as SecurityItem
        return  compareValues(secondItem.time, firstItem.time)
    }
}
