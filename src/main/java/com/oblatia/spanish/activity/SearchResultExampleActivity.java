/*
 * Shows example sentences for a search term. It fetches a web page with Jsoup on a worker thread,
 * parses its example blocks into SearchResultInfo items, and hands them to
 * ResultExampleListAdapter on the UI thread. The first page also supplies a page-status value that
 * each load-more request sends, together with num as the start offset, to fetch further pages by
 * POST. hasData and loadFlag are shared between those worker threads and the load-more listener,
 * and decide whether another page may be requested. The first item of a search is saved as a
 * type-1 history entry when none exists for its key, and tapping an item plays its audio URL with
 * MediaPlayer.
 */
package com.oblatia.spanish.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.oblatia.spanish.App;
import com.oblatia.spanish.R;
import com.oblatia.spanish.adapter.ResultExampleListAdapter;
import com.oblatia.spanish.db.dao.SearchDao;
import com.oblatia.spanish.info.SearchInfo;
import com.oblatia.spanish.info.SearchResultInfo;
import com.oblatia.spanish.utils.KeyBoardUtils;
import com.zsxf.framework.pay.alipay.Base64;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SearchResultExampleActivity extends AppCompatActivity {

    private ImageView img_back;
    private EditText et_search;
    private TextView search_button;
    private RecyclerView gv_one;
    private RefreshLayout refreshLayout;
    private ResultExampleListAdapter adapter;
    /**
     * Base address for the first page of a search; the raw, unencoded search term is appended to
     * it.
     */
    private String url = "http://www.esdict.cn/liju/es/";
    /**
     * Taken from the page-status element of the most recent first page, and sent as the status
     * parameter of every load-more request.
     */
    private String value;
    /**
     * Load-more endpoint. The load-more listener appends value, the start offset num and a fixed
     * type to it.
     */
    private String url2 = "http://www.esdict.cn/dicts/LoadMoreLiju?status=";
    /**
     * Backs the item list. Item taps index into it by adapter position, and its first element
     * feeds the search-history entry.
     */
    private List<SearchResultInfo> list = new ArrayList<>();
    /**
     * Start offset of the next load-more page. It is set to the first page's size, then grows by
     * each later page's size, e.g. 20, then 40 after a second full page.
     */
    private int num = 20;
    /**
     * Keeps load-more requests from overlapping: it is cleared when a request starts and set again
     * after a non-empty page arrives, after a failed request, or by a new search.
     */
    boolean loadFlag = true;
    /**
     * False once a page shorter than 20 items, or an empty page, arrives. After that the load-more
     * listener only shows a toast.
     */
    boolean hasData = true;
    private SearchDao searchDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.touming)
                .autoDarkModeEnable(true)
                .init();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The layout must be set before initView looks up its views. initData must run before
        // initListen, which registers a click listener on the adapter that initData creates.
        setContentView(R.layout.activity_search_result_example);
        initView();
        initData();
        initListen();
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        et_search = findViewById(R.id.et_search);
        search_button = findViewById(R.id.search_button);
        gv_one = findViewById(R.id.gv_one);
        refreshLayout = findViewById(R.id.swipe_refresh);
        initRoom();
    }

    private void initRoom() {
        searchDao = App.getInstance().getSpanishDatabase().searchDao();
    }

    /**
     * Starts the first search with the term passed in the intent, then sets up a one-column list
     * over the shared list.
     */
    private void initData() {
        String searchTerm = getIntent().getStringExtra("SearchTerm");
        et_search.setText(searchTerm);
        // The request starts before the adapter exists. That is possible because its result is
        // posted to the main thread and only runs after onCreate has returned.
        getArticleDetail(url + searchTerm);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gv_one.setLayoutManager(gridLayoutManager);
        adapter = new ResultExampleListAdapter(this, list);
        gv_one.setAdapter(adapter);
    }

    /**
     * Fetches the page by GET on a new thread. Each div.lj_item becomes one SearchResultInfo,
     * built from its p elements: class "line" gives the Spanish text and audio URL, "exp" gives
     * the Chinese text, and "exp mt" gives it only while none is set. A span.key in any of these
     * sets the key, and the last one found wins.
     */
    private void getArticleDetail(String url) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<SearchResultInfo> listTemp = new ArrayList<>();
                        Document doc = Jsoup.connect(url).get();
                        Element status = doc.getElementById("page-status");
                        // Overwritten by every search, so later load-more requests continue the
                        // newest search.
                        value = status.attr("value");
                        Elements explain_wrap = doc.getElementsByClass("explain_wrap");
                        if (explain_wrap != null) {
                            int i = 1;
                            Iterator<Element> iterator = explain_wrap.iterator();
                            while (iterator.hasNext()) {
                                Element wrap = iterator.next();
                                Elements elements;
                                // i counts the explain_wrap blocks from 1. The first block is read
                                // through #lj_div, and every later one through #lj_ting.
                                if (i == 1) {
                                    elements = wrap.select("#lj_div");
                                } else {
                                    elements = wrap.select("#lj_ting");
                                }
                                Iterator<Element> blockIterator = elements.iterator();
                                while (blockIterator.hasNext()) {
                                    Element block = blockIterator.next();
                                    Elements lj_divs = block.select("div.lj_item");
                                    for (Element lj_div : lj_divs) {
                                        // Becomes the voicename parameter of this item's audio
                                        // URL.
                                        String source = lj_div.attr("source");
                                        SearchResultInfo resultInfo = new SearchResultInfo();
                                        Elements paragraphs = lj_div.select("p");
                                        for (Element paragraph : paragraphs) {
                                            // The class attribute is compared as a whole string,
                                            // so a paragraph with any other class list matches
                                            // none of the three cases.
                                            if (paragraph.attr("class").equals("line")) {
                                                Element span = paragraph.select("span.key").first();
                                                if (span != null) {
                                                    resultInfo.setKey(span.text());
                                                }
                                                String spanish = paragraph.text();
                                                resultInfo.setSpanish(spanish);
                                                // The Spanish text's bytes, in the platform default
                                                // charset, are Base64-encoded, then URL-encoded, and
                                                // put after a fixed prefix, with source as the voice
                                                // name.
                                                String vfUrl = "https://api.frdic.com/api/v2/speech/speakweb?langid=tinges&txt=QYN" + URLEncoder.encode(new String(Base64.encode(spanish.getBytes()))) + "&voicename=" + source;
                                                resultInfo.setVf(vfUrl);
                                            }
                                            if (paragraph.attr("class").equals("exp")) {
                                                Element span = paragraph.select("span.key").first();
                                                if (span != null) {
                                                    resultInfo.setKey(span.text());
                                                }
                                                resultInfo.setChinese(paragraph.text());
                                            }
                                            // Paragraphs are read in order. An "exp mt" paragraph
                                            // fills the Chinese text only if no earlier "exp" did,
                                            // while a later "exp" still overwrites it.
                                            if (resultInfo.getChinese() == null) {
                                                if (paragraph.attr("class").equals("exp mt")) {
                                                    Element span = paragraph.select("span.key").first();
                                                    if (span != null) {
                                                        resultInfo.setKey(span.text());
                                                    }
                                                    resultInfo.setChinese(paragraph.text());
                                                }
                                            }
                                        }
                                        // Added even when no paragraph matched, in which case its
                                        // fields stay unset.
                                        listTemp.add(resultInfo);
                                    }
                                }
                                i++;
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Each search starts load-more afresh after its first page; a
                                    // first page with fewer than 20 items is taken to mean there
                                    // is nothing more to load.
                                    hasData = true;
                                    loadFlag = true;
                                    // The next load-more starts right after this first page; for
                                    // example, a first page of 20 items gives start=20.
                                    num = listTemp.size();
                                    if (listTemp.size() < 20) {
                                        hasData = false;
                                    }
                                    list.addAll(listTemp);
                                    adapter.updateData(listTemp);
                                    // An empty result shows a toast and records no history.
                                    if (list == null || list.size() <= 0) {
                                        Toast.makeText(SearchResultExampleActivity.this, "输入内容不合规，如需翻译请使用翻译功能", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // History is written only when no type-1 entry with this
                                        // key exists yet, so repeating a search does not add
                                        // duplicates.
                                        if ((searchDao.queryAllSearchBySearchTerm(list.get(0).getKey(), 1) == null)
                                                || searchDao.queryAllSearchBySearchTerm(list.get(0).getKey(), 1).size() <= 0) {
                                            SearchInfo searchInfo = new SearchInfo();
                                            searchInfo.setSearchType(1);
                                            searchInfo.setSearchTerm(list.get(0).getKey());
                                            // If the Spanish line holds the key, the Chinese line
                                            // is stored as the result; otherwise the Spanish line
                                            // is. For example, a key found only in the Chinese
                                            // line stores the Spanish sentence.
                                            if (list.get(0).getSpanish().contains(list.get(0).getKey())) {
                                                searchInfo.setSearchResult(list.get(0).getChinese());
                                            } else {
                                                searchInfo.setSearchResult(list.get(0).getSpanish());
                                            }
                                            // isCollect is never assigned in this class, so it
                                            // stays 0.
                                            searchInfo.setIsCollect(isCollect);
                                            searchDao.insertOneSearch(searchInfo);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a further page by POST on a new thread. It reads every lj_item in the returned
     * document with the same "line" and "exp" rules as the first page, but has no "exp mt" case.
     */
    private void getMoreArticleDetail(String url) {
        try {
            new Thread(() -> {
                try {
                    List<SearchResultInfo> listTemp = new ArrayList<>();
                    Document doc = Jsoup.connect(url).post();
                    Elements lj_divs = doc.getElementsByClass("lj_item");
                    for (Element lj_div : lj_divs) {
                        String source = lj_div.attr("source");
                        SearchResultInfo resultInfo = new SearchResultInfo();
                        Elements paragraphs = lj_div.select("p");
                        for (Element paragraph : paragraphs) {
                            Log.d("EEEEEEEEEEEEE", "run: " + paragraph.toString());
                            if (paragraph.attr("class").equals("line")) {
                                Element span = paragraph.select("span.key").first();
                                if (span != null) {
                                    String text = span.text();
                                    Log.e("EEEEEEEEEEEEE", "key: " + text);
                                    resultInfo.setKey(text);
                                }
                                String spanish = paragraph.text();
                                Log.e("EEEEEEEEEEEEE", "西语：: " + spanish);
                                resultInfo.setSpanish(spanish);
                                String vfUrl = "https://api.frdic.com/api/v2/speech/speakweb?langid=tinges&txt=QYN" + URLEncoder.encode(new String(Base64.encode(spanish.getBytes()))) + "&voicename=" + source;
                                Log.e("EEEEEEEEEEEEE", "vf：: " + vfUrl);
                                resultInfo.setVf(vfUrl);
                            }
                            if (paragraph.attr("class").equals("exp")) {
                                Element span = paragraph.select("span.key").first();
                                if (span != null) {
                                    String text = span.text();
                                    resultInfo.setKey(text);
                                    Log.e("EEEEEEEEEEEEE", "key: " + text);
                                }
                                String chinese = paragraph.text();
                                Log.e("EEEEEEEEEEEEE", "中文：: " + chinese);
                                resultInfo.setChinese(chinese);
                            }
                        }
                        listTemp.add(resultInfo);
                    }
                    // A non-empty page re-enables load-more, moves the offset past it and is
                    // appended through the adapter, which holds list; a page shorter than 20 is the
                    // last. An empty page sets hasData to false, so later scrolls only show the
                    // toast. A failed request lets the next scroll try again.
                    if (listTemp.size() > 0) {
                        hasData = true;
                        if (listTemp.size() < 20) {
                            hasData = false;
                        }
                        loadFlag = true;
                        // Written on the worker thread before the adapter update is posted, so the
                        // next request's offset already counts this page.
                        num += listTemp.size();
                        runOnUiThread(() -> {
                            try {
                                adapter.addData(listTemp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } else {
                        hasData = false;
                        runOnUiThread(() -> Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFlag = true;
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListen() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-to-refresh is off, and only load-more is used.
        refreshLayout.setEnableRefresh(false); //是否启用下拉刷新功能
        // When data remains and no request is running, it clears loadFlag and starts a request.
        // When a request is already running, it only closes the indicator. When no data remains,
        // it closes the indicator with no-more-data set and shows a toast.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (hasData) {
                if (loadFlag) {
                    loadFlag = false;
                    // For example, with value V and num 20 this requests url2 +
                    // "V&start=20&type=ting&pos=".
                    getMoreArticleDetail(url2 + value + "&start=" + num + "&type=ting&pos=");
                    // The indicator closes after a fixed second, whether or not the page has
                    // arrived. The arriving page is appended later through the adapter.
                    refreshLayout.finishLoadMore(1000);
                } else {
                    refreshLayout.finishLoadMore(1000);
                }
            } else {
                refreshLayout.finishLoadMore(2000, true, true);
                Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
            }
        });
        // Only the keyboard's search action is handled and consumed. It closes the keyboard, then
        // searches for any non-blank text, and other actions are passed on.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyBoardUtils.closeSoftKeyboard(v);
                if (!StringUtils.isTrimEmpty(et_search.getText().toString())) {
                    // The typed text is appended without URL encoding. A new search resets hasData
                    // and loadFlag when its page arrives.
                    getArticleDetail(url + et_search.getText().toString());
                } else {
                    Toast.makeText(this, "请先输入要搜索的内容", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        });
        // Starts the same search as the keyboard action, but leaves the keyboard open.
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isTrimEmpty(et_search.getText().toString())) {
                    getArticleDetail(url + et_search.getText().toString());
                } else {
                    Toast.makeText(SearchResultExampleActivity.this, "请先输入要搜索的内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        adapter.setOnItemClickListener(new ResultExampleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps are ignored while a clip plays, because playSound sets vfType to 0 and
                // only the completion listener, or a failed load, sets it back to 1.
                if (vfType == 1) {
                    // Uses the adapter position as an index into list, so the two must stay in
                    // step.
                    playSound(list.get(position).getVf());
                }
            }
        });
    }

    /**
     * Holds the most recently created player, which onDestroy releases.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * 1 when a tap may start playback, and 0 while a clip plays.
     */
    private int vfType = 1;
    private int isCollect = 0;

    /**
     * Creates a new MediaPlayer for each tap, replacing the field, and plays the given audio URL;
     * the player is released when the clip ends or the screen closes.
     */
    private void playSound(String url) {
        try {
            vfType = 0;
            mMediaPlayer = MediaPlayer.create(this, Uri.parse(url));
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(mp -> {
                Log.d("tag", "播放完毕");
                mp.release();
                vfType = 1;
            });
        } catch (Exception e) {
            e.printStackTrace();
            vfType = 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            // Releases only the last player created, for when the screen closes mid-clip.
            mMediaPlayer.release();
        }
    }
}
