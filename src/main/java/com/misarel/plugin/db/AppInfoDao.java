package com.misarel.plugin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misarel.plugin.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method opens the database and closes it before returning, so no connection is kept
 * between calls.
 */
public final class AppInfoDao {
    private SQLiteDatabase database;

    private DatabaseHelper helper;

    public AppInfoDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    private void openDatabase() {
        database = helper.getReadableDatabase();
    }

    private void closeDatabase() {
        if ((database != null) && (database.isOpen())) {
            database.close();
        }
    }

    /**
     * Returns 0 when there is no newer date. On an empty table max() yields a single NULL row,
     * which getLong reads as 0.
     */
    public final long getLatestUpdateDate() {
        openDatabase();

        long latestUpdateDate = 0;
        String sqlString = "select max(updateDate) from appinfo";

        Cursor c = database.rawQuery(sqlString, null);
        if ((c != null) && (c.getCount() > 0)) {
            c.moveToNext();
            latestUpdateDate = c.getLong(0);
            c.close();
        }

        closeDatabase();

        return latestUpdateDate;
    }

    /**
     * Rows match on either column. Returns null rather than an empty list when nothing matches.
     */
    public final List findByPkgnameOrSignature(String pkgname, String signature) {
        openDatabase();

        List list = null;
        String str = "select * from appinfo where pkgname = ? or signature = ?";

        Cursor c = database.rawQuery(str, new String[]{pkgname, signature});
        if ((c != null) && (c.getCount() > 0)) {
            list = new ArrayList();
            while (c.moveToNext()) {
                AppInfo appInfo = new AppInfo();
                appInfo.pkgname = c.getString(c.getColumnIndex("pkgname"));
                appInfo.signature = c.getString(c.getColumnIndex("signature"));
                appInfo.status = c.getInt(c.getColumnIndex("status"));
                appInfo.updateDate = c.getLong(c.getColumnIndex("updateDate")); //更新日期
                appInfo.version = c.getInt(c.getColumnIndex("version")); //版本
                appInfo.appname = c.getString(c.getColumnIndex("appname")); //app名称

                list.add(appInfo);
            }
            c.close();
        }
        closeDatabase();

        return list;
    }

    /**
     * Every element must be an AppInfo. Rows are inserted one by one. An empty list only opens and
     * closes the database.
     */
    public final void insertAll(List list) {
        int size = list.size();
        openDatabase();
        for (int i = 0; i < size; i++) {
            AppInfo appInfo = (AppInfo) list.get(i);

            ContentValues values = new ContentValues();
            values.put("pkgname", appInfo.pkgname);
            values.put("signature", appInfo.signature);
            // The boxed values let ContentValues pick the integer column types.
            values.put("status", Integer.valueOf(appInfo.status));
            values.put("updateDate", Long.valueOf(appInfo.updateDate));
            values.put("version", Integer.valueOf(appInfo.version));
            values.put("appname", appInfo.appname);

            database.insert("appinfo", null, values);

        }
        closeDatabase();

    }

}
