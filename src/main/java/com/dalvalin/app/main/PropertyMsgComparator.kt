/*
 * Orders property messages newest first by comparing their releaseTime values in reverse.
 */
package com.dalvalin.app.main

import com.dalvalin.entity.PropertyMsgItem

class PropertyMsgComparator : Comparator<PropertyMsgItem> {
    override fun compare(o1: PropertyMsgItem, o2: PropertyMsgItem): Int {
        return compareValues(o2.releaseTime, o1.releaseTime)
    }

}
