/*
 * Remembers where playback of a courseware stopped, keyed by user, course and courseware ids, in
 * table VideoPosition of a fixed database file. Each method opens the file read-write and runs one
 * statement. The position is stored and returned as text.
 */
package com.raldelin.standard.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 课件播放位置记录
 */
public class VideoDao {

    private final static String PATH = "data/data/com.raldelin.standard.qingdao/files/train.db";

    private static Cursor cursor = null;

    /**
     * 获取已播放课件位置
     * @param userId
     * @param courseId
     * @param coursewareId
     * @return position
     */
    public static String getPosition(String userId, String courseId, String coursewareId){
        // Empty string is the result when no position is stored for this key.
        String position = "";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // All three ids must match; only the first matching row is read.
        cursor = db.rawQuery("select position from VideoPosition where userId = ? AND courseId = ? AND coursewareId = ?", new String[]{userId,courseId,coursewareId});
        if(cursor.moveToNext()){
            position = cursor.getString(0);//获取第一列的值,第一列的索引从0开始
        }
        cursor.close();
        db.close();
        return position;
    }

    /**
     * 删除课件位置记录
     */
    public static void deletePosition(String userId, String courseId, String coursewareId){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Removes every row for that user, course and courseware.
        db.delete("VideoPosition", "userId = ? AND courseId = ? AND coursewareId = ?", new String[] {userId,courseId,coursewareId});
    }

    /**
     * 添加课件位置记录
     */
    public static void insertPosition(String userId, String courseId, String coursewareId, String position){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Plain insert. An earlier row for the same three ids is not removed here; deletePosition
        // does that separately, and getPosition reads whichever matching row comes first.
        db.execSQL("insert into VideoPosition(userId, courseId, coursewareId, position) values(?,?,?,?)", new String[] { userId, courseId, coursewareId, position });
    }

}
