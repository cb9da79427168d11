/*
 * Wraps one SharedPreferences file named "preferences_config" and its editor as a process-wide
 * singleton, and holds fixed lists of Android permission names. init(context) must be called
 * before any getter or setter, because preferences and editor are lateinit and reading them
 * earlier throws. Other classes, such as AccountManager, read through getPreferences and write
 * through getEditor followed by commit.
 */
package com.dalvalin.utils

import android.Manifest
import android.content.Context
import android.content.SharedPreferences

class PreferenceHelper private constructor(){


    private val preferencesName : String = "preferences_config"
    private lateinit var preferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    /**
     * Each of these lists is filled once in the init block with two permission names.
     */
    private val mediaPermissions: ArrayList<String> = ArrayList<String>()
    private val storagePermissions: ArrayList<String> = ArrayList<String>()
    private val locationPermissions: ArrayList<String> = ArrayList<String>()


    init {
        initMediaPermissions()
        initStoragePermissions()
        initLocationPermissions()
    }
    private fun initLocationPermissions() {
        locationPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        locationPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun initMediaPermissions() {
        mediaPermissions.add(Manifest.permission.RECORD_AUDIO)
        mediaPermissions.add(Manifest.permission.CAMERA)
    }

    private fun initStoragePermissions() {
        storagePermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        storagePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Returns true when the key has never been written.
     */
    fun isFirstRun(): Boolean{
        return preferences.getBoolean("isFirstRun", true)
    }

    companion object {
        private var instance: PreferenceHelper? = null

        fun getInstance(): PreferenceHelper {
            if (instance == null) {
                synchronized(PreferenceHelper::class.java) {
                    if (instance == null) {
                        instance = PreferenceHelper()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Always returns the same editor created in init, so a put in one call and a commit in a later
     * call apply together.
     */
    fun getEditor(): SharedPreferences.Editor {
        return editor
    }

    fun getPreferences(): SharedPreferences {
        return preferences
    }

    fun getMediaPermissions(): ArrayList<String> {
        return mediaPermissions
    }

    fun setShouldForceRestart(forceRestart: Boolean) {
        editor.putBoolean("shouldForceRestart", forceRestart)
        // commit writes to storage synchronously on the calling thread.
        editor.commit()
    }

    /**
     * Calling this again replaces both the preferences and the editor.
     */
    fun init(context: Context) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        editor = preferences.edit()
    }

    fun setFirstRun(firstRun:Boolean){
        editor.putBoolean("isFirstRun", firstRun)
        editor.commit()
    }

}
