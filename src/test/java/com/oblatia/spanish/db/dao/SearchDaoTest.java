/*
 * Runs SearchDao against an in-memory Room instance of the app database, taking one set of rows
 * through insert, replace, update, lookups by term and type, and delete. The single test depends
 * on step order: each assertion expects the rows left by the steps before it.
 */
package com.oblatia.spanish.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.oblatia.spanish.db.SpanishDatabase;
import com.oblatia.spanish.info.SearchInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The history and collection rules of SearchDao on the app's database. */
@RunWith(RobolectricTestRunner.class)
public class SearchDaoTest {

    /**
     * An id of 0 gets a fresh id from insert, as the first three inserts show. The result field is
     * always the term plus "?", so rows differ only in the fields the test passes in.
     */
    private static SearchInfo info(long id, String term, int type, int collect) {
        SearchInfo info = new SearchInfo();
        info.setId(id);
        info.setSearchTerm(term);
        info.setSearchResult(term + "?");
        info.setSearchType(type);
        info.setIsCollect(collect);
        return info;
    }

    /**
     * Joins the terms with spaces, so a list's content and order compare as one string; an empty
     * list gives "".
     */
    private static String terms(List<SearchInfo> rows) {
        StringBuilder s = new StringBuilder();
        for (SearchInfo row : rows) {
            s.append(row.getSearchTerm()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void historyAndCollectionRules() {
        SpanishDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SpanishDatabase.class)
                .allowMainThreadQueries().build();
        SearchDao dao = db.searchDao();

        // insert answers the new id
        long hola = dao.insertOneSearch(info(0, "hola", 0, 0));
        long casa = dao.insertOneSearch(info(0, "casa", 1, 1));
        long agua = dao.insertOneSearch(info(0, "agua", 0, 1));
        assertTrue(hola > 0 && casa > hola && agua > casa);

        // rows by type, newest first; collected only, newest first
        assertEquals("agua hola", terms(dao.queryAllSearchBySearchType(0)));
        assertEquals("casa", terms(dao.queryAllSearchBySearchType(1)));
        assertEquals("agua casa", terms(dao.queryAllSearchByIsCollect()));
        assertEquals("casa", terms(dao.queryAllSearchBySearchTermAndIsCollect("casa")));
        assertTrue(dao.queryAllSearchBySearchTermAndIsCollect("hola").isEmpty());

        // insert with an existing id replaces that row
        assertEquals(hola, dao.insertOneSearch(info(hola, "hola", 0, 1)));
        assertEquals(3, dao.queryAllSearch().size());
        assertEquals(1, dao.queryAllSearchBySearchTermOne("hola", 0).getIsCollect());

        // update by id changes that row only; an unknown id changes none
        assertEquals(1, dao.updateSearchInfo(info(agua, "agua", 0, 0)));
        // Clearing agua's collect flag leaves casa and the now-collected hola.
        assertEquals("casa hola", terms(dao.queryAllSearchByIsCollect()));
        assertEquals(0, dao.updateSearchInfo(info(agua + 100, "x", 0, 1)));
        assertEquals(3, dao.queryAllSearch().size());

        // term lookups are by term and type
        assertNull(dao.queryAllSearchBySearchTermOne("hola", 1));
        assertEquals(1, dao.queryAllSearchBySearchTerm("casa", 1).size());

        dao.deleteAllSearch();
        assertTrue(dao.queryAllSearch().isEmpty());
        db.close();
    }
}
