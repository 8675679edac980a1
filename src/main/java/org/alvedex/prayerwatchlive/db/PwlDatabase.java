/*
 * Keeps one Room database named pwl-db, built lazily on the first getInstance call and returned on
 * every later call. The application context is used so the database holds no reference to an
 * activity or service.
 */
package org.alvedex.prayerwatchlive.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.PrayerRequestDao;

/**
 * Handler to obtain instance of database containing designated tables.
 */
public abstract class PwlDatabase extends RoomDatabase {

    private static PwlDatabase INSTANCE;

    public abstract PrayerRequestDao getPrayerRequestDao();


    public static PwlDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room
                    .databaseBuilder(context.getApplicationContext(), PwlDatabase.class, "pwl-db")
                    .build();
        }
        return INSTANCE;
    }


}
