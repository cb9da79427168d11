/*
 * Reads and writes property messages in the PropertyMsg table, scoped to the appId taken from
 * DeviceConfig when the DAO is built. Messages are saved in one transaction, listed newest time
 * first, counted when unread and later addressed by their time string. Saving a batch also writes
 * its first item's time back to DeviceConfig.
 */
package com.dalvalin.utils.database

import android.content.ContentValues
import android.database.DatabaseUtils

import com.dalvalin.entity.PropertyMsgItem
import com.dalvalin.utils.DeviceConfig
import com.dalvalin.utils.LogUtil

class PropertyMsgDao {
    private val propertyDbHelperLazy = lazy(PropertyDbHelperFactory)

    /**
     * Read once at construction; a later change in DeviceConfig is not seen by an existing
     * instance.
     */
    private val appId = DeviceConfig.getInstance().mAppId

    fun queryMessages(): ArrayList<PropertyMsgItem> {
        val list = ArrayList<PropertyMsgItem>()
        val db = propertyDbHelper.readableDatabase
        // time is TEXT, so DESC sorts by string; this matches chronological order only when every
        // time has the same fixed-width format.
        val cursor = db.query(
            "PropertyMsg", arrayOf(
                "_id",
                "message",
                "appId",
                "state",
                "time",
                "title"
            ),
            "appId = ?", arrayOf(appId), null, null, "time DESC"
        )
        while (cursor.moveToNext()) {
            val message = cursor.getString(cursor.getColumnIndex("message"))
            val time = cursor.getString(cursor.getColumnIndex("time"))
            val title = cursor.getString(cursor.getColumnIndex("title"))
            val state = cursor.getInt(cursor.getColumnIndex("state"))
            val propertyMsgItem = PropertyMsgItem(
                time,
                title,
                message,
                state,
                "",
                appId
            )
            list.add(propertyMsgItem)
        }
        cursor.close()
        db.close()
        LogUtil.debugWithTag("itemViewCount", list.toString())
        return list
    }

    fun countUnread(): Int {
        val db = propertyDbHelper.readableDatabase
        // Counts rows with state 0. The "0" is bound as text, and the integer affinity of state
        // makes it compare as the number 0.
        return DatabaseUtils.queryNumEntries(db, "PropertyMsg", "appId = ? and state = ?", arrayOf(appId, "0")).toInt()
    }

    fun deleteByTime(time: String) {
        val db = propertyDbHelper.writableDatabase
        db.delete("PropertyMsg", "appId = ? and time = ?", arrayOf(appId, time))
        db.close()
    }

    fun saveMessages(propertyMsg: ArrayList<PropertyMsgItem>) {
        val db = propertyDbHelper.writableDatabase
        try {
            val sql =
                "insert into  PropertyMsg (appId,time,state,title,message) values(?,?,?,?,?)"
            val statement = db.compileStatement(sql)
            // The compiled statement is reused for each item, binding the five placeholders in the
            // column order of the insert.
            db.beginTransaction()
            for (item in propertyMsg) {
                statement.bindString(1, item.appId)
                statement.bindString(2, item.releaseTime)
                statement.bindLong(3, item.state.toLong())
                statement.bindString(4, item.messageTitle)
                statement.bindString(5, item.propertyMessage)
                val r = statement.executeInsert()
                // Leaving here skips setTransactionSuccessful, so endTransaction in finally rolls
                // back every row inserted so far.
                if (r < 0) return
            }
            db.setTransactionSuccessful()
            // Reached only once all inserts succeeded; the first item's release time is what gets
            // stored.
            DeviceConfig.getInstance().setPropertyMsgTime(propertyMsg[0].releaseTime)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.endTransaction()
            db.close()
        }
    }

    fun updateState(time: String, state: Int) {
        val db = propertyDbHelper.writableDatabase
        val contentValues = ContentValues()
        contentValues.put("state", state)
        // Every row of this appId with that time gets the new state.
        db.update("PropertyMsg", contentValues, "appId = ? and time = ?", arrayOf(appId, time))
        db.close()
    }

    fun deleteByAppId(appId: String) {
        val db = propertyDbHelper.writableDatabase
        // Uses the parameter, which shadows the field, so this can clear the messages of any app
        // id.
        db.delete("PropertyMsg", "appId = ?", arrayOf(appId))
        db.close()
    }

    private val propertyDbHelper: DbHelper by propertyDbHelperLazy
}
