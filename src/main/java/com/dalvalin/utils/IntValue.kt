/*
 * Holds a single read-only Int, given at construction and never changed.
 */
package com.dalvalin.utils

class IntValue(val value: Int)
