/*
 * Holds one read-only Boolean, given at construction and never changed.
 */
package com.dalvalin.utils

class StateFlag(val value: Boolean)
