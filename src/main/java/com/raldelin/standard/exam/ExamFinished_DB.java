/*
 * Opens "exam.db" and, on first creation, builds two tables, errorti and collection, whose
 * question columns are nearly the same. Neither onCreate nor onUpgrade reads or writes rows, and
 * onUpgrade only logs, so a version bump keeps the old tables.
 */
package com.raldelin.standard.exam;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExamFinished_DB extends SQLiteOpenHelper {

	public ExamFinished_DB(Context context) {
		super(context, "exam.db", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("有关考试的数据库创建了");
		// errorti has no QId column while collection does; SQLite does not enforce the
		// varchar(200) lengths.
		db.execSQL("create table errorti( userid varchar(200) ,examname varchar(200) ,TypeId varchar(200)," +			    
			     	"ModeTypeId varchar(200),QTitle varchar(200),QBody varchar(200),QMark " +	
				     "varchar(200),useranswer varchar(200),QAnswer varchar(200))");
		db.execSQL("create table collection(userid varchar(200) , QId varchar(200) ,examname varchar(200) ,TypeId " +			    
			     "varchar(200),ModeTypeId varchar(200),QTitle varchar(200),QBody varchar(200),QMark varchar(200)," +	
				     "useranswer varchar(200),QAnswer varchar(200))");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("考试数据库升级了");
	}

}
