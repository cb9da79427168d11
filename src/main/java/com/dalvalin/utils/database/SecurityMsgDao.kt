/*
 * Mirrors the property message store for the SecurityMsg table. Rows are scoped to the appId read
 * from DeviceConfig at construction, listed by descending time text and counted where state is 0.
 * They are saved in one transaction that also stores the first item's time in DeviceConfig. Only
 * querySecurityMessages and saveMessages close the database they open.
 */
package com.dalvalin.utils.database

import android.content.ContentValues
import android.database.DatabaseUtils

import com.dalvalin.entity.SecurityItem
import com.dalvalin.utils.DeviceConfig

class SecurityMsgDao {
    private val securityDbHelperLazy = lazy(SecurityDbHelperFactory)
    /**
     * Fixed when the DAO is constructed; every query except deleteByAppId filters on it.
     */
    private val appId = DeviceConfig.getInstance().mAppId

    fun querySecurityMessages(): ArrayList<SecurityItem> {
        val list = ArrayList<SecurityItem>()
        val db = securityDbHelper.readableDatabase
        val cursor = db.query(
            "SecurityMsg", arrayOf(
                "_id",
                "title",
                "message",
                "appId",
                "state",
                "time"
            ),
            "appId = ?", arrayOf(appId), null, null, "time DESC"
        )
        while (cursor.moveToNext()) {
            val title = cursor.getString(cursor.getColumnIndex("title"))
            val message = cursor.getString(cursor.getColumnIndex("message"))
            val time = cursor.getString(cursor.getColumnIndex("time"))
            val state = cursor.getInt(cursor.getColumnIndex("state"))
            // SecurityItem takes state first and time fourth, an argument order unlike
            // PropertyMsgItem's.
            val item = SecurityItem(
                state,
                title,
                message,
                time,
                appId
            )
            list.add(item)
        }
        cursor.close()
        db.close()
        return list
    }

    fun countUnread(): Int {
        val db = securityDbHelper.readableDatabase
        return DatabaseUtils.queryNumEntries(db, "SecurityMsg", "appId = ? and state = ?", arrayOf(appId, "0")).toInt()
    }

    fun deleteByTime(time: String) {
        val db = securityDbHelper.writableDatabase
        db.delete("SecurityMsg", "appId = ? and time = ?", arrayOf(appId, time))
    }

    fun saveMessages(securityMsg: ArrayList<SecurityItem>) {
        val db = securityDbHelper.writableDatabase
        try {
            val sql =
                "insert into  SecurityMsg (appId,time,state,title,message) values(?,?,?,?,?)"
            val statement = db.compileStatement(sql)
            db.beginTransaction()
            for (item in securityMsg) {
                statement.bindString(1, item.appId)
                statement.bindString(2, item.time)
                statement.bindLong(3, item.state.toLong())
                statement.bindString(4, item.title)
                statement.bindString(5, item.msg)
                // A negative row id from executeInsert returns before setTransactionSuccessful, so
                // the whole batch rolls back when finally ends the transaction.
                if (statement.executeInsert() >= 0) continue
                return
            }
            db.setTransactionSuccessful()
            // Stored only for a committed batch; which message counts as latest depends on the
            // order the caller passes.
            DeviceConfig.getInstance().setSecurityMsgTime(securityMsg[0].time)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
            db.close()
        }
    }

    fun updateState(time: String, state: Int) {
        val db = securityDbHelper.writableDatabase
        val contentValues = ContentValues()
        contentValues.put("state", state)
        // Matches on appId and time, so all messages sharing one time string change state
        // together.
        db.update("SecurityMsg", contentValues, "appId = ? and time = ?", arrayOf(appId, time))
    }

    fun deleteByAppId(appId: String) {
        val db = securityDbHelper.writableDatabase
        // The parameter shadows the appId field, so any app's messages can be removed.
        db.delete("SecurityMsg", "appId = ?", arrayOf(appId))
    }

    private val securityDbHelper: DbHelper by securityDbHelperLazy
}
