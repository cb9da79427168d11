/*
 * Holds one read-only Boolean, set through the constructor and never changed.
 */
package com.dalvalin.utils

class FlagValue(val value: Boolean)
