/*
 * Compares two labels by an integer parsed from each, and the last character of each label is
 * dropped before parsing.
 */
package com.dalvalin.app.device

import java.util.Comparator

// Orders labels by their number; labels with "层" count as floor * 10 + number after it
class FloorNumberComparator<T> : Comparator<T> {
    override fun compare(p0: T?, p1: T?): Int {
        val first = p0 as String
        val firstValue = if (first.contains("层")) {
            val firstParts = first.split("层")
            // For example, "12层5X" splits into "12" and "5X", giving 12 * 10 + 5 = 125; a label
            // whose parts don't parse throws NumberFormatException.
            firstParts[0].toInt() * 10 + firstParts[1].dropLast(1).toInt()
        } else {
            first.dropLast(1).toInt()
        }

        val second = p1 as String
        val secondValue = if (second.contains("层")) {
            val secondParts = second.split("层")
            secondParts[0].toInt() * 10 + secondParts[1].dropLast(1).toInt()
        } else {
            second.dropLast(1).toInt()
        }

        return compareValues(firstValue, secondValue)
    }
}
