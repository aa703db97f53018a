/*
 * Keeps a local SQLite table named user that records cached courseware per user, with columns for
 * user id, Void, courseware id, status and nodownvoid. getInstance lazily builds one shared helper
 * on the fixed PATH; callers get a SQLiteDatabase from it and pass that into the static methods,
 * which insert, delete, update or query rows. Each query method returns a live Cursor, also kept
 * in the static cursor field, which the caller reads and closes.
 */
package com.raldelin.standard.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CacheVideoDao extends SQLiteOpenHelper {
    /**
     * An absolute path passed as the database name, so SQLiteOpenHelper opens the file at this
     * location instead of the app's default database folder.
     */
    private final static String PATH = "/sdcard/Android/data/com.raldelin.standard.qingdao/files/cacheVideo.db";
    private static Cursor cursor = null;
    /**
     * Handed to the helper on creation; a higher value makes SQLiteOpenHelper call onUpgrade,
     * which leaves the table as it is.
     */
    public  static  int  version = 1;
    /**
     * One ContentValues shared by all inserts; insertCacheVideo overwrites all five keys before
     * each insert, so no value carries over from the previous call.
     */
    public static ContentValues cValue =new ContentValues();

    private static CacheVideoDao mHelper = null;

    public CacheVideoDao(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    /**
     * Double-checked locking: the outer null test skips the lock once the helper exists, and the
     * inner test stops two threads that both passed the first check from creating two helpers. The
     * context is used only on the first call.
     */
    public static CacheVideoDao getInstance(Context context){
        if(mHelper==null){
            synchronized (CacheVideoDao.class){
                if (mHelper==null){
                    mHelper=new CacheVideoDao(context,PATH,null,version);
                }
            }
        }
        return mHelper;
    }
    /**
     * 将下载好的单个课件 存入数据库
     *  @param userId
     * @param Void
     * @param status
     * @param nodownvoid
     * @param coursewareId
     */
    public static void insertCacheVideo(SQLiteDatabase db, String userId, String Void , String coursewareId, String status, String nodownvoid){
        cValue.put("userId", userId);
        cValue.put("Void", Void);
        cValue.put("coursewareId", coursewareId);
        cValue.put("status", status);
        cValue.put("nodownvoid", nodownvoid);
        db.insert("user",null,cValue);
    }
    /**
     * 根据课件id删除数据
     * @param coursewareId
     */
    public static void deleteOfID(SQLiteDatabase db, String coursewareId){
        // LIKE treats the id as a pattern, so % or _ inside it act as wildcards, and SQLite
        // compares ASCII letters without regard to case.
        db.delete("user","coursewareId like ?", new String[]{coursewareId});
        Log.e("courseId", String.format("delete from user where courseId like " + coursewareId));
    }
    /**
     * 根据用户获取所有缓存记录
     * @param userId
     */
    public static Cursor getCacheName(SQLiteDatabase db, String userId){
        // Matches userId with LIKE, so the same pattern rules as in deleteOfID apply.
        cursor=db.rawQuery("select * from user where userId like ?", new String[]{userId});
        return cursor;
    }
    /**
     * 根据Void获取对应缓存
     * @param  Void
     */
    public static Cursor getCourseWareId(SQLiteDatabase db,String Void){
        // Exact match on Void, unlike the LIKE lookups by user and courseware id.
        cursor=db.rawQuery("select * from user where Void = ?",new String[]{Void});
        return cursor;
    }
    /**
     * 根据本地存储地址id获取对应数据
     * @param  nodownvoid
     */
    public static Cursor getCourseWareIdofvoid(SQLiteDatabase db,String nodownvoid){
        cursor=db.rawQuery("select * from user where nodownvoid = ?",new String[]{nodownvoid});
        return cursor;
    }
    /**
     * 根据课件id获取所有缓存数据
     * @param  coursewareId
     */
    public static Cursor getAll(SQLiteDatabase db,String coursewareId){
        cursor=db.rawQuery("select * from user where coursewareId like ?", new String[]{coursewareId});
        return cursor;
    }
    /**
     * 根据课件id修改课件状态
     * @param coursewareId    课程ID
     * @param status    缓存状态
     */
    public  static  void alterOfCoursewareId(SQLiteDatabase db,String coursewareId,String status){
        // Uses exact equality, so an id that LIKE would match by pattern or case is not updated
        // here.
        db.execSQL("update user set status=? where coursewareId=?", new Object[]{status, coursewareId});
    }

    /**
     * 根据课件id返回对应课件缓存状态
     * @param coursewareId
     * @return
     */
    public static Cursor getCacheStatus(SQLiteDatabase db ,String coursewareId){
        // Runs the same query as getAll; the caller reads the status column from the returned
        // rows.
        cursor=db.rawQuery("select * from user where coursewareId like ?", new String[]{coursewareId});
        return cursor;
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Only _id is a key; nothing makes coursewareId unique, so inserting the same courseware
        // twice adds two rows, and queries by it return both.
        String sql="create table user(_id integer primary key autoincrement," +
                "userId text,coursewareId text," +
                "Void text,status text,nodownvoid text)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int version, int NewVersion) {

    }
}
