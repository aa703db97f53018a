/*
 * Stores the local search history in table LocalSearchRecord of a fixed database file. Each method
 * opens the file read-write, runs one statement and closes the database before returning. Order
 * comes from the orderId column: getMaxOrderId reports the highest value, insertRecord stores a
 * caller-chosen one, and getRecord lists the entries from highest orderId down, so the newest
 * entry shows first when it has the largest orderId.
 */
package com.raldelin.standard.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询本地记录
 */
public class SearchRecordDao {

    private final static String PATH = "data/data/com.raldelin.standard.qingdao/files/train.db";

    private static Cursor cursor = null;

    /**
     * 获取所有本地查找记录内容
     * @return List
     */
    public static List<String> getRecord(){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        List<String> contentList = new ArrayList<String>();
        // Descending orderId puts the entry with the largest number first; with orderIds 1, 2 and
        // 5 the list starts with the entry at 5.
        cursor = db.rawQuery("select content from LocalSearchRecord ORDER BY orderId DESC", null);
        while(cursor.moveToNext()){
            String content = cursor.getString(0);//获取第一列的值,第一列的索引从0开始
            contentList.add(content);
        }
        cursor.close();
        db.close();
        return contentList;
    }

    /**
     * 删除一组本地查找记录
     * @param content
     */
    public static void deleteRecord(String content){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Exact text match, so every row holding that content is removed, including duplicates.
        db.delete("LocalSearchRecord","content=?", new String[] {content});
        db.close();
    }

    /**
     * 获取当前记录排序
     * @return maxOrderId
     */
    public static int getMaxOrderId(){
        int maxOrderId;
        String strOrderId = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // MAX always returns one row; on an empty table that row holds NULL, which getString reads
        // as null.
        cursor = db.rawQuery("select Max(orderId) from LocalSearchRecord", null);
        if(cursor.moveToNext()){
            strOrderId = cursor.getString(0);//获取第一列的值,第一列的索引从0开始
        }

        // null means the table is empty and maps to 0; with orderIds 1, 2 and 5 the result is 5.
        if(strOrderId == null){
            maxOrderId = 0;
        }else{
            maxOrderId = Integer.parseInt(strOrderId);
        }

        cursor.close();
        db.close();
        return maxOrderId;
    }

    /**
     * 添加一组本地查找记录
     * @param content
     */
    public static void insertRecord(String orderId, String content){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // orderId is chosen by the caller; to show first in getRecord it must exceed the value
        // getMaxOrderId returns.
        db.execSQL("insert into LocalSearchRecord(orderId, content) values(?,?)", new String[] { orderId, content });
        db.close();
    }

    /**
     * 删除所有本地查找记录
     */
    public static void deleteALLRecord(){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // A null where clause deletes every row in the table.
        db.delete("LocalSearchRecord",null, null);
        db.close();
    }

}
