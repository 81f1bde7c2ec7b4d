/*
 * Shows dictionary results for a search term by scraping three pages of a dictionary site, and
 * records the term in a local search table. The term comes from the intent or from the search box.
 * getAllusionDetail, getTranslateDetail and getExampleDetail then run in turn, each on its own
 * worker thread, and each hands its parsed text to the UI thread, which fills one section and
 * starts the next fetch. The shared isData flag decides whether a no-result toast appears at the
 * end of that chain. A DAO lookup sets isExist, isCollect and id, which the example fetch, the
 * collect button and onDestroy use to write rows. Tapping the speaker icon or an example plays
 * speech audio from URLs built out of the scraped data.
 */
package com.oblatia.spanish.activity;

import android.content.ClipboardManager;
import android.content.Context;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.oblatia.spanish.App;
import com.oblatia.spanish.R;
import com.oblatia.spanish.adapter.ResultExampleListAdapter;
import com.oblatia.spanish.db.dao.SearchDao;
import com.oblatia.spanish.info.SearchInfo;
import com.oblatia.spanish.info.SearchResultInfo;
import com.oblatia.spanish.utils.KeyBoardUtils;
import com.zsxf.framework.pay.alipay.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * isData, isExist, isCollect and id are plain ints and longs shared by the fetch chain and the
 * listeners, but each is read and written only on the UI thread, inside listeners or runOnUiThread
 * blocks, so no locking is needed for them.
 */
public class SearchResultActivity extends AppCompatActivity {


    /**
     * 返回按钮
     */
    private ImageView img_back;

    private EditText et_search;
    private TextView search_button;

    private ConstraintLayout cl_translate;
    private TextView tv_translate;
    private ImageView vf_searchResult;
    private ImageView copy_searchResult;

    private ConstraintLayout cl_allusion;
    private TextView tv_allusion1;
    private TextView tv_allusion2;

    private ConstraintLayout cl_example;
    private RecyclerView gv_one;

    private ConstraintLayout cl_approximate;
    private RecyclerView gv_two;

    private ImageView img_collect;

    /**
     * Current search term, set from the intent extra and by queryStored; the three fetch URLs and
     * the example fetch read it at the time they are built.
     */
    private String key;
    private String value;
    /**
     * Speech URL for the translation, set only when the detail fetch yields a non-empty
     * translation; it stays null until then and keeps its old value when a later search yields
     * none.
     */
    private String vf;

    /**
     * Base of the main dictionary page; getAllusionDetail appends the term to it.
     */
    private String url = "http://www.esdict.cn/dicts/es/";
    /**
     * Base of the example-sentence page; getExampleDetail appends the term to it.
     */
    private String url2 = "http://www.esdict.cn/liju/es/";
    /**
     * Detail-tab endpoint; the page-status value from the first page is passed to it as the status
     * query parameter.
     */
    private String url3 = "http://www.esdict.cn/Dicts/es/tab-detail/nuwiki";

    /**
     * Backed by list; the item click listener reads list.get(pos), so positions must match what
     * the adapter shows.
     */
    private ResultExampleListAdapter adapter;

    // 列表数据
    private List<SearchResultInfo> list= new ArrayList<>();


    /**
     * 音频播放器
     */
    private MediaPlayer mMediaPlayer;

    /**
     *1可播放，0不可播放
     */
    private int vfType=1;

    /**
     * 0不收藏，1收藏
     */

    private int isCollect=0;

    /**
     * 0没有数据，1有数据
     */
    private int isData=0;

    /**
     * 0没有存在数据库，1存在数据库
     */
    private int isExist=0;

    /**
     * 0没有结束，1已经结束
     */
    private int over=0;

