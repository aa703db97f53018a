/*
 * Keeps exam data in a local SQLite database with two tables: exam_point_info holds per-exam
 * summary columns such as examTime and examPoint, and exam_all_info holds one row per question
 * with its answer, the user's answer and a type value. Each method opens the helper's database and
 * runs a single statement, so the only shared state is the connection that SQLiteOpenHelper
 * caches. Several queries and updates match rows on the planId, pId and userId columns together.
 * onCreate builds both tables on first open, and onUpgrade leaves them untouched.
 */
package com.raldelin.standard.exam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static String DATABASE_NAME = "ks_shiwei" ;
	/**
	 * Name of the autoincrement key column in both tables.
	 */
	public static final String FIELD_ID = "_id" ;
	
	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet; the column order here fixes the
		// twelve positional values that addManager inserts.
		String TABLE_CREATE_DAILY_MANAGER = "Create table exam_point_info ("+FIELD_ID + " integer primary key autoincrement,"+
				"examNameType text," +
				"examName text," +
				"examTime text," +
				"examPoint text," +
				"examTrue text," +
				"examError text," +
				"examNoAnswer text," +
				"ModeTypeId text,"+
				"planId text," +
				"pId text," +
				"userId text" +
			");";
		
		db.execSQL(TABLE_CREATE_DAILY_MANAGER);
		
		String TABLE_CREATE_DAILY_MANAGER_CHILD = "Create table exam_all_info ("+FIELD_ID + " integer primary key autoincrement,"+
				"QId text," +
				"TypeId text," +
				"ModeTypeId text," +
				"QTitle text," +
				"Point text," +
				"QBody text," +
				"QAnswer text," +
				"QMark text," +
				"userAnswer text," +
				"planId text," +
				"pId text," +
				"userId text," +
				"type text" +
			");";
		db.execSQL(TABLE_CREATE_DAILY_MANAGER_CHILD);
	
	}
	//ID详情查询
		public Cursor selectTimeManager(){
			SQLiteDatabase db = this.getReadableDatabase();
			// Yields one row per distinct examNameType value; the caller owns the Cursor and must
			// close it.
			String sql = "select distinct examNameType from exam_point_info" ;
			return db.rawQuery(sql, null);
		}
	//ID详情查询
		public Cursor selectTimeManagerChild(){
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "select * from exam_point_info" ;
			return db.rawQuery(sql, null);
		}

			//ID详情修改
		public void updatechange(String examTime,String examPoint,String examTrue,String examError,String examNoAnswer,
				String planId,String pId,String userId ){
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "update exam_point_info set examTime=?, examPoint=?, examTrue=?, examError=?, examNoAnswer=?" +
					" where planId=? and pId=? and userId=?";
			// String.valueOf turns a null argument into the text "null", so a null planId matches
			// only rows whose planId is that text, never rows holding SQL NULL; when no row
			// matches, nothing changes.
			db.execSQL(sql, new Object[]{String.valueOf(examTime), String.valueOf(examPoint), String.valueOf(examTrue),
					String.valueOf(examError), String.valueOf(examNoAnswer), String.valueOf(planId), String.valueOf(pId),
					String.valueOf(userId)});
		}
		//ID详情删除
		public void deleteTimeManager(){
			SQLiteDatabase db = this.getReadableDatabase();
	        String sql = "delete from exam_point_info";
	        db.execSQL(sql); 
	        }
		public void deleteExamInfo(String ModeTypeId){
			SQLiteDatabase db = this.getWritableDatabase();
			String sql="delete from exam_all_info where ModeTypeId = ?";
			// Removes only the question rows of one ModeTypeId; the overload below clears the
			// whole table.
			db.execSQL(sql, new Object[]{ModeTypeId});
		}
		public void deleteExamInfo(){
			SQLiteDatabase db = this.getWritableDatabase();
			String sql="delete from exam_all_info";
			db.execSQL(sql);
		}
		//ID详情查询
		public Cursor selectErrorShow(){
			SQLiteDatabase db = this.getReadableDatabase();
			// ModeTypeId is a text column, and SQLite applies text affinity to the literal 3, so
			// this matches rows stored as "3"; selectExamShow takes the other rows with <>.
			String sql = "select distinct QId from exam_all_info where ModeTypeId = 3" ;
			return db.rawQuery(sql, null);
		}
		//ID详情查询
		public Cursor selectExamShow(String planId,String pId,String userId){
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "select * from exam_all_info where ModeTypeId <>  3  and planId = ? and pId=? and userId=?" ;
			return db.rawQuery(sql, new String[]{String.valueOf(planId), String.valueOf(pId), String.valueOf(userId)});
		}
		public void UpdateExam(String QId,String type){
			SQLiteDatabase db = this.getReadableDatabase();
			// Changes type on every row with this QId, whatever its plan or user.
			String sql = "update exam_all_info set type=? where QId=?";
			db.execSQL(sql, new Object[]{String.valueOf(type), String.valueOf(QId)});
		}
		//ID详情查询
		public Cursor selectExamShowWeiAndError(String planId,String pId,String userId,String type){
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "select * from exam_all_info where planId = ? and type= ? and pId=? and userId=?" ;
			// Placeholder order is planId, type, pId, userId, so type must be bound second.
			return db.rawQuery(sql, new String[]{String.valueOf(planId), String.valueOf(type), String.valueOf(pId),
					String.valueOf(userId)});
		}
		//ID详情删除
		public void delSC(String QId){
			SQLiteDatabase db = this.getReadableDatabase();
	        String sql = "delete from exam_all_info where QId = ?";
	        db.execSQL(sql, new Object[]{QId}); 
	        }
	 //ID详情添加   
		public void addManagerChild(String QId,String TypeId,String ModeTypeId ,String QTitle,String Point,String QBody,String QAnswer,
				String QMark,String userAnswer,String planId,String pId,String userId,String type){
			SQLiteDatabase db = this.getReadableDatabase();
			// ContentValues stores a null argument as SQL NULL, whereas the String.valueOf calls
			// elsewhere store the text "null".
			ContentValues cv = new ContentValues();
			cv.put("QId", QId);
			cv.put("TypeId", TypeId);
			cv.put("ModeTypeId", ModeTypeId);
			cv.put("QTitle", QTitle);
			cv.put("Point", Point);
			cv.put("QBody", QBody);
			cv.put("QAnswer", QAnswer);
			cv.put("QMark", QMark);
			cv.put("userAnswer", userAnswer);
			cv.put("planId", planId);
			cv.put("pId", pId);
			cv.put("userId", userId);
			cv.put("type", type);
			db.insert("exam_all_info", null,cv);
		}
	
		public void addManager(String fid,String examNameType,String examName,String examTime,String examPoint,String examTrue,
				String examError,String examNoAnswer,String ModeTypeId,String planId,String pId,String userId){
			SQLiteDatabase db = this.getReadableDatabase();
			// fid fills _id: a null lets SQLite assign the next id, while an id already in use
			// makes execSQL throw a constraint error.
			String sql = "insert into exam_point_info values(?,?,?,?,?,?,?,?,?,?,?,?)";
			db.execSQL(sql, new Object[]{fid, String.valueOf(examNameType), String.valueOf(examName), String.valueOf(examTime),
					String.valueOf(examPoint), String.valueOf(examTrue), String.valueOf(examError), String.valueOf(examNoAnswer),
					String.valueOf(ModeTypeId), String.valueOf(planId), String.valueOf(pId), String.valueOf(userId)});
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		//查询
	    public Cursor select(String[] str,String selection,String orderBy){
	    	SQLiteDatabase db = this.getReadableDatabase();
	    	// selection is passed with no bound arguments, so any values must be written into it;
	    	// a null str returns every column, and a null orderBy leaves the order unspecified.
	    	return db.query("exam_all_info", str, selection, null, null, null, orderBy);
	    }
}
