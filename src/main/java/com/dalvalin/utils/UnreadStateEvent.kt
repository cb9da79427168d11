/*
 * Empty class with no fields or members; an instance carries only its type.
 */
package com.dalvalin.utils

class UnreadStateEvent
