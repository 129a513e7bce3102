/*
 * Keeps each user's messages in one SQLite table keyed by user and a per-user sequence number.
 * saveMessage numbers a new row one past that user's highest number, and loadMessages pages
 * backwards from the highest, so offset 0 is always the newest page. Both methods are synchronized
 * on the one shared instance, which keeps two saves in this process from picking the same number.
 */
package com.mivolix.gwzg.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivolix.gwzg.model.MessageJsonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages kept on the device, per user, as their JSON text; pages come newest first.
 */
public class LocalStore extends SQLiteOpenHelper {
    private static LocalStore instance;

    /**
     * Holds the application context rather than the caller's, so the single instance can outlive
     * any activity that first asked for it.
     */
    public static synchronized LocalStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocalStore(context.getApplicationContext());
        }
        return instance;
    }

    private LocalStore(Context context) {
        super(context, "gwzg.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id counts up per user from 1, so a user's oldest message has _id 1.
        db.execSQL("CREATE TABLE message (user TEXT NOT NULL, _id INTEGER NOT NULL, json TEXT NOT NULL, "
                + "created INTEGER NOT NULL, PRIMARY KEY (user, _id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveMessage(String json, long created, String user) {
        // The next number is worked out inside the same statement: with no rows for the user MAX
        // is NULL, IFNULL turns it into 0 and the row gets 1; with rows up to 3 it gets 4.
        getWritableDatabase().execSQL("INSERT INTO message (user, _id, json, created) "
                        + "SELECT ?, IFNULL(MAX(_id), 0) + 1, ?, ? FROM message WHERE user = ?",
                new Object[]{user, json, created, user});
    }

    /** The user's messages from offset on, at most limit of them, newest first. */
    public synchronized List<MessageJsonInfo> loadMessages(int limit, int offset, String user) {
        List<MessageJsonInfo> list = new ArrayList<>();
        // With 25 messages, limit 10 and offset 10 return _id 15 down to 6.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT _id, json FROM message WHERE user = ? ORDER BY _id DESC LIMIT ? OFFSET ?",
                new String[]{user, String.valueOf(limit), String.valueOf(offset)});
        while (cursor.moveToNext()) {
            MessageJsonInfo info = new MessageJsonInfo();
            info.set_id(cursor.getInt(0));
            info.setJson(cursor.getString(1));
            list.add(info);
        }
        cursor.close();
        return list;
    }
}
