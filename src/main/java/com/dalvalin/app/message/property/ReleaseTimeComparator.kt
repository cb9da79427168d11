/*
 * Orders property messages by releaseTime, newest first, by passing b before a to compareValues.
 * Any argument that is not a PropertyMsgItem makes the cast throw.
 */
package com.dalvalin.app.message.property

import com.dalvalin.entity.PropertyMsgItem

class ReleaseTimeComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        return compareValues((b as PropertyMsgItem).releaseTime, (a as PropertyMsgItem).releaseTime)
    }
}
