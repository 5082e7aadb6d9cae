/*
 * SQLite helper that creates the MCAlarmDB database at version 1 with three tables: per-wheel
 * alarms, temporary messages and registration details. onCreate runs only when the database does
 * not yet exist. onUpgrade does nothing, so raising the version leaves the existing schema
 * unchanged.
 */
package com.valvavan.motor.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TireHawkCreateDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "MCAlarmDB";
    private static final int DATABASE_VERSION = 1;

    /**
     * Uses the name and version the caller passes instead of the class constants, so it can open a
     * different database file.
     */
    public TireHawkCreateDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
        super(context, name, factory, version);
    }

    public TireHawkCreateDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_TABLE = "CREATE TABLE MCAlarmTable (sn INTEGER primary key autoincrement, Wheel_ID text not null, Alarm_type text not null, Alarm_msg text, isok text not null, First_time text, Second_time text );";

        String CREATE_TABLE2 = "CREATE TABLE MCMsgTmpTable ( sn INTEGER primary key autoincrement, msgTmp text  );";

        String CREATE_TABLE3 = "CREATE TABLE MCRegisterIdTable ( sn INTEGER primary key autoincrement, RegisterId text, UserPhoneNumber text, UserPhoneModel text, UserEmail text, VersionName text, isSend text );";

        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE2);
        db.execSQL(CREATE_TABLE3);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int nOldVersion, int nNewVersion) {
    }
}
