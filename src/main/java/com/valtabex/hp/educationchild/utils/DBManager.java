/*
 * Creates and reads a SQLite city table. copyDBFile must run before getAllCities: it builds the
 * database once from an asset text file inside one transaction, and deletes the file if reading
 * the asset fails. getAllCities then opens the database read-only and returns the rows sorted by
 * pinyin.
 */
package com.valtabex.hp.educationchild.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valtabex.hp.educationchild.model.CityBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库：首次使用时由 assets/cities.txt（每行 城市名,拼音）建成
 */
public class DBManager {

    private static final String DB_NAME = "china_cities.db";
    private static final String ASSETS_NAME = "cities.txt";
    private final Context mContext;
    private final File mDbFile;

    public DBManager(Context context) {
        mContext = context;
        mDbFile = context.getDatabasePath(DB_NAME);
    }

    public void copyDBFile() {
        // The file merely existing marks the build as done, so a file that is present is never
        // rebuilt or refreshed.
        if (mDbFile.exists()) {
            return;
        }
        mDbFile.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mDbFile, null);
        boolean built = false;
        db.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(ASSETS_NAME), "UTF-8"))) {
            // Table creation is inside the transaction, so a rollback leaves no table behind.
            db.execSQL("CREATE TABLE city (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pinyin TEXT)");
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.split(",");
                // Lines without exactly one comma, such as blank lines or names containing commas,
                // are skipped.
                if (fields.length == 2) {
                    db.execSQL("INSERT INTO city (name, pinyin) VALUES (?, ?)", new Object[]{fields[0].trim(), fields[1].trim()});
                }
            }
            db.setTransactionSuccessful();
            built = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Without setTransactionSuccessful, endTransaction rolls back the table and every
            // insert.
            db.endTransaction();
            db.close();
        }
        //未建成时删掉空库，下次重建
        if (!built) {
            mDbFile.delete();
        }
    }

    /**
     * @return 全部城市，按拼音排序；没有数据时为空列表
     */
    public List<CityBean> getAllCities() {
        List<CityBean> cities = new ArrayList<>();
        // Returns early rather than opening a missing file read-only.
        if (!mDbFile.exists()) {
            return cities;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(mDbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT name, pinyin FROM city ORDER BY pinyin", null)) {
            while (cursor.moveToNext()) {
                cities.add(new CityBean(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            db.close();
        }
        return cities;
    }
}
