package com.oblatia.spanish.info;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the search history (table SearchInfo): the term, its result line, the search type
 * (0 dictionary, 1 example sentences) and whether it is collected (1) or not (0).
 */
@Entity
public class SearchInfo {

    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "SearchTerm")
    private String searchTerm;

    @ColumnInfo(name = "SearchResult")
    private String searchResult;

    /**
     * Together with searchTerm it picks out a single history row, so the same term can have a
     * separate row for each type.
     */
    @ColumnInfo(name = "SearchType")
    private int searchType;

    /**
     * Stored as 0 or 1; the collect queries select rows with isCollect=1.
     */
    @ColumnInfo(name = "isCollect")
    private int isCollect;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(String searchResult) {
        this.searchResult = searchResult;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