    /**
     * Row found for the term at lookup time; onDestroy writes it back with the current collect
     * flag when isExist is 1.
     */
    private SearchDao searchDao;
    private SearchInfo searchInfoBean;
    /**
     * Row id used by collect updates; it is 0 when the term has no stored row yet.
     */
    private long id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏设置
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.touming)
                .autoDarkModeEnable(true)
                .init();

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_search_result);
        initView();
        // initData creates the adapter, so it must run before initListen, which registers the
        // adapter's item click listener.
        initData();
        initListen();
    }

    private void initView() {
        img_back=findViewById(R.id.img_back);

        et_search = findViewById(R.id.et_search);
        search_button=findViewById(R.id.search_button);

        cl_translate=findViewById(R.id.cl_translate);
        tv_translate=findViewById(R.id.tv_translate);
        vf_searchResult = findViewById(R.id.vf_SearchResult);
        copy_searchResult=findViewById(R.id.copy_SearchResult);

        cl_allusion=findViewById(R.id.cl_allusion);
        tv_allusion1 = findViewById(R.id.tv_allusion1);
        tv_allusion2 = findViewById(R.id.tv_allusion2);

        cl_example=findViewById(R.id.cl_example);
        gv_one = findViewById(R.id.gv_one);

        cl_approximate=findViewById(R.id.cl_approximate);
        gv_two = findViewById(R.id.gv_two);

        img_collect=findViewById(R.id.img_collect);

        initRoom();

    }

    private void initRoom() {
        // The DAO is taken from the database held by the App singleton and is used directly on the
        // UI thread throughout this class.
        searchDao = App.getInstance().getSpanishDatabase().searchDao();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The collect flag is written back on exit only for a term that was already stored when
        // it was searched. The player is released on exit.
        if(isExist!=0){
            // Only the collect flag changes here; the other fields of the row are written back as
            // they were at lookup.
            searchInfoBean.setIsCollect(isCollect);
            searchDao.insertOneSearch(searchInfoBean);
        }
        if(mMediaPlayer!=null){
            mMediaPlayer.release();
        }

    }

    private void initData() {
        // If the intent carries no SearchTerm, key is null and string concatenation puts the text
        // null into each URL.
        key = getIntent().getStringExtra("SearchTerm");
        et_search.setText(key);

        // A one-column grid lays the examples out as a single vertical list.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this, 1);
        gv_one.setLayoutManager(gridLayoutManager);

        //设置Adapter
        adapter=new ResultExampleListAdapter(this,list);
        gv_one.setAdapter(adapter);

        // Each section stays hidden until its fetch finds text for it.
        cl_translate.setVisibility(View.GONE);
        cl_allusion.setVisibility(View.GONE);
        cl_example.setVisibility(View.GONE);

        // 爬取文章内容
        getAllusionDetail(url+key);


        // The lookup runs after the fetch thread starts, but every UI-thread callback of that
        // thread is queued behind initData, so isExist and id are set before the example callback
        // reads them.
        searchInfoBean=searchDao.queryAllSearchBySearchTermOne(key,0);
        if(searchInfoBean==null){
            isExist=0;
        }else{
            isExist=1;
            id=searchInfoBean.getId();
            // Any non-zero stored value counts as collected.
            if(searchInfoBean.getIsCollect()==0) {
                isCollect = 0;
            }else{
                isCollect = 1;
            }
        }

        if(isCollect==0){
            img_collect.setImageResource(R.drawable.favorite_1);
        }else{
            img_collect.setImageResource(R.drawable.favorite);
        }

    }




    /**
     * 爬取文章内容
     */
    private void getAllusionDetail(final String url) {
        try {
            // Fields of the anonymous Runnable carry parsed text from the worker thread to the UI
            // runnable posted below.
            new Thread(new Runnable() {
                private String value;
                private String exp2;
                private String exp1;
                @Override
                public void run() {

                    Document doc = null;
                    try {
                        // The blocking GET runs on the worker thread; a network or parse failure
                        // lands in the catch at the end, and then neither later fetch runs.
                        doc = Jsoup.connect(url).get();

                        Element status = doc.getElementById("page-status");
                        // The page-status value is forwarded to the detail request; if the page
                        // has no such element, attr throws, the chain stops and no toast appears.
                        value = status.attr("value");

                        // Both queries look under the #ExpFCChild element inside div.explain_wrap;
                        // Elements.text joins the matched elements' text with spaces.
                        Elements divs = doc.select("div.explain_wrap #ExpFCChild div");
                        Elements paragraphs = doc.select("div.explain_wrap #ExpFCChild p");


                        if(divs!=null && paragraphs!=null) {
                            exp1 = divs.text();
                            Log.d("EEEEEEEEEE", "exp1: " + exp1);

                            exp2 = paragraphs.text();
                            Log.d("EEEEEEEEEE", "exp2: " + exp2);

                            // The detail fetch is started from this UI runnable, so it begins only
                            // after the explanation text is in place.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        tv_allusion1.setText(exp1);
                                        tv_allusion2.setText(exp2);

                                        // The section is shown only when the div text is
                                        // non-empty; paragraph text alone does not reveal it.
                                        if (!StringUtils.isEmpty(tv_allusion1.getText().toString())) {
                                            cl_allusion.setVisibility(View.VISIBLE);
                                            isData=1;
                                        }

                                        // Runs on the UI thread, but getTranslateDetail starts its
                                        // own worker thread, so no network call happens here.
                                        getTranslateDetail(url3+"?status="+value);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }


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
     * 爬取文章内容
     */
    private void getTranslateDetail(final String url) {
        try {
            new Thread(new Runnable() {
                private String decodedString;
                private String attr;

                @Override
                public void run() {

                    Document doc = null;
                    try {
                        // This endpoint is requested with POST, unlike the two GET pages.
                        doc = Jsoup.connect(url).post();

                        // Only voice links inside the wiki content area are considered.
                        Elements resultElement = doc.select("div.mw-body-wikicontent a.voice-js");
                        if (resultElement != null && resultElement.size()>0 ) {
                            // hasAttr is true if any matched link has data-rel, and attr then
                            // returns the value from the first link that has it.
                            if(resultElement.hasAttr("data-rel")) {
                                attr = resultElement.attr("data-rel");
                                // The audio text is whatever follows the first QYN marker; if the
                                // marker is absent, indexOf gives -1 and the substring starts at
                                // index 2.
                                int index = attr.indexOf("QYN");
                                String voiceUrl = attr.substring(index + 3);

                                // The extracted part is URL-decoded, then Base64-decoded, and the
                                // bytes are read with the platform default charset.
                                String voiceUrlDecode = URLDecoder.decode(voiceUrl);
                                byte[] decode = Base64.decode(voiceUrlDecode);
                                decodedString = new String(decode);

                            }

                            // This runs even when no link had data-rel; decodedString is then
                            // null, the translation is skipped, and only the example fetch starts.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if(decodedString!=null && !decodedString.equals("")) {
                                            // The whole data-rel value becomes the query string of
                                            // the speech URL.
                                            vf = "https://api.frdic.com/api/v2/speech/speakweb?"+attr;

                                           tv_translate.setText(decodedString);
                                            if (!StringUtils.isEmpty(tv_translate.getText().toString())) {
                                                cl_translate.setVisibility(View.VISIBLE);
                                                isData=1;
                                            }else{
                                                // A blank translation is cleared, so the copy
                                                // button, which ignores empty text, does nothing.
                                                tv_translate.setText("");
                                            }
                                        }

                                        getExampleDetail(url2 + key);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }else {
                            // With no voice link, the example fetch is started straight from this
                            // worker thread, which is fine because getExampleDetail starts its own
                            // thread.
                            getExampleDetail(url2 + key);
                        }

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
     * 爬取文章内容
     */
    private void getExampleDetail(final String url) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Document doc = null;
                    try {

                        // Built entirely on the worker thread and only handed to the UI thread
                        // once parsing ends, so the adapter's list is never touched off the UI
                        // thread.
                        List<SearchResultInfo> listTemp=new ArrayList<>();

                        doc = Jsoup.connect(url).get();

                        Element status = doc.getElementById("page-status");
                        value = status.attr("value");

                        // Each explain_wrap block is searched in order for example containers.
                        Elements resultElement = doc.getElementsByClass("explain_wrap");


                        if (resultElement != null) {
                            Iterator<Element> it = resultElement.iterator();
                            int i=1;
                            while (it.hasNext()) {
                                Element e = it.next();
                                Elements element=null;
                                // The first block is searched for #lj_div and each later block for
                                // #lj_ting; if that finds nothing, #TingLijuChild and then
                                // #ExpLJChild are tried.
                                if(i==1) {
                                    element = e.select("#lj_div");
                                }else{
                                    element = e.select("#lj_ting");
                                }

                                if(element.size()==0){
                                    element = e.select("#TingLijuChild");
                                }

                                if(element.size()==0) {
                                    element = e.select("#ExpLJChild");
                                }

                                Iterator<Element> modItemElementIt = element.iterator();
                                while (modItemElementIt.hasNext()) {
                                    // Each div.lj_item becomes one SearchResultInfo, so an item
                                    // count of three gives three rows.
                                    Elements items = modItemElementIt.next().select("div.lj_item");

                                    Iterator<Element> eleItemElementIt = items.iterator();
                                    while (eleItemElementIt.hasNext()) {
                                        Element item = eleItemElementIt.next();

                                        // The item's source attribute becomes the voicename of its
                                        // audio URL; Jsoup returns an empty string when it is
                                        // missing.
                                        String source = item.attr("source");

                                        SearchResultInfo data = new SearchResultInfo();

                                        Elements paragraphs = item.select("p");
                                        Iterator<Element> paragraphIt = paragraphs.iterator();
                                        while (paragraphIt.hasNext()) {
                                            Element paragraph = paragraphIt.next();
                                            // The class attribute must equal line exactly; a
                                            // paragraph with extra classes matches neither branch.
                                            if (paragraph.attr("class").equals("line")) {
                                                // When both a line and an exp paragraph hold
                                                // span.key, the one later in the item sets the key.
                                                Element span = paragraph.select("span.key").first();
                                                if (span != null) {
                                                    data.setKey(span.text());
                                                }
                                                // The Spanish text is the paragraph's whole text,
                                                // the key span included.
                                                data.setSpanish(paragraph.text());

                                                String vfStr = paragraph.text();
                                                // For a line whose text is T and an item whose
                                                // source is S, T's default-charset bytes are
                                                // Base64-encoded, that string is URL-encoded into E,
                                                // and the URL ends with txt=QYN then E, then
                                                // &voicename=S.
                                                String enUrl = URLEncoder.encode(new String(Base64.encode(vfStr.getBytes())));
                                                String vfUrl = "https://api.frdic.com/api/v2/speech/speakweb?langid=tinges&txt=QYN" + enUrl + '&' + "voicename=" + source;
                                                data.setVf(vfUrl);
                                            }
                                            if (paragraph.attr("class").equals("exp")) {
                                                Element span = paragraph.select("span.key").first();
                                                if (span != null) {
                                                    data.setKey(span.text());
                                                }
                                                data.setChinese(paragraph.text());
                                            }
                                        }
                                        // An item is added even if it had no line or exp
                                        // paragraph, leaving its fields unset.
                                        listTemp.add(data);
                                    }
                                }
                                i++;
                            }
                        }


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (listTemp.size() > 0 && listTemp != null) {

                                        // New examples are appended to list; nothing here removes
                                        // those from an earlier search.
                                        list.addAll(listTemp);
                                        adapter.updateData(listTemp);

                                        cl_example.setVisibility(View.VISIBLE);
                                        isData=1;

                                        // A history row is written only when the term was not
                                        // stored when it was searched; it replaces the row that a
                                        // collect tap may have written. The returned row id is kept
                                        // for later collect updates.
                                        if(isExist==0) {
                                            SearchInfo tempInfo = new SearchInfo();
                                            tempInfo.setId(id);
                                            tempInfo.setSearchType(0);
                                            tempInfo.setSearchTerm(et_search.getText().toString());
                                            tempInfo.setSearchResult(tv_translate.getText().toString());
                                            tempInfo.setIsCollect(isCollect);
                                            id = searchDao.insertOneSearch(tempInfo);
                                            Log.d("EEEEEEEEEE", tempInfo.getId() + "");
                                        }
                                    }

                                    // Reached only when the example page parsed; if an earlier
                                    // fetch failed, the chain stopped before this and no toast
                                    // appears.
                                    if(isData==0){
                                        Toast.makeText(App.getContext(),"输入内容不合规，如需翻译请使用翻译功能",Toast.LENGTH_SHORT).show();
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




    private void initListen() {
        // 给返回按钮设置点击事件
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Unlike the button, this path hides the sections and resets the flags even when the input
        // is blank.
        et_search.setOnEditorActionListener((v,actionId,event)->{
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索
                //点击搜索的时候隐藏软键盘
                KeyBoardUtils.closeSoftKeyboard(v);
                cl_translate.setVisibility(View.GONE);
                cl_allusion.setVisibility(View.GONE);
                cl_example.setVisibility(View.GONE);

                isCollect=0;
                isData=0;
                if(!StringUtils.isTrimEmpty(et_search.getText().toString())){
                    // queryStored must run first because it sets key, which the URL on the next
                    // line uses.
                    queryStored(et_search.getText().toString());
                    getAllusionDetail(url + key);
                }else{
                    Toast.makeText(this,"请先输入要搜索的内容",Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        });

        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StringUtils.isTrimEmpty(et_search.getText().toString())){
                    cl_translate.setVisibility(View.GONE);
                    cl_allusion.setVisibility(View.GONE);
                    cl_example.setVisibility(View.GONE);

                    isCollect=0;
                    isData=0;
                    queryStored(et_search.getText().toString());
                    getAllusionDetail(url + key);
                }else{
                    Toast.makeText(SearchResultActivity.this,"请先输入要搜索的内容",Toast.LENGTH_SHORT).show();
                }
            }
        });


        vf_searchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vfType is 0 while a clip plays, so taps are ignored until the completion
                // listener, or a failed load, sets it back to 1.
                if (vfType==1){
                    playSound(vf);
                }
            }
        });

        adapter.setOnItemClickListener(new ResultExampleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (vfType==1){
                    // Plays the tapped example's own audio URL, built during the example fetch.
                    playSound(list.get(pos).getVf());
                }
            }
        });


        copy_searchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tv_translate.getText().toString().equals("")){
                    setCopy(tv_translate.getText().toString());
                }
            }
        });


        img_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps flip the collect flag at once and then persist it, so the icon and
                // isCollect always change together.
                if(isCollect==0){
                    img_collect.setImageResource(R.drawable.favorite);
                    isCollect=1;

                    SearchInfo tempInfo = new SearchInfo();
                    // Updates the term's row, by the id kept from the lookup or from the insert in
                    // the example fetch; with no row yet, inserts it and keeps its id.
                    tempInfo.setId(id);
                    tempInfo.setSearchType(0);
                    tempInfo.setSearchTerm(et_search.getText().toString());
                    tempInfo.setSearchResult(tv_translate.getText().toString());
                    tempInfo.setIsCollect(isCollect);

                    // updateSearchInfo reports how many rows changed; 0 means the term has no row
                    // yet, so one is inserted and its id kept.
                    if(searchDao.updateSearchInfo(tempInfo)==0){
                        id=searchDao.insertOneSearch(tempInfo);
                    }
                }else{
                    // Uncollecting only updates; if the term has no row, nothing is written.
                    img_collect.setImageResource(R.drawable.favorite_1);
                    isCollect=0;

                    SearchInfo tempInfo = new SearchInfo();
                    tempInfo.setId(id);
                    tempInfo.setSearchType(0);
                    tempInfo.setSearchTerm(et_search.getText().toString());
                    tempInfo.setSearchResult(tv_translate.getText().toString());

                    tempInfo.setIsCollect(isCollect);

                    searchDao.updateSearchInfo(tempInfo);
                }

            }
        });

    }


    /**
     * A new search from this screen: it becomes the term, and its stored row (search type 0), if
     * any, decides isExist, the collect state shown and the row id that collect updates.
     */
    private void queryStored(String term) {
        key = term;
        // Only search type 0 rows are looked up, matching the type this class writes.
        searchInfoBean = searchDao.queryAllSearchBySearchTermOne(key, 0);
        isExist = searchInfoBean == null ? 0 : 1;
        // Short-circuit evaluation keeps searchInfoBean from being read when no row was found.
        isCollect = isExist == 0 || searchInfoBean.getIsCollect() == 0 ? 0 : 1;
        // Resetting id to 0 keeps the previous term's row id from being used by this term's
        // collect updates.
        id = isExist == 0 ? 0 : searchInfoBean.getId();
        img_collect.setImageResource(isCollect == 0 ? R.drawable.favorite_1 : R.drawable.favorite);
    }


    /**
     * 复制功能
     * @param content
     */
    public void setCopy(String content){
        // The text is placed on the system clipboard and a toast confirms the copy.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(content);
        Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
    }


    /**
     * 播放音频文件
     * @param url
     */
    private void playSound(final String url){
        try {
            // Set before loading, so a second tap during a long load is ignored.
            vfType=0;
            // MediaPlayer.create prepares the source synchronously on the UI thread and returns
            // null on failure, so start then throws and the catch restores vfType.
            mMediaPlayer = MediaPlayer.create(this, Uri.parse(url));
            mMediaPlayer.start();

            // Completion, or a clip that cannot be loaded, resets vfType.
            mMediaPlayer.setOnCompletionListener((player)->{
                Log.d("tag","播放完毕");
                // The player releases itself when the clip ends.
                player.release();
                vfType=1;
            });
        } catch (Exception e) {
            e.printStackTrace();
            vfType=1;
        }
    }
}
