/*
 * Stores, trims, updates, lists and deletes call records in the CallRecord table through one
 * lazily built DbHelper. An insert adds a row and then prunes that phone's history. Updates and
 * date deletes find rows by their stored strings, and the query maps each row back to a
 * CallRecordEntity, newest first. queryRecords, deleteByDate and deleteByPhone close the database
 * they open, while insertRecord and updateRecord leave it open.
 */
package com.dalvalin.utils.database

import android.content.ContentValues

import com.dalvalin.entity.CallRecordEntity

class CallRecordDao {
    /**
     * Declared before the delegated property at the bottom, so the Lazy already exists when that
     * delegate is wired up during construction; the helper itself is built on first access.
     */
    private val callRecordDbHelperLazy = lazy(CallRecordDbHelperFactory)

    fun insertRecord(callRecordEntity: CallRecordEntity): Long {
        val phone = callRecordEntity.phone
        val db = callRecordDbHelper.writableDatabase
        val contentValues = ContentValues()
        contentValues.put("callType", callRecordEntity.callType)
        contentValues.put("date", callRecordEntity.date)
        contentValues.put("isAnswer", callRecordEntity.isAnswer)
        contentValues.put("phone", phone)
        contentValues.put("sipname", callRecordEntity.sipName)
        contentValues.put("descr", callRecordEntity.desc)
        // Returns the new row id, or -1 if SQLite rejected the row.
        val result = db.insert("CallRecord", null, contentValues)
        // keep only the newest 100 records for this phone
        val sql =
            "delete from CallRecord where phone = ? and _id not in (select _id from CallRecord where phone = ? order by _id desc limit 100)"
        // Runs after the insert, so the new row counts toward the limit. With 101 rows for a
        // phone, the one with the smallest _id is deleted, and rows of other phones are untouched.
        db.execSQL(sql, arrayOf(phone, phone))
        return result
    }

    fun updateRecord(callRecordEntity: CallRecordEntity): Int {
        val db = callRecordDbHelper.writableDatabase
        val contentValues = ContentValues()
        contentValues.put("callType", callRecordEntity.callType)
        contentValues.put("date", callRecordEntity.date)
        contentValues.put("isAnswer", callRecordEntity.isAnswer)
        contentValues.put("phone", callRecordEntity.phone)
        contentValues.put("sipname", callRecordEntity.sipName)
        contentValues.put("descr", callRecordEntity.desc)
        // Every column is rewritten, but rows are found by phone and date together, so that pair
        // acts as the key; returns how many rows matched.
        return db.update(
            "CallRecord",
            contentValues,
            "phone = ? and date = ?",
            arrayOf(callRecordEntity.phone, callRecordEntity.date)
        )
    }

    fun queryRecords(phone: String?): ArrayList<CallRecordEntity> {
        val db = callRecordDbHelper.readableDatabase
        // A null phone drops the where clause and returns every record; rows come back by
        // descending _id, so the latest insert is first.
        val cursor = db.query(
            "CallRecord", arrayOf(
                "_id",
                "callType",
                "isAnswer",
                "sipname",
                "date",
                "phone",
                "descr"
            ), if (phone != null) "phone = ?" else null,
            if (phone != null) arrayOf(phone) else null, null, null, "_id DESC"
        )
        val list = ArrayList<CallRecordEntity>()
        while (cursor.moveToNext()) {
            // _id is read as text and passed to the entity as its last argument.
            val _id = cursor.getString(cursor.getColumnIndex("_id"))
            val date = cursor.getString(cursor.getColumnIndex("date"))
            val callPhone = cursor.getString(cursor.getColumnIndex("phone"))
            val callType = cursor.getInt(cursor.getColumnIndex("callType"))
            val isAnswer = cursor.getInt(cursor.getColumnIndex("isAnswer"))
            val sipname = cursor.getString(cursor.getColumnIndex("sipname"))
            val desc = cursor.getString(cursor.getColumnIndex("descr"))
            val entity = CallRecordEntity(
                callType,
                date,
                isAnswer,
                callPhone,
                sipname,
                desc,
                _id
            )
            list.add(entity)

        }
        cursor.close()
        db.close()
        return list
    }

    fun deleteByDate(date: String) {
        val db = callRecordDbHelper.writableDatabase
        db.delete("CallRecord", "date = ?", arrayOf(date))
        db.close()
    }

    fun deleteByPhone(phone: String?): Int {
        val db = callRecordDbHelper.writableDatabase
        // A null phone drops the where clause, deleting every call record.
        val result = db.delete("CallRecord", if (phone != null) "phone = ?" else null,
            if (phone != null) arrayOf(phone) else null
        )
        db.close()
        return result
    }

    fun close() {
        callRecordDbHelper.close()
    }

    private val callRecordDbHelper: DbHelper by callRecordDbHelperLazy
}
