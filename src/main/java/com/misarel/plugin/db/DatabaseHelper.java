package com.misarel.plugin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The plugin's store of known apps (table appinfo, read and written by AppInfoDao).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "misarel_appinfo.db";
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists appinfo (pkgname text, signature text, status integer,"
                + " updateDate integer, version integer, appname text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
