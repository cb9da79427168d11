/*
 * Holds one zone's type, area number, name id, state and description, all mutable.
 */
package com.dalvalin.entity

class ZoneInfoItem(var zoneType: Int, var areaNum: Int, var nameId: Int, var state: Int, var descr: String)
