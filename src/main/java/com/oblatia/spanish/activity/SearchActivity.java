/*
 * Lets the user type a search term, pick between two search modes and reuse past searches of the
 * current mode. The int field flag carries the mode: 1 sends searches to
 * SearchResultExampleActivity, any other value sends them to SearchResultActivity, and it starts
 * from the caller's "flag" extra. The history list is reloaded from the DAO in onResume and after
 * each mode switch, filtered by flag. The search button, the keyboard's search action and a tapped
 * history row all check the text the same way, then finish this screen and start the result screen
 * with the text as "SearchTerm".
 */
package com.oblatia.spanish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.oblatia.spanish.App;
import com.oblatia.spanish.R;
import com.oblatia.spanish.adapter.SearchListAdapter;
import com.oblatia.spanish.db.dao.SearchDao;
import com.oblatia.spanish.info.SearchInfo;
import com.oblatia.spanish.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    private static final String TAG = "SearchActivity";


    private ConstraintLayout cl_spinner;
    private EditText et_search;
    private TextView search_button, tv_spinner;
    private RecyclerView gv_one;

    /**
     * Holds the single entry the mode popup offers, the label of the mode not currently selected;
     * the select handler swaps it on each pick.
     */
    private String[] modeArray = {"例句",};
    private List<SearchInfo> list = new ArrayList<>();
    private SearchListAdapter adapter;
    private SearchDao searchDao;
    /**
     * Search mode, copied from the intent's "flag" extra and toggled between 0 and 1 by the popup;
     * it picks both the history filter and the result screen.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.touming).autoDarkModeEnable(true).init();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_search);

        initView();
        initData();
        initListen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the history each time the screen
        // returns to the foreground, and by then initData has created the adapter.
        initRecord();
    }

    private void initView() {
        // The DAO is fetched first so it is ready when onResume first calls initRecord.
        initRoom();
        cl_spinner = findViewById(R.id.cl_spinner);
        et_search = findViewById(R.id.et_search);
        search_button = findViewById(R.id.search_button);
        tv_spinner = findViewById(R.id.tv_spinner);
        gv_one = findViewById(R.id.gv_one);
    }

    private void initRoom() {
        searchDao = App.getInstance().getSpanishDatabase().searchDao();
    }

    private void initData() {
        // Without the extra the screen starts in mode 0.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            tv_spinner.setText("词典");
        } else {
            tv_spinner.setText("例句");
            // the popup offers the other search type
            modeArray[0] = "词典";
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gv_one.setLayoutManager(gridLayoutManager);
        adapter = new SearchListAdapter(this, list);
        gv_one.setAdapter(adapter);
    }

    private void initRecord() {
        Log.d("Eeeeeeeeeeeeeeee", "initRecord: ");

        // Records are filtered by the current flag, so switching mode replaces the whole history
        // shown.
        List<SearchInfo> list = searchDao.queryAllSearchBySearchType(flag);

        adapter.updateData(list);
    }

    private void initListen() {
        cl_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(SearchActivity.this).hasShadowBg(true)
                        // 依附于所点击的View，内部会自动判断在上方或者下方显示
                        .atView(v)
                        .asAttachList(modeArray, null,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The shown label takes the offered entry, then the entry
                                        // becomes the old mode's label and flag flips: from flag 0
                                        // with "例句" offered, the label turns "例句", the offer turns
                                        // "词典" and flag becomes 1. position and text go unused
                                        // because the list holds one entry.
                                        tv_spinner.setText(modeArray[0]);
                                        if (flag == 0) {
                                            modeArray[0] = "词典";
                                            flag = 1;
                                        } else {
                                            modeArray[0] = "例句";
                                            flag = 0;
                                        }
                                        initRecord();
                                    }
                                }, 0, 0)
                        .show();
            }
        });


        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isTrimEmpty treats whitespace-only text as empty, yet the untrimmed text is what
                // gets passed on.
                if (!StringUtils.isTrimEmpty(et_search.getText().toString())) {
                    Intent intent;
                    if (flag == 1) {
                        intent = new Intent(SearchActivity.this, SearchResultExampleActivity.class);
                    } else {
                        intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    }
                    intent.putExtra("SearchTerm", et_search.getText().toString());

                    // Finishing first takes this screen off the back stack, so leaving the result
                    // screen does not come back here.
                    finish();
                    startActivity(intent);
                } else {
                    Toast.makeText(SearchActivity.this, "请先输入要搜索的内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled; returning true consumes it, while
            // false leaves other actions to their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // The keyboard is closed before either branch, so it also hides when the
                // empty-input toast shows.
                KeyBoardUtils.closeSoftKeyboard(v);

                if (!StringUtils.isTrimEmpty(et_search.getText().toString())) {

                    Intent intent;
                    if (flag == 1) {
                        intent = new Intent(SearchActivity.this, SearchResultExampleActivity.class);
                    } else {
                        intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    }
                    intent.putExtra("SearchTerm", et_search.getText().toString());

                    finish();
                    startActivity(intent);
                } else {

                    Toast.makeText(SearchActivity.this, "请先输入要搜索的内容", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        });


        adapter.setOnItemClickListener(new SearchListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The tapped record's term goes into the box, then the same empty check and
                // mode-based routing as the search button apply.
                et_search.setText(list.get(position).getSearchTerm());


                if (!StringUtils.isTrimEmpty(et_search.getText().toString())) {
                    Intent intent;
                    if (flag == 1) {
                        intent = new Intent(SearchActivity.this, SearchResultExampleActivity.class);
                    } else {
                        intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    }
                    intent.putExtra("SearchTerm", et_search.getText().toString());

                    finish();
                    startActivity(intent);
                } else {
                    Toast.makeText(SearchActivity.this, "请先输入要搜索的内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
