package com.dalvalin.app.main

import com.dalvalin.entity.SecurityItem

class SecurityMsgComparator : Comparator<SecurityItem>{
    override fun compare(o: SecurityItem, o1: SecurityItem): Int {
        // Reversed order puts the latest time first. Times compare as strings.
        return compareValues(o1.time, o.time)
    }

}
