/*
 * Robolectric tests of the search screens against the test server and the app's search database:
 * the search screen with its history, the dictionary result screen, the example sentence screen
 * and the collection. Helpers insert rows, open a screen with a SearchTerm extra, lay out the
 * gv_one list so its rows are bound, and read row texts or the next screen started. Search type 0
 * holds dictionary searches and type 1 example searches, as the history and collection assertions
 * show.
 */
package com.oblatia.spanish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.spanish.App;
import com.oblatia.spanish.R;
import com.oblatia.spanish.TestSupport;
import com.oblatia.spanish.adapter.ResultExampleListAdapter;
import com.oblatia.spanish.db.dao.SearchDao;
import com.oblatia.spanish.fragment.HomeFragmentTest;
import com.oblatia.spanish.info.SearchInfo;
import com.oblatia.spanish.info.SearchResultInfo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Search history, dictionary result, example sentences and the collection, with the dictionary site. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /**
     * The toast the result and example screens show for a term with no content, which the xyzzy
     * cases wait for.
     */
    private static final String NOT_VALID = "输入内容不合规，如需翻译请使用翻译功能";

    private SearchDao dao;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        dao = App.getInstance().getSpanishDatabase().searchDao();
        // Every test starts from an empty search table, so row counts and order come only from
        // what the test does.
        dao.deleteAllSearch();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String term) {
        Intent intent = new Intent(App.getContext(), screen).putExtra("SearchTerm", term);
        // setup() drives the screen through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Inserts a history row directly: type 0 for a dictionary search, 1 for an example search;
     * collect 1 marks it collected.
     */
    private long row(String term, String result, int type, int collect) {
        SearchInfo info = new SearchInfo();
        info.setSearchTerm(term);
        info.setSearchResult(result);
        info.setSearchType(type);
        info.setIsCollect(collect);
        return dao.insertOneSearch(info);
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.gv_one);
        // Measures and lays out the list at 1000 by 5000 pixels so rows are bound and
        // findViewHolderForAdapterPosition can find them; repeating this on each call binds rows
        // for newer adapter data too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static View rowView(Activity activity, int position, int id) {
        // A position with no bound row gives null here and the test fails with an exception.
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String rowText(Activity activity, int position, int id) {
        return ((TextView) rowView(activity, position, id)).getText().toString();
    }

    private static void assertStarted(Activity from, Class<?> screen, String term) {
        // Robolectric hands out started intents one by one, so consecutive calls check consecutive
        // launches in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(term, next.getStringExtra("SearchTerm"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchScreenListsHistoryOfModeAndOpensResults() {
        // Two dictionary rows and one example row; the dictionary mode must list only the two,
        // gracias first as the newer.
        row("hola", "你好", 0, 0);
        row("casa", "我的房子很小但是很漂亮。", 1, 0);
        row("gracias", "谢谢", 0, 0);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("词典", text(search, R.id.tv_spinner));
        assertEquals(2, list(search).getAdapter().getItemCount());
        assertEquals("gracias", rowText(search, 0, R.id.tv_SearchTerm));
        assertEquals("hola", rowText(search, 1, R.id.tv_SearchTerm));
        assertEquals("你好", rowText(search, 1, R.id.tv_SearchResult));

        // With an empty field the button only toasts; had it started a screen, the next
        // assertStarted would see that one instead of agua.
        search.findViewById(R.id.search_button).performClick();
        assertEquals("请先输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("agua");
        search.findViewById(R.id.search_button).performClick();
        assertStarted(search, SearchResultActivity.class, "agua");

        // A fresh search screen, switched to the example mode through the popup, lists only the
        // example row and opens the example screen for it.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.cl_spinner).performClick();
        HomeFragmentTest.popupRow("例句").performClick();
        assertEquals("例句", text(search, R.id.tv_spinner));
        assertEquals(1, list(search).getAdapter().getItemCount());
        rowView(search, 0, R.id.ll_search).performClick();
        assertStarted(search, SearchResultExampleActivity.class, "casa");
    }

    @Test
    public void resultScreenShowsTermWritesHistoryCopiesAndCollects() {
        ActivityController<SearchResultActivity> controller = open(SearchResultActivity.class, "hola");
        SearchResultActivity result = controller.get();
        // The examples section becoming visible marks the server answer as handled, so the other
        // fields are checked only after it.
        TestSupport.waitFor("examples of hola", () -> result.findViewById(R.id.cl_example).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, result.findViewById(R.id.cl_translate).getVisibility());
        assertEquals("你好", text(result, R.id.tv_translate));
        assertEquals("interj. 你好", text(result, R.id.tv_allusion1));
        assertEquals("见面或打电话时的问候语。", text(result, R.id.tv_allusion2));
        assertEquals(3, list(result).getAdapter().getItemCount());
        assertEquals("Ella dice hola a todos los vecinos.", rowText(result, 0, R.id.Spanish));
        assertEquals("她跟所有邻居打招呼。", rowText(result, 0, R.id.Chinese));
        // Opening a result writes exactly one dictionary history row, with the translation as its
        // result.
        List<SearchInfo> history = dao.queryAllSearchBySearchType(0);
        assertEquals(1, history.size());
        assertEquals("hola", history.get(0).getSearchTerm());
        assertEquals("你好", history.get(0).getSearchResult());

        result.findViewById(R.id.copy_SearchResult).performClick();
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // collect, leave: the collection lists it
        result.findViewById(R.id.img_collect).performClick();
        // The collection screen is opened only after this screen is destroyed, so it reads what
        // leaving left in the database.
        controller.pause().stop().destroy();
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals(1, list(collect).getAdapter().getItemCount());
        assertEquals("hola", rowText(collect, 0, R.id.tv_SearchTerm));

        // reopen: collected, no second row; undo and leave: the collection is empty
        controller = open(SearchResultActivity.class, "hola");
        SearchResultActivity again = controller.get();
        TestSupport.waitFor("examples again", () -> again.findViewById(R.id.cl_example).getVisibility() == View.VISIBLE);
        // favorite is the collected icon, shown because the term was collected before the screen
        // reopened.
        assertEquals(R.drawable.favorite, shadowOf(((ImageView) again.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId());
        again.findViewById(R.id.img_collect).performClick();
        controller.pause().stop().destroy();
        // Reopening adds no second row, and undoing keeps the history row while clearing its
        // collect flag.
        assertEquals(1, dao.queryAllSearchBySearchType(0).size());
        assertTrue(dao.queryAllSearchByIsCollect().isEmpty());

        SearchResultActivity thanks = open(SearchResultActivity.class, "gracias").get();
        TestSupport.waitFor("examples of gracias", () -> thanks.findViewById(R.id.cl_example).getVisibility() == View.VISIBLE);
        assertEquals("谢谢", text(thanks, R.id.tv_translate));
        // The history query gives the newest search first.
        assertEquals("gracias", dao.queryAllSearchBySearchType(0).get(0).getSearchTerm());

        SearchResultActivity unknown = open(SearchResultActivity.class, "xyzzy").get();
        TestSupport.waitFor("toast", () -> NOT_VALID.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, unknown.findViewById(R.id.cl_translate).getVisibility());
        // An unknown term hides the translation section and writes no history: still only hola and
        // gracias.
        assertEquals(2, dao.queryAllSearchBySearchType(0).size());
    }

    @Test
    public void searchingAgainOnResultScreenShowsCollectsAndLeavesOnlyTheNewTerm() {
        // hola starts out collected; the search field then switches the same screen to gracias.
        row("hola", "你好", 0, 1);
        ActivityController<SearchResultActivity> controller = open(SearchResultActivity.class, "hola");
        SearchResultActivity result = controller.get();
        TestSupport.waitFor("examples of hola", () -> list(result).getAdapter().getItemCount() == 3);
        EditText input = result.findViewById(R.id.et_search);
        input.setText("gracias");
        result.findViewById(R.id.search_button).performClick();
        ImageView collect = result.findViewById(R.id.img_collect);
        // favorite_1 is the icon for a term not yet collected.
        assertEquals(R.drawable.favorite_1, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // collected before its examples arrive: one row, which then gets the translation
        collect.performClick();
        TestSupport.waitFor("gracias stored", () -> {
            SearchInfo stored = dao.queryAllSearchBySearchTermOne("gracias", 0);
            return stored != null && "谢谢".equals(stored.getSearchResult());
        });
        assertEquals(2, list(result).getAdapter().getItemCount());
        assertEquals("Muchas gracias por tu ayuda.", rowText(result, 0, R.id.Spanish));
        // Only hola and gracias exist: collecting early did not create a duplicate gracias row.
        assertEquals(2, dao.queryAllSearchBySearchType(0).size());
        assertEquals(1, dao.queryAllSearchBySearchTermOne("gracias", 0).getIsCollect());
        // un-collect keeps the term and its translation
        collect.performClick();
        SearchInfo gracias = dao.queryAllSearchBySearchTermOne("gracias", 0);
        assertEquals(0, gracias.getIsCollect());
        assertEquals("谢谢", gracias.getSearchResult());
        // a term with nothing found, after one that had content, still says so
        ShadowToast.reset();
        input.setText("xyzzy");
        result.findViewById(R.id.search_button).performClick();
        TestSupport.waitFor("toast", () -> NOT_VALID.equals(ShadowToast.getTextOfLatestToast()));
        // leaving keeps the term the screen opened with collected
        controller.pause().stop().destroy();
        assertEquals(1, dao.queryAllSearchBySearchTermOne("hola", 0).getIsCollect());
    }

    @Test
    public void audioThatCannotLoadLeavesLaterTapsPlayingAndPlayersAreReleased() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer shadow as it is created, so the newest one can be inspected
        // after a tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AtomicInteger loads = new AtomicInteger();
        // on each screen the first clip cannot be loaded, the later ones can
        ShadowMediaPlayer.setMediaInfoProvider(source -> loads.getAndIncrement() == 0 ? null : new ShadowMediaPlayer.MediaInfo(500, 0));
        for (Class<? extends Activity> screen : List.of(SearchResultActivity.class, SearchResultExampleActivity.class)) {
            // The counter starts over for each screen, so each screen's first clip is the one that
            // fails to load.
            loads.set(0);
            ActivityController<? extends Activity> controller = open(screen, "hola");
            Activity activity = controller.get();
            TestSupport.waitFor("examples", () -> list(activity).getAdapter().getItemCount() == 3);
            rowView(activity, 0, R.id.img_voice).performClick();
            // The first tap hits the clip that cannot load; the second must still start a player.
            rowView(activity, 1, R.id.img_voice).performClick();
            ShadowMediaPlayer played = players.get(players.size() - 1);
            assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
            // The clip lasts 500 ms, so one second of idle time lets it finish, after which its
            // player is released, reaching END.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(ShadowMediaPlayer.State.END, played.getState());
            // This third tap leaves a player behind that only destroying the screen can release.
            rowView(activity, 2, R.id.img_voice).performClick();
            controller.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
        }
    }

    @Test
    public void exampleScreenShowsFirstPageLoadsMoreAndWritesOneHistoryRow() {
        SearchResultExampleActivity examples = open(SearchResultExampleActivity.class, "casa").get();
        RecyclerView.Adapter<?> adapter = list(examples).getAdapter();
        TestSupport.waitFor("first page", () -> adapter.getItemCount() > 0);
        // The first page holds 20 examples, numbered from "1.".
        assertEquals(20, adapter.getItemCount());
        assertEquals("Mi casa es pequeña pero bonita.", rowText(examples, 0, R.id.Spanish));
        assertEquals("1.", rowText(examples, 0, R.id.num));
        List<SearchInfo> history = dao.queryAllSearchBySearchType(1);
        assertEquals(1, history.size());
        assertEquals("casa", history.get(0).getSearchTerm());
        assertEquals("我的房子很小但是很漂亮。", history.get(0).getSearchResult());

        RefreshLayout refresh = examples.findViewById(R.id.swipe_refresh);
        refresh.autoLoadMore();
        TestSupport.waitFor("second page", () -> adapter.getItemCount() > 20);
        // The second page adds six more, making 26, and numbering goes on at "21.".
        assertEquals(26, adapter.getItemCount());
        assertEquals("Construyen una casa de madera.", rowText(examples, 20, R.id.Spanish));
        assertEquals("21.", rowText(examples, 20, R.id.num));
        ShadowToast.reset();
        // Load more is retried until the end-of-data toast appears; the count must then still be
        // 26.
        TestSupport.waitFor("load-more done", () -> {
            refresh.autoLoadMore();
            return "没有更多数据".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(26, adapter.getItemCount());

        // Reopening casa and then opening hola leaves two example history rows, hola newest:
        // repeating a term adds no row.
        SearchResultExampleActivity again = open(SearchResultExampleActivity.class, "casa").get();
        TestSupport.waitFor("casa again", () -> list(again).getAdapter().getItemCount() > 0);
        SearchResultExampleActivity hola = open(SearchResultExampleActivity.class, "hola").get();
        TestSupport.waitFor("hola", () -> list(hola).getAdapter().getItemCount() > 0);
        assertEquals(3, list(hola).getAdapter().getItemCount());
        history = dao.queryAllSearchBySearchType(1);
        assertEquals(2, history.size());
        assertEquals("hola", history.get(0).getSearchTerm());

        open(SearchResultExampleActivity.class, "xyzzy");
        TestSupport.waitFor("toast", () -> NOT_VALID.equals(ShadowToast.getTextOfLatestToast()));
        // An unknown term adds no example history row.
        assertEquals(2, dao.queryAllSearchBySearchType(1).size());
    }

    @Test
    public void exampleLoadMoreStartsAfreshForEachSearchAndAfterAFailedPull() throws Exception {
        SearchResultExampleActivity examples = open(SearchResultExampleActivity.class, "hola").get();
        RecyclerView.Adapter<?> adapter = list(examples).getAdapter();
        TestSupport.waitFor("hola", () -> adapter.getItemCount() == 3);
        ((EditText) examples.findViewById(R.id.et_search)).setText("casa");
        examples.findViewById(R.id.search_button).performClick();
        TestSupport.waitFor("casa", () -> adapter.getItemCount() == 20);
        RefreshLayout refresh = examples.findViewById(R.id.swipe_refresh);
        // one pull reaches a site that drops the connection
        String proxyPort = System.getProperty("http.proxyPort");
        try (ServerSocket site = new ServerSocket(0)) {
            // A 20 ms accept timeout makes each waitFor round answer false instead of blocking the
            // looper.
            site.setSoTimeout(20);
            System.setProperty("http.proxyPort", String.valueOf(site.getLocalPort()));
            refresh.autoLoadMore();
            TestSupport.waitFor("the pull", () -> {
                // Accepting and closing the connection at once makes that pull fail.
                try (Socket dropped = site.accept()) {
                    return true;
                } catch (SocketTimeoutException e) {
                    return false;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        // Once the proxy port is back, pulls are retried until one appends casa's second page: 26
        // rows with "Construyen..." at position 20, so the failed pull did not skip or repeat a
        // page.
        TestSupport.waitFor("a later pull", () -> {
            refresh.autoLoadMore();
            return adapter.getItemCount() > 20;
        });
        assertEquals(26, adapter.getItemCount());
        assertEquals("Construyen una casa de madera.", rowText(examples, 20, R.id.Spanish));
    }

    private static SearchResultInfo example(String key, String spanish, String chinese) {
        SearchResultInfo info = new SearchResultInfo();
        info.setKey(key);
        info.setSpanish(spanish);
        info.setChinese(chinese);
        return info;
    }

    @Test
    public void exampleRowWhoseKeyIsInNeitherLineShowsItsOwnTexts() {
        // A bare activity hosting only the adapter, so no screen logic takes part.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(activity);
        rows.setId(R.id.gv_one);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        ResultExampleListAdapter adapter = new ResultExampleListAdapter(activity, new ArrayList<>());
        rows.setAdapter(adapter);
        activity.setContentView(rows);
        // Binding one data set and then a shorter one makes the first row be reused, checking that
        // it shows Adiós's own texts even though that key appears in neither line.
        adapter.updateData(List.of(example("hola", "hola amigo", "你好朋友"), example("casa", "mi casa", "我的家")));
        list(activity);
        adapter.updateData(List.of(example("Adiós", "Hasta luego.", "再见。")));
        list(activity);
        assertEquals("Hasta luego.", rowText(activity, 0, R.id.Spanish));
        assertEquals("再见。", rowText(activity, 0, R.id.Chinese));
    }

    @Test
    public void collectionListsCollectedNewestFirstAndOpensTheirResults() {
        // Two collected rows of different types and one that is not collected; the collection
        // shows the two, newest first.
        row("hola", "你好", 0, 1);
        row("agua", "水", 0, 0);
        row("casa", "我的房子很小但是很漂亮。", 1, 1);
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals(2, list(collect).getAdapter().getItemCount());
        assertEquals("casa", rowText(collect, 0, R.id.tv_SearchTerm));
        assertEquals("你好", rowText(collect, 1, R.id.tv_SearchResult));
        // A collected example row opens the example screen and a dictionary row the result screen;
        // nothing else is started.
        rowView(collect, 0, R.id.ll_search).performClick();
        assertStarted(collect, SearchResultExampleActivity.class, "casa");
        rowView(collect, 1, R.id.ll_search).performClick();
        assertStarted(collect, SearchResultActivity.class, "hola");
        assertNull(shadowOf(collect).getNextStartedActivity());
    }
}
