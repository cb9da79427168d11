/*
 * Sorts security items newest first by comparing their time fields in reverse.
 */
package com.dalvalin.app.main

import com.dalvalin.entity.SecurityItem

class SecurityMsgComparator : Comparator<SecurityItem>{
    override fun compare(o1: SecurityItem, o2: SecurityItem): Int {
        return compareValues(o2.time, o1.time)
    }

}
