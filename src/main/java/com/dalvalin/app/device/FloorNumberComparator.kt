package com.dalvalin.app.device

import java.util.Comparator

// Orders labels by their number; labels with "层" count as floor * 10 + number after it
class FloorNumberComparator<T> : Comparator<T> {
    /**
     * Non-String input throws ClassCastException, and labels without a numeric body throw
     * NumberFormatException.
     */
    override fun compare(p0: T?, p1: T?): Int {
        val s0 = p0 as String
        val p0Value = if (s0.contains("层")) {
            val strings = s0.split("层")
            // The last character is dropped as a suffix, e.g. "3层2室" gives 3 * 10 + 2 = 32; this
            // assumes fewer than 10 units per floor.
            strings[0].toInt() * 10 + strings[1].dropLast(1).toInt()
        } else {
            s0.dropLast(1).toInt()
        }

        val s1 = p1 as String
        val p1Value = if (s1.contains("层")) {
            val strings1 = s1.split("层")
            strings1[0].toInt() * 10 + strings1[1].dropLast(1).toInt()
        } else {
            s1.dropLast(1).toInt()
        }

        return compareValues(p0Value, p1Value)
    }
}
