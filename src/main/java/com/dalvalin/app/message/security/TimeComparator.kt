package com.dalvalin.app.message.security

import com.dalvalin.entity.SecurityItem

/**
 * Orders newest first by comparing the time strings; any item that is not a SecurityItem throws
 * ClassCastException.
 */
class TimeComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        val securityItem1 = o as SecurityItem
        val securityItem2 = o1 as SecurityItem
        return  compareValues(securityItem2.time, securityItem1.time)
    }
}
