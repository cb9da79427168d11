/*
 * Declares an empty interface with no members, which the presenter implements.
 */
package com.dalvalin.app.password

interface ForgetPasswordMarker
