/*
 * Creates the single SQLite file shared by all three DAOs, defining the CallRecord, PropertyMsg
 * and SecurityMsg tables at schema version 1. Each DAO instance gets its own DbHelper on this same
 * file.
 */
package com.dalvalin.utils.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbHelper(context: Context?) :
        SQLiteOpenHelper(context, "dalvalin.db", null, 1) {
    /**
     * Runs only when the database file does not yet exist, so all three tables are created
     * together in one pass.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Every column except _id is nullable, and dates and times are stored as TEXT, so ordering
        // by them compares strings.
        val call_record_table = "CREATE TABLE CallRecord (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +         //数据id
                "callType TEXT," +                                 //通话记录类型
                "isAnswer INTEGER," +                            //是否已接听
                "sipname TEXT," +                                //sip 名称
                "date TEXT," +                                   //时间
                "phone TEXT," +                                  //对方分机号
                "descr TEXT" +                                   //描述
                ")"
        db.execSQL(call_record_table)

        val property_message_table = "CREATE TABLE PropertyMsg (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +         //数据id
                "message TEXT," +                   //内容
                "state INTEGER," +                               //0 未读，1 已读
                "title TEXT," +                     //标题
                "time TEXT," +                //发布时间
                "appId TEXT" +                                  //设备id
                ")"
        db.execSQL(property_message_table)

        val security_message_table = "CREATE TABLE SecurityMsg (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +         //数据id
                "title TEXT," +                                     //标题
                "message TEXT," +                                   //消息体
                "state INTEGER," +
                "time TEXT," +                                  //发送时间
                "appId TEXT" +
                ")"
        db.execSQL(security_message_table)

    }

    /**
     * Does nothing, so raising the version number would leave the existing tables unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
