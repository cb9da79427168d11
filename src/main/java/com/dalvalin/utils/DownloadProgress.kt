/*
 * Carries a total and a done count as floats; ProgressSource posts one after each read.
 */
package com.dalvalin.utils

class DownloadProgress(val total: Float, val done: Float)
