/*
 * Tracks which news items a user has saved, per type, in a News table of a database file at a
 * fixed path. Every method opens that file read-write, runs one statement and closes the database
 * before returning, so calls share no open connection. The static cursor field only holds the most
 * recent query's cursor.
 */
package com.raldelin.standard.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存新闻页面
 */
public class NewsDao {

    private final static String PATH = "data/data/com.raldelin.standard.qingdao/files/save.db";

    private static Cursor cursor = null;

    /**
     * 根据type和userId获取新闻个数
     * @param userId
     * @param typeId
     * @return number 新闻个数
     */
    public static int getNumberByType(String userId, String typeId){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Fallback for the case where the cursor yields no row, so the parse below always has a
        // number.
        String number ="0";
        // count(*) yields exactly one row even when nothing matches; for a user with three saved
        // items of a type it gives "3", parsed to 3.
        cursor = db.rawQuery("select count(*) from News where userId = ? and typeId = ?", new String[]{userId,typeId});
        if(cursor.moveToNext()){
            number = cursor.getString(0);//获取第一列的值,第一列的索引从0开始
        }
        cursor.close();
        db.close();
        return Integer.parseInt(number);
    }

    /**
     * 根据type和userId获取新闻newsId
     * @param userId
     * @param typeId
     * @return List
     */
    public static List<String>  getNewsIdByType(String userId, String typeId){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        List<String> newsIdList = new ArrayList<String>();
        // There is no ORDER BY, so ids come back in whatever order SQLite returns them; an empty
        // list means nothing is saved for that user and type.
        cursor = db.rawQuery("select newsId from News where userId = ? and typeId = ?", new String[]{userId,typeId});
        while(cursor.moveToNext()){
            String newsId = cursor.getString(0);//获取第一列的值,第一列的索引从0开始
            newsIdList.add(newsId);
        }
        cursor.close();
        db.close();
        return newsIdList;
    }

    /**
     * 添加新闻
     */
    public static void insertNews(int newsId, String userId, String typeId){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // newsId is turned into text to fit the String argument array. This method does not check
        // for an existing row, so saving the same item again adds another row and raises
        // getNumberByType.
        db.execSQL("insert into News(newsId, userId, typeId) values(?,?,?)", new String[] { String.valueOf(newsId), userId, typeId });
        db.close();
    }
}
