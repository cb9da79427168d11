/*
 * Empty class with no fields or members; only its type carries meaning.
 */
package com.dalvalin.utils

class UpgradeCheckedEvent
