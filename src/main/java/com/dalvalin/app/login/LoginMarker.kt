/*
 * Empty interface that declares no members to implement.
 */
package com.dalvalin.app.login

interface LoginMarker
