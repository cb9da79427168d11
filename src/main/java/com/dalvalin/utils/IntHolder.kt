/*
 * Holds one read-only Int, set through the constructor and never changed.
 */
package com.dalvalin.utils

class IntHolder(val value: Int)
