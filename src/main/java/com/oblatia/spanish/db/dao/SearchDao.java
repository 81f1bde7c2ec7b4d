/*
 * Room turns each annotated method into SQL on the SearchInfo table. The queries that order by ID
 * descending return the newest rows first, because the generated ids grow with each insert.
 */
package com.oblatia.spanish.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.oblatia.spanish.info.SearchInfo;

import java.util.List;

/**
 * Search history and collection. The implementation is SearchDao_Impl.
 */
@Dao
public interface SearchDao {

    /**
     * With REPLACE, inserting a row whose id already exists overwrites that row; the returned long
     * is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertOneSearch(SearchInfo searchInfo);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateSearchInfo(SearchInfo searchInfo);

    /**
     * Empties the whole history, collected rows included.
     */
    @Query("DELETE FROM SearchInfo WHERE 1=1")
    void deleteAllSearch();

    @Query("SELECT * FROM SearchInfo ORDER BY ID Desc ")
    List<SearchInfo> queryAllSearch();

    @Query("SELECT * FROM SearchInfo WHERE SearchType = :searchType ORDER BY ID Desc ")
    List<SearchInfo> queryAllSearchBySearchType(int searchType);

    /**
     * Answers the first row matching both the term and the type, or null when none matches.
     */
    @Query("SELECT * FROM SearchInfo WHERE SearchTerm = :searchTerm and SearchType= :searchType")
    SearchInfo queryAllSearchBySearchTermOne(String searchTerm, int searchType);

    @Query("SELECT * FROM SearchInfo WHERE SearchTerm = :searchTerm and SearchType= :searchType")
    List<SearchInfo> queryAllSearchBySearchTerm(String searchTerm, int searchType);

    @Query("SELECT * FROM SearchInfo WHERE isCollect=1 ORDER BY ID Desc")
    List<SearchInfo> queryAllSearchByIsCollect();

    /**
     * Matches collected rows of any search type for the term, since the type is not part of the
     * condition.
     */
    @Query("SELECT * FROM SearchInfo WHERE isCollect=1 and SearchTerm = :searchTerm")
    List<SearchInfo> queryAllSearchBySearchTermAndIsCollect(String searchTerm);
}
