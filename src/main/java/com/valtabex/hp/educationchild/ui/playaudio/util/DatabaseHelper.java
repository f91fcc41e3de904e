/*
 * Stores StudyMusic records in one SQLite table, studyMusic, inside ChinaStudy.db at schema
 * version 1. SQLiteOpenHelper creates the table on first open. Each public method gets the
 * database through getWritableDatabase or getReadableDatabase and then runs a single statement, so
 * callers only need to construct the helper with a Context. Inserts let SQLite assign the
 * AUTOINCREMENT id, while updates, deletes and single reads key on that id. Rows map to StudyMusic
 * field by field, and the week column carries the model's current week.
 */
package com.valtabex.hp.educationchild.ui.playaudio.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valtabex.hp.educationchild.ui.playaudio.bean.StudyMusic;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    // 数据库名
    private static final String DATABASE_NAME = "ChinaStudy.db";
    // 数据库版本
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 创建studyMusic表
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLite does not enforce the VARCHAR lengths, so longer uri, image or title strings are
        // still stored whole.
        db.execSQL("CREATE TABLE studyMusic (id INTEGER PRIMARY KEY AUTOINCREMENT, uri VARCHAR(30),image VARCHAR(30),imageStart VARCHAR(30),imageStop VARCHAR(30),title VARCHAR(10),content VARCHAR(20),week INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * 插入操作
     */
    public void insertAStudy(StudyMusic musicModel) {
        SQLiteDatabase database = this.getWritableDatabase();
        // The id column is left out so SQLite assigns the next AUTOINCREMENT value; the seven
        // array entries bind to the placeholders in column order.
        database.execSQL("INSERT INTO studyMusic(uri, image,imageStart,imageStop,title,content,week) VALUES(?,?,?,?,?,?,?)",
                //传入的参数,将对象的值存入数组
                new Object[]{musicModel.getUri(),musicModel.getImage(),musicModel.getImageStart(),musicModel.getImageStop(),musicModel.getTitle()
                        ,musicModel.getContent(),musicModel.getCurrentWeek()});
    }
    /**
     * 修改操作
     */
    public void updateAStudy(StudyMusic musicModel) {
        SQLiteDatabase database = this.getWritableDatabase();
        // The id comes last in the array because it binds to the WHERE placeholder; when no row
        // has that id, nothing changes and no error is raised.
        database.execSQL("UPDATE studyMusic SET uri=?, image=? ,imageStart=? ,imageStop=? ,title=? ,content=? ,week=? WHERE id=?",
                new Object[]{musicModel.getUri(),musicModel.getImage(),musicModel.getImageStart(),musicModel.getImageStop(),musicModel.getTitle()
                        ,musicModel.getContent(),musicModel.getCurrentWeek(),musicModel.getId()});
    }
    /**
     * 根据id--删除操作
     * @param id
     */
    public void deleteAStudy(Integer id) {
        SQLiteDatabase database = this.getWritableDatabase();
        // An id with no matching row deletes nothing and raises no error.
        database.execSQL("DELETE FROM studyMusic WHERE id=?",
                new Object[]{id});
    }

    /**
     * 删除studyMusic中所有数据
     */
    public void deleteAllStudy() {
        SQLiteDatabase database = this.getWritableDatabase();
        // Every row is removed, but AUTOINCREMENT keeps its highest value in sqlite_sequence, so
        // later inserts do not reuse old ids.
        database.execSQL("DELETE FROM studyMusic");

    }
    /**
     * 查找所有
     */
    public List<StudyMusic> readAllStudy() {
        SQLiteDatabase database = this.getReadableDatabase();
        //protect SQL from SQL注入
        Cursor cursor = database.rawQuery(
                "SELECT * FROM studyMusic",
                new String[]{});
        List<StudyMusic> studyMusicList = new ArrayList<>();
        // Each row becomes a new StudyMusic, so an empty table yields an empty list rather than
        // null.
        while (cursor.moveToNext()) {
            StudyMusic musicModel = new StudyMusic();
            // Columns are looked up by name on each row, so the order of columns in the table does
            // not matter here.
            musicModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
            musicModel.setUri(cursor.getString(cursor.getColumnIndex("uri")));
            musicModel.setImage(cursor.getString(cursor.getColumnIndex("image")));
            musicModel.setImageStart(cursor.getString(cursor.getColumnIndex("imageStart")));
            musicModel.setImageStop(cursor.getString(cursor.getColumnIndex("imageStop")));
            musicModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            musicModel.setContent(cursor.getString(cursor.getColumnIndex("content")));
            musicModel.setCurrentWeek(cursor.getInt(cursor.getColumnIndex("week")));
            studyMusicList.add(musicModel);
        }
        cursor.close();
        return studyMusicList;
    }
    /**
     * 再进行查找操作，这里查询一个根据id进行查找
     */
    public StudyMusic readAStudy(Integer id) {
        SQLiteDatabase database = this.getReadableDatabase();
        //protect SQL from SQL注入
        Cursor cursor = database.rawQuery(
                "SELECT * FROM studyMusic WHERE id=?",
                new String[]{id.toString()});
        StudyMusic musicModel = null;
        // Only the first matching row is read, and when none matches the method returns null.
        if (cursor.moveToFirst()) {
            musicModel = new StudyMusic();
            musicModel.setId(cursor.getInt(cursor.getColumnIndex("id")));
            musicModel.setUri(cursor.getString(cursor.getColumnIndex("uri")));
            musicModel.setImage(cursor.getString(cursor.getColumnIndex("image")));
            musicModel.setImageStart(cursor.getString(cursor.getColumnIndex("imageStart")));
            musicModel.setImageStop(cursor.getString(cursor.getColumnIndex("imageStop")));
            musicModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            musicModel.setContent(cursor.getString(cursor.getColumnIndex("content")));
            musicModel.setCurrentWeek(cursor.getInt(cursor.getColumnIndex("week")));
            cursor.close();
        }
        return musicModel;
    }
}
