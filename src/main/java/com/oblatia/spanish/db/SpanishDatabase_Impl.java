package com.oblatia.spanish.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.oblatia.spanish.db.dao.SearchDao;
import com.oblatia.spanish.db.dao.SearchDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation of SpanishDatabase, written by hand in the shape Room expects (Room finds it
 * by name when the database is built). Version 1 holds the one table SearchInfo.
 */
public final class SpanishDatabase_Impl extends SpanishDatabase {
  private volatile SearchDao _searchDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns SearchInfo declares: the generated id, two texts and two ints.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SearchTerm` TEXT, `SearchResult` TEXT, `SearchType` INTEGER NOT NULL, `isCollect` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SearchInfo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Room runs its queries on this database and watches it for table changes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "spanish-db-1-SearchInfo", "spanish-db-1-SearchInfo");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "SearchInfo");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public SearchDao searchDao() {
    if (_searchDao != null) {
      return _searchDao;
    }
    synchronized (this) {
      if (_searchDao == null) {
        _searchDao = new SearchDao_Impl(this);
      }
      return _searchDao;
    }
  }
}
