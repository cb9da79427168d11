/*
 * Orders devices by uc in ascending order, the same order that UcSortComparator gives.
 */
package com.dalvalin.app.unlock.onekey

import com.dalvalin.entity.BindDeviceInfoItem

class UcSortComparatorAlt<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as BindDeviceInfoItem).uc, (o2 as BindDeviceInfoItem).uc)
    }
}
