/*
 * Orders devices by their uc value in ascending natural order.
 */
package com.dalvalin.app.unlock.onekey

import com.dalvalin.entity.BindDeviceInfoItem

class UcSortComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as BindDeviceInfoItem).uc, (o2 as BindDeviceInfoItem).uc)
    }
}
