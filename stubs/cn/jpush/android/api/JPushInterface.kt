// Stand-in for the JPush client's entry point (the client is not served; no network): the alias
// is kept in the app's SharedPreferences "jpush" under "alias".
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    @JvmStatic
    fun setDebugMode(debug: Boolean) {
    }

    /**
     * Does nothing here; JPush's init starts its push service.
     */
    @JvmStatic
    fun init(context: Context) {
    }

    @JvmStatic
    fun setAlias(context: Context, sequence: Int, alias: String) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply()
    }

    @JvmStatic
    fun deleteAlias(context: Context, sequence: Int) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().remove("alias").apply()
    }
}
