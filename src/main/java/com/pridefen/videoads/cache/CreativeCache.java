/*
 * Stores one row per creative id in a SQLite table, with its URL, type, a ready flag and a
 * reference count, behind one shared helper per application context. saveAll upserts entries and
 * markReady flags a creative whose file has arrived. getCids lists only the ready ids. The files
 * sit under the app's files folder, and delete removes either the rows alone or the rows together
 * with their files.
 */
package com.pridefen.videoads.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.pridefen.ads.config.Const;
import com.pridefen.videoads.vo.CreativeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The creatives kept on this device, in the app's database: one entry per creative id, with its
 * URL, its type, whether its file is ready, and a reference count.
 */
public class CreativeCache extends SQLiteOpenHelper {
    private final static String TABLE = "creative";

    private static CreativeCache instance;

    private final Context context;

    private CreativeCache(Context context) {
        super(context, "pridefen_creatives.db", null, 1);
        this.context = context;
    }

    /**
     * synchronized stops two threads from each creating a helper.
     */
    public static synchronized CreativeCache getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the helper, and the old one is closed first so
        // its database handle is released.
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                instance.close();
            }
            instance = new CreativeCache(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cid is the primary key, which saveAll's replace-on-conflict relies on to update a row
        // rather than duplicate it.
        db.execSQL("CREATE TABLE " + TABLE + " (cid TEXT PRIMARY KEY, url TEXT, type TEXT,"
                + " ready INTEGER NOT NULL DEFAULT 0, ref INTEGER NOT NULL DEFAULT 0)");
    }

    /**
     * Called only when the version passed to the constructor rises above the stored one; it does
     * nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the store, creating it on first use.
     */
    public void prepare() {
        // The first call of getWritableDatabase runs onCreate, so calling this early keeps that
        // work out of later queries.
        getWritableDatabase();
    }

    public List<CreativeInfo> getAll() {
        List<CreativeInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"cid", "url", "type"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Only cid, url and type are read; the last two constructor arguments are given as 0.
            list.add(new CreativeInfo(cursor.getString(0), cursor.getString(1),
                    CreativeInfo.CreativeType.of(cursor.getString(2)), 0, 0));
        }
        cursor.close();
        return list;
    }

    public void saveAll(List<CreativeInfo> list) {
        SQLiteDatabase db = getWritableDatabase();
        for (CreativeInfo info : list) {
            ContentValues values = new ContentValues();
            values.put("cid", info.getCid());
            values.put("url", info.getUrl());
            values.put("type", info.getType().name());
            // CONFLICT_REPLACE deletes a row with the same cid and inserts a new one, so that
            // creative's ready flag and ref return to their default 0.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Deletes the entries of the list; a non-zero deleteFiles deletes their files too.
     */
    public void delete(int deleteFiles, List<CreativeInfo> list) {
        for (CreativeInfo info : list) {
            remove(info.getCid());
            // Any non-zero value deletes the files; a file that is already missing is simply not
            // deleted.
            if (deleteFiles != 0) {
                getFile(info.getCid()).delete();
            }
        }
    }

    public void markReady(String cid) {
        ContentValues values = new ContentValues();
        values.put("ready", 1);
        // A cid with no row updates nothing.
        getWritableDatabase().update(TABLE, values, "cid = ?", new String[]{cid});
    }

    public void remove(String cid) {
        getWritableDatabase().delete(TABLE, "cid = ?", new String[]{cid});
    }

    /**
     * @return the ids of the ready creatives, comma separated.
     */
    public String getCids() {
        List<String> cids = new ArrayList<>();
        // Only rows with ready = 1 are listed.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"cid"}, "ready = ?", new String[]{"1"}, null, null, null);
        while (cursor.moveToNext()) {
            cids.add(cursor.getString(0));
        }
        cursor.close();
        // With no ready rows the result is an empty string; ready ids a and b give a,b.
        return TextUtils.join(",", cids);
    }

    public void reset() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public void decrementAllRef() {
        // One statement lowers every row's ref by one.
        getWritableDatabase().execSQL("UPDATE " + TABLE + " SET ref = ref - 1");
    }

    /**
     * @return where the video creative of this id is downloaded to.
     */
    public File getFile(String cid) {
        // The file is named by the cid itself, inside Const.CreativePath under the files folder.
        return new File(new File(context.getFilesDir(), Const.CreativePath), cid);
    }
}
