/*
 * Stores remembered logins in table LocalUser of a fixed database file: orderId, username,
 * password and an auto-login flag. Most methods open the file read-write, run one statement and
 * close the database before returning. Order follows orderId: getMaxOrderId gives the highest
 * value, insertUser stores a caller-chosen one, and getAllLocalUsername lists names from the
 * highest orderId down. getUser rebuilds a LocalUser from one row found by orderId.
 */
package com.raldelin.standard.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldelin.standard.bean.LocalUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录记录
 */
public class UserDao {

    private final static String PATH = "data/data/com.raldelin.standard.qingdao/files/train.db";

    private static Cursor cursor = null;

    /**
     * 获取所有本地用户的用户名
     * @return List
     */
    public static List<String> getAllLocalUsername(){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        List<String> usernameList = new ArrayList<String>();
        // Highest orderId first, so with orderIds 1, 2 and 4 the name stored at 4 leads the list.
        cursor = db.rawQuery("select username from LocalUser ORDER BY orderId DESC", null);
        while(cursor.moveToNext()){
            String username = cursor.getString(0);//获取第一列的值,第一列的索引从0开始
            usernameList.add(username);
        }
        cursor.close();
        db.close();
        return usernameList;
    }

    /**
     * 根据用户名删除一个本地用户登录记录
     * @param username
     */
    public static void deleteUser(String username){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Removes every row with that exact username, so duplicate entries for one name all go.
        db.delete("LocalUser", "username=?", new String[] {username});
        db.close();
    }

    /**
     * 获取最大的用户序号ID
     * @return maxOrderId
     */
    public static int getMaxOrderId(){
        int maxOrderId;
        String strOrderId = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // MAX yields one row, holding NULL when the table is empty.
        cursor = db.rawQuery("select Max(orderId) from LocalUser", null);
        if(cursor.moveToNext()){
            strOrderId = cursor.getString(0);//获取第一列的值,第一列的索引从0开始
        }

        // An empty table gives 0; with orderIds 1, 2 and 4 the result is 4.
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
     * 根据本地用户用户名获取密码
     * @param username
     * @return
     */
    public static String getPassword(String username){
        String password = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Only the first matching row is read; with no match the method returns null.
        cursor = db.rawQuery("select password from LocalUser where username = ?", new String[]{username});
        if(cursor.moveToNext()){
            password = cursor.getString(0);//获取第一列的值,第一列的索引从0开始
        }
        cursor.close();
        db.close();
        return password;
    }

    /**
     * 根据本地用户用户名获取是否自动登录(取值0/1)
     * @param username
     * @return isAutoLogin
     */
    public static String getIsAutoLogin(String username){
        // "0" is the value returned when no row matches the username.
        String isAutoLogin = "0";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        cursor = db.rawQuery("select isAutoLogin from LocalUser where username = ?", new String[]{username});
        if(cursor.moveToNext()){
            isAutoLogin = cursor.getString(0);//获取第一列的值,第一列的索引从0开始
        }
        // Anything other than the exact text "1" becomes "0", so a stored "true" or " 1" reads as
        // not auto-login.
        if(isAutoLogin.equals("1")){
            isAutoLogin = "1";
        }else{
            isAutoLogin = "0";//取默认值0
        }
        cursor.close();
        return isAutoLogin;
    }

    /**
     * 添加一个用户登录记录
     * @param orderId
     * @param username
     * @param password
     * @param isAutoLogin
     */
    public static void insertUser(String orderId, String username, String password, String isAutoLogin){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // orderId is chosen by the caller and is not checked against existing rows here.
        db.execSQL("insert into LocalUser(orderId, username, password, isAutoLogin) values(?,?,?,?)", new String[] { orderId, username, password, isAutoLogin });
        db.close();
    }

    /**
     *根据orderId获取用户名密码等相关信息
     * @param orderId
     * @return LocalUser
     */
    public static LocalUser getUser(String orderId){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PATH, null, SQLiteDatabase.OPEN_READWRITE);
        // Columns are read by position from select *, which assumes the table lists orderId,
        // username, password, isAutoLogin in that order.
        cursor = db.rawQuery("select * from LocalUser where orderId = ?", new String[]{orderId});
        // Defaults used when no row has this orderId: empty username and password and auto-login
        // "0".
        String username = "",password = "",isAutoLogin = "0";
        if(cursor.moveToNext()){
            username = cursor.getString(1);
            password = cursor.getString(2);
            isAutoLogin = cursor.getString(3);
        }
        cursor.close();
        // The returned orderId is the argument itself, not a value read from the row, so it is set
        // even when no row matched.
        return new LocalUser(orderId, username, password, isAutoLogin);
    }

}
