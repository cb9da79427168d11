/*
 * Orders devices by click count, highest first: counts of 5 and 2 put the 5 first.
 */
package com.dalvalin.app.unlock.onekey

import com.dalvalin.entity.BindDeviceInfoItem

class ClickCountComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o2 as BindDeviceInfoItem).clickCount,
            (o1 as BindDeviceInfoItem).clickCount
        )
    }
}
