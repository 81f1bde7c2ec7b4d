package com.oblatia.spanish.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.oblatia.spanish.db.dao.SearchDao;
import com.oblatia.spanish.info.SearchInfo;

/**
 * The app's Room database; App.getSpanishDatabase() builds it. Its implementation is
 * SpanishDatabase_Impl.
 */
@Database(entities = SearchInfo.class, version = 1, exportSchema = false)
public abstract class SpanishDatabase extends RoomDatabase {

    public abstract SearchDao searchDao();
}
