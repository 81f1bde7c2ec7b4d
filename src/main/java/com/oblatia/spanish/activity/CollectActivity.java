/*
 * Lists the search records the database marks as collected in a one-column RecyclerView and opens
 * a result screen for a tapped record. onCreate styles the status bar, then runs initView (which
 * also fetches the DAO), initData and initListen in that order, since each step uses what the one
 * before it set up. A tapped record with search type 1 opens SearchResultExampleActivity, any
 * other type opens SearchResultActivity, and either screen gets the record's term as the
 * "SearchTerm" extra.
 */
package com.oblatia.spanish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.oblatia.spanish.App;
import com.oblatia.spanish.R;
import com.oblatia.spanish.adapter.CollectListAdapter;
import com.oblatia.spanish.db.dao.SearchDao;
import com.oblatia.spanish.info.SearchInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends AppCompatActivity {

    private RecyclerView gv_one;
    private List<SearchInfo> list = new ArrayList<>();
    private CollectListAdapter adapter;
    private SearchDao searchDao;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.touming).autoDarkModeEnable(true).init();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_collect);

        initView();
        initData();

        initListen();
    }


    private void initView() {

        img_back = findViewById(R.id.img_back);
        gv_one = findViewById(R.id.gv_one);


        initRoom();
    }

    private void initRoom() {
        searchDao = App.getInstance().getSpanishDatabase().searchDao();
    }

    private void initData() {


        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gv_one.setLayoutManager(gridLayoutManager);
        adapter = new CollectListAdapter(this, list);
        gv_one.setAdapter(adapter);

        // The field is replaced by the query result so that the click handler, which indexes this
        // field, reads the same rows the adapter shows; the adapter is handed its own result of
        // the same query.
        list = searchDao.queryAllSearchByIsCollect();
        adapter.updateData(searchDao.queryAllSearchByIsCollect());
    }


    private void initListen() {

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        adapter.setOnItemClickListener(new CollectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent;
                // The position indexes the field list; only type 1 goes to the example screen, so
                // a record of type 0 or any other value opens the plain result screen.
                if (list.get(position).getSearchType() == 1) {
                    intent = new Intent(CollectActivity.this, SearchResultExampleActivity.class);
                } else {
                    intent = new Intent(CollectActivity.this, SearchResultActivity.class);
                }
                intent.putExtra("SearchTerm", list.get(position).getSearchTerm());
                startActivity(intent);
            }
        });
    }


}
