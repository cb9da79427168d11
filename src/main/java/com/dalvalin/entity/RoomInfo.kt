/*
 * Holds two nullable, mutable strings and compares by identity, not by value.
 */
package com.dalvalin.entity

class RoomInfo(var ff: String?, var ii: String?)
