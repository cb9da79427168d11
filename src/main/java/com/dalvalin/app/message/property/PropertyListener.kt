/*
 * Declares an interface with no members to implement.
 */
package com.dalvalin.app.message.property

interface PropertyListener {
}
