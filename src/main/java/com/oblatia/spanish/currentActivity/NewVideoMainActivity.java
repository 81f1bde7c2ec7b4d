/*
 * Shows one video's detail page: a player, its episode list in two views, a recommended-video grid
 * and an HTML description, plus a details/directory tab switch. onCreate builds the views, then
 * initData fills the header from Intent extras and fires the first-episode-page and recommendation
 * requests, and initListen wires clicks and load-more. The first episode page replaces
 * videoInfoBeans and queues episode 0 on the player without starting it; clicks then call
 * setDataDetail, which resolves a play URL and hands it to playVideo. Later pages are appended
 * through getMoreEpisodeData, guarded by loadFlag and hasData, with pageIndex tracking the next
 * page to request.
 */
package com.oblatia.spanish.currentActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.App;
import com.oblatia.spanish.R;
import com.oblatia.spanish.activity.SpanishVideoMainActivity;
import com.oblatia.spanish.activity.VipActivity;
import com.oblatia.spanish.adapter.StudyVideoListAdapter;
import com.oblatia.spanish.adapter.StudyVideoListAdapter1;
import com.oblatia.spanish.adapter.VideoListAdapter1;
import com.oblatia.spanish.config.InitAdConfig;
import com.oblatia.spanish.utils.BiliUtil;
import com.oblatia.spanish.utils.ResponseUtils;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoExtBean;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.req.ReqVideoExtBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.bean.resp.RespVideoExtBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewVideoMainActivity extends AppCompatActivity {

    private static final String TAG = "NewVideoMainActivity";

    private View vi_details;
    private View vi_directory;
    private TextView tv_details;
    private TextView tv_directory;
    private WebView wb;
    private RecyclerView gv_one;
    private RecyclerView gv_two;
    private RecyclerView gv_there;
    private TextView tv_num;
    private TextView tv_number;
    private TextView textView22;
    private TextView titles;
    private ConstraintLayout directory;
    private ConstraintLayout cl_details;
    private RefreshLayout refreshLayout;

    //视频播放
    private ImageView iv_music_bg;
    private VideoView mDk;
    private ConstraintLayout ic_play_btn;
    private String videoId;

    //当前播放的bean
    private VideoInfoBean mCurrentVideoBean;
    private StandardVideoController controller1;
    private ControlWrapper wrapper;
    /**
     * Index of the episode queued on the player; -1 until the first page arrives, which keeps the
     * play button inert before any data exists.
     */
    private int currentIndex = -1;
    /**
     * Total episode count reported by the server, compared against the accumulated list size to
     * decide whether more pages remain.
     */
    private int pageMax = 0;
    private int spanishPageMax = 0;
    /**
     * Page of the recommendation request; combined with a clicked position to form an absolute
     * index across pages of 4.
     */
    private int spanishPageIndex = 1;
    /**
     * Next episode page to request, starting at 1 and advanced only after a successful page.
     */
    private int pageIndex = 1;
    /**
     * False while a load-more request is in flight, so repeated pulls don't send overlapping page
     * requests.
     */
    boolean loadFlag = true;
    /**
     * Whether the load-more pull may request another episode page; when false the footer reports
     * no more data instead.
     */
    boolean hasData = true;
    private VideoListAdapter1 adapter;
    private StudyVideoListAdapter adapter2;
    private StudyVideoListAdapter1 adapter3;

    private ConstraintLayout tv_toVip;

    /**
     * Episode rows backing setDataDetail lookups; replaced by the first page's rows and appended
     * to by later pages.
     */
    List<VideoExtBean> videoInfoBeans = new ArrayList<>();
    /**
     * Recommendation rows; click positions in the recommendation grid index into this list.
     */
    List<VideoInfoBean> list = new ArrayList<>();
    private String params1;

    /**
     * Order matters: initView must find the views before initData uses them, and initData creates
     * the adapters that initListen attaches listeners to, so swapping the calls would dereference
     * null adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is applied before the content view is set.
        ImmersionBar.with(this)
                .statusBarColor(R.color.touming)
                .statusBarDarkFont(true)
                .init();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_new_video_main);
        initView();
        initData();
        initListen();
    }


    private void initView() {
        mDk = findViewById(R.id.dk);
        ic_play_btn = findViewById(R.id.cl_play_btn);
        iv_music_bg = findViewById(R.id.img_music_bg);
        titles = findViewById(R.id.Titles);
        tv_details = findViewById(R.id.tv_details);
        vi_details = findViewById(R.id.vi_details);
        tv_directory = findViewById(R.id.tv_directory);
        vi_directory = findViewById(R.id.vi_directory);
        tv_number = findViewById(R.id.tv_number);
        tv_num = findViewById(R.id.tv_num);
        tv_toVip = findViewById(R.id.tv_toVip);
        gv_one = findViewById(R.id.gv_one);
        wb = findViewById(R.id.wb);
        gv_two = findViewById(R.id.gv_two);
        gv_there = findViewById(R.id.gv_there);
        directory = findViewById(R.id.directory);
        cl_details = findViewById(R.id.cl_details);
        refreshLayout = findViewById(R.id.swipe_refresh);
        textView22 = findViewById(R.id.textView22);
        controller1 = new StandardVideoController(this);
    }

    /**
     * Sets up the three lists, reads the caller's extras, starts both network loads and decides
     * visibility of the VIP banner and the description block.
     */
    private void initData() {
        //VideoListAdapter
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gv_there.setLayoutManager(gridLayoutManager);
        // Both episode adapters start with the same, initially empty, videoInfoBeans instance and
        // are refreshed through updateData once rows arrive.
        adapter = new VideoListAdapter1(this, videoInfoBeans);
        gv_there.setAdapter(adapter);

        //影视学习
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_one.setLayoutManager(manager);
        adapter2 = new StudyVideoListAdapter(this, videoInfoBeans);
        gv_one.setAdapter(adapter2);

        // 西语博客推荐
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2);
        gv_two.setLayoutManager(gridLayoutManager1);
        adapter3 = new StudyVideoListAdapter1(this, list);
        gv_two.setAdapter(adapter3);

        videoId = getIntent().getStringExtra("videoId");
        String videoTitle = getIntent().getStringExtra("videoTitle");
        String upVote = getIntent().getStringExtra("upVote");
        String description = getIntent().getStringExtra("Description");
        params1 = getIntent().getStringExtra("getParams1");
        titles.setText(videoTitle);
        tv_number.setText(upVote);
        tv_num.setText(params1);
        // The two requests are independent and their callbacks may return in either order.
        getEpisodeData();
        getRecommendData();

        // The VIP entry is shown only to non-VIP users while the pay flag is open, the same
        // condition that restricts episode clicks to position 0.
        if (!ResponseUtils.isVipUser() && InitAdConfig.isOpenPayFlag()) {
            tv_toVip.setVisibility(View.VISIBLE);
        } else {
            tv_toVip.setVisibility(View.GONE);
        }

        // With no description, both the heading and the WebView are hidden, so no HTML is loaded.
        if (StringUtils.isEmpty(description)) {
            textView22.setVisibility(View.GONE);
            wb.setVisibility(View.GONE);
        } else {
            textView22.setVisibility(View.VISIBLE);
            wb.setVisibility(View.VISIBLE);
            wb.getSettings().setDatabaseEnabled(true);
            wb.getSettings().setJavaScriptEnabled(true);
            wb.getSettings().setAppCacheEnabled(true);
            wb.getSettings().setDomStorageEnabled(true);
            // Adds a style to every img tag so images scale down to the WebView width instead of
            // overflowing.
            String html = description.replace("<img", "<img style='max-width:100%;height:auto'");
            try {
                // Base64 encoding passes the UTF-8 HTML to loadData intact, avoiding the special
                // handling of characters such as '#' and '%' in plain data loads.
                String base64Html = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
                wb.loadData(base64Html, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得视频集数
     */
    public void getEpisodeData() {
        try {
            // Requests page pageIndex (1 on first call) of 20 episodes for the videoId from the
            // Intent.
            ReqVideoExtBean reqVideoBean = new ReqVideoExtBean();
            reqVideoBean.setVideoId(videoId);
            reqVideoBean.setAppId("spanish");
            reqVideoBean.setPageIndex(pageIndex + "");
            reqVideoBean.setPageSize("20");
            RequestGetVideo.geVideoExt(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed first page only shows a toast; the lists stay empty and
                    // currentIndex stays -1.
                    Toast.makeText(NewVideoMainActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    String aesStr = ResponseBaseUtils.getRealResponse(response);
                    boolean result = ResponseUtils.isSuccess(aesStr);
                    if (result) {
                        Gson gson = new Gson();
                        RespVideoExtBean respListBean = gson.fromJson(aesStr, RespVideoExtBean.class);
                        if (respListBean != null) {
                            String code = respListBean.getCode();
                            if ("0".equals(code)) {
                                // Only a total of exactly 20 clears hasData here; any other total
                                // leaves it true and getMoreEpisodeData recomputes it from the
                                // rows it receives.
                                pageMax = Integer.parseInt(respListBean.getTotal());
                                if (pageMax == 20) {
                                    hasData = false;
                                }
                                // 播放默认第一个
                                currentIndex = 0;
                                // Advancing here means the first load-more pull asks for page 2.
                                pageIndex++;
                                // Replaces the list object, so later addAll calls append to the
                                // server's row list rather than the initial empty one.
                                videoInfoBeans = respListBean.getRows();
                                adapter.updateData(respListBean.getRows(), 0);
                                adapter2.updateData(respListBean.getRows(), 0);
                                // clickFlag false sets the URL and shows the cover and play button
                                // without starting playback.
                                setDataDetail(0,false);

                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取西语博客推荐 集数
     */
    private void getRecommendData() {
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            // Fetches 4 videos from a fixed category for the recommendation grid.
            reqVideoBean.setCategoryId("3288");
            reqVideoBean.setAppId("spanish");
            reqVideoBean.setPageIndex(spanishPageIndex + "");
            reqVideoBean.setPageSize("4");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Recommendation failures are only logged; the grid simply stays empty.
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String aesStr = ResponseBaseUtils.getRealResponse(response);
                    boolean result = ResponseUtils.isSuccess(aesStr);
                    if (result) {
                        Gson gson = new Gson();
                        RespVideoBean respListBean = gson.fromJson(aesStr, RespVideoBean.class);
                        if (respListBean != null) {
                            String code = respListBean.getCode();
                            if ("0".equals(code)) {
                                spanishPageMax = Integer.parseInt(respListBean.getTotal());
                                // Keeping list in step with the adapter makes click positions
                                // index the same rows.
                                list = respListBean.getRows();
                                adapter3.updateData(respListBean.getRows());
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放视频
     */
    public void setDataDetail(int pos, boolean clickFlag) {
        try {
            // Out-of-range or empty positions return silently, e.g. pos 3 with only 3 rows loaded
            // does nothing.
            if (videoInfoBeans == null || videoInfoBeans.size() == 0 || videoInfoBeans.size() <= pos)
                return;
            VideoExtBean videoInfoBean = videoInfoBeans.get(pos);
            // Rows whose author is "bilibili" and that have a source link need their playable URL
            // resolved asynchronously by BiliUtil; all others play their link directly.
            if (StringUtils.equals(videoInfoBean.getAuthor(), "bilibili")
                    && !StringUtils.isEmpty(videoInfoBean.getSourceLink())) {
                // The key joins videoId and row id with an underscore.
                BiliUtil.getUrl(videoInfoBean.getVideoId() + "_" + videoInfoBean.getId(), videoInfoBean.getSourceLink(), new BiliUtil.BiliListener() {

                    @Override
                    public void success(String result) {
                        // The player and views are touched only on the UI thread, since the
                        // listener's calling thread isn't assumed.
                        runOnUiThread(() -> {
                            playVideo(videoInfoBean, result,clickFlag);
                        });
                    }

                    @Override
                    public void error(String errorInfo) {
                        runOnUiThread(() -> Toast.makeText(App.getContext(), "播放地址出错啦", Toast.LENGTH_SHORT).show());
                    }
                });
            } else {
                //普通视频
                playVideo(videoInfoBean, videoInfoBean.getLink(),clickFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playVideo(VideoExtBean videoInfoBean, String link,boolean clickFlag) {
        try {
            // A fresh controller is built for each video so its default components carry the new
            // title.
            StandardVideoController controller = new StandardVideoController(this);
            controller.addDefaultControlComponent(videoInfoBean.getTitle(), false);
            // wrapper is what onBackPressed later asks about full-screen state; it stays null
            // until a video has been queued.
            wrapper = new ControlWrapper(mDk, controller);
            // Glide rejects loads for a destroyed activity, which an asynchronous URL callback
            // could reach.
            if (!isDestroyed()) {
                if (!StringUtils.isEmpty(videoInfoBean.getCoverImage())) {
                    Glide.with(this).load(videoInfoBean.getCoverImage()).into(iv_music_bg);
                }
            }
            mDk.setVideoController(controller);
            // Releasing first stops any current playback so setUrl takes effect for the new
            // source.
            mDk.release();
            mDk.setUrl(link);
            // A user click hides the cover and play button and starts at once; otherwise the cover
            // stays up until the play button is pressed.
            if(clickFlag){
                iv_music_bg.setVisibility(View.GONE);
                ic_play_btn.setVisibility(View.GONE);
                mDk.start();
            }else{
                iv_music_bg.setVisibility(View.VISIBLE);
                ic_play_btn.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListen() {
        // VIP users, or anyone while the pay flag is off, may play any episode; others may only
        // play position 0.
        adapter.setOnItemClickListener(new VideoListAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (ResponseUtils.isVipUser() || !InitAdConfig.isOpenPayFlag()) {
                    currentIndex = position;
                    setDataDetail(currentIndex, true);
                } else {
                    if (position == 0) {
                        currentIndex = position;
                        setDataDetail(currentIndex, true);
                    } else {
                        // Any other episode closes this page and opens the VIP purchase screen.
                        finish();
                        startActivity(new Intent(NewVideoMainActivity.this, VipActivity.class));
                    }
                }
            }
        });

        ic_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button replays the queued episode with clickFlag true, and does nothing
                // before the first page loads.
                if (currentIndex >= 0) {
                    setDataDetail(currentIndex, true);
                }
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Only pull-up load-more is used; pull-down refresh is disabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener((layout) -> {
            if (hasData) {
                // Clearing loadFlag before the request blocks a second request until its callback
                // sets it back.
                if (loadFlag) {
                    loadFlag = false;
                    getMoreEpisodeData();
                    // The footer closes after 1000 ms whether or not a request was sent; data
                    // arriving later is appended independently.
                    layout.finishLoadMore(1000);
                } else {
                    layout.finishLoadMore(1000);
                }
            } else {
                // The third argument marks the footer as having no more data.
                layout.finishLoadMore(2000, true, true);//传入false表示加载失败
                Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
            }
        });
        tv_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the details tab and its panel, hides the directory tab, and restyles both
                // labels as selected and unselected.
                vi_details.setVisibility(View.VISIBLE);              //设置选择栏
                cl_details.setVisibility(View.VISIBLE);                 //显示学习视频
                tv_details.setTextColor(Color.BLACK);
                tv_details.setTextSize(16);
                tv_details.setTypeface(tv_details.getTypeface(), Typeface.BOLD); // 设置为粗体
                vi_directory.setVisibility(View.GONE);                //隐藏选择栏
                directory.setVisibility(View.GONE);                  //隐藏观看视频
                tv_directory.setTextColor(0xFFA1A1A1);
                tv_directory.setTextSize(16);
                tv_directory.setTypeface(Typeface.create(tv_directory.getTypeface(), Typeface.NORMAL));
            }
        });

        tv_directory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the details tab: shows the directory panel and dims the details label.
                vi_directory.setVisibility(View.VISIBLE);
                directory.setVisibility(View.VISIBLE);
                tv_directory.setTextColor(Color.BLACK);
                tv_directory.setTextSize(16);
                tv_directory.setTypeface(tv_details.getTypeface(), Typeface.BOLD); // 设置为粗体
                vi_details.setVisibility(View.GONE);
                cl_details.setVisibility(View.GONE);
                tv_details.setTextColor(0xFFA1A1A1);
                tv_details.setTextSize(16);
                tv_details.setTypeface(Typeface.create(tv_details.getTypeface(), Typeface.NORMAL));
            }
        });


        adapter2.setOnItemClickListener(new StudyVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row the adapter labels "更多" (the last one, once more than 10 are loaded)
                // switches to the directory tab instead of playing.
                if (position == adapter2.getItemCount() - 1 && adapter2.getItemCount() > 10) {                                                //判断选择的播放集数是否在隐藏集数范围内
                    vi_directory.setVisibility(View.VISIBLE);                 //设置选择栏
                    directory.setVisibility(View.VISIBLE);                   //显示观看视频
                    tv_directory.setTextColor(Color.BLACK);
                    tv_directory.setTextSize(16);
                    tv_directory.setTypeface(tv_details.getTypeface(), Typeface.BOLD); // 设置为粗体
                    vi_details.setVisibility(View.GONE);
                    cl_details.setVisibility(View.GONE);
                    tv_details.setTextColor(0xFFA1A1A1);
                    tv_details.setTextSize(16);
                    tv_details.setTypeface(Typeface.create(tv_details.getTypeface(), Typeface.NORMAL));
                } else {
                    // Same VIP gating as the directory list, applied to the horizontal list's
                    // positions.
                    if (ResponseUtils.isVipUser() || !InitAdConfig.isOpenPayFlag()) {
                        currentIndex = position;
                        setDataDetail(currentIndex, true);
                    } else {
                        if (position == 0) {
                            currentIndex = position;
                            setDataDetail(currentIndex, true);
                        } else {
                            finish();
                            startActivity(new Intent(NewVideoMainActivity.this, VipActivity.class));
                        }
                    }
                }
            }
        });

        adapter3.setOnItemClickListener(new StudyVideoListAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Gson gson = new Gson();
                // The chosen recommendation is passed as JSON in a Bundle under "toVideo",
                // alongside its absolute index and the total.
                String videoJson = gson.toJson(list.get(position));
                Intent intent = new Intent(NewVideoMainActivity.this, SpanishVideoMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("toVideo", videoJson);
                // Absolute index across pages of 4: page 1, position 2 gives 2; page 2, position 1
                // gives 5.
                bundle.putInt("videoIndex", spanishPageIndex * 4 - 4 + position);
                bundle.putInt("pageMax", spanishPageMax);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });

        tv_toVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换到会员购买页面
                Intent intent = new Intent(NewVideoMainActivity.this, VipActivity.class);
                // Unlike the gated episode click, this path keeps the current page open underneath
                // the VIP screen.
                intent.putExtra("fromVideo", true);
                startActivity(intent);
            }
        });
    }


    /**
     * 加载更多视频集数
     */
    public void getMoreEpisodeData() {
        try {
            // Uses the current pageIndex, so each successful call fetches the page after the last
            // one loaded.
            ReqVideoExtBean reqVideoBean = new ReqVideoExtBean();
            reqVideoBean.setVideoId(videoId);
            reqVideoBean.setAppId("spanish");
            reqVideoBean.setPageIndex(pageIndex + "");
            reqVideoBean.setPageSize("20");


            RequestGetVideo.geVideoExt(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure re-enables loading without a message, so the next pull
                    // retries the same page.
                    loadFlag = true;
                }

                @Override
                public void onResponse(String response, int id) {
                    // Any answer ends the pending request, so a failed page lets the next pull
                    // ask for it again.
                    loadFlag = true;
                    String aesStr = ResponseBaseUtils.getRealResponse(response);
                    boolean result = ResponseUtils.isSuccess(aesStr);
                    if (result) {
                        Gson gson = new Gson();
                        RespVideoExtBean respListBean = gson.fromJson(aesStr, RespVideoExtBean.class);
                        if (respListBean != null) {
                            String code = respListBean.getCode();
                            if ("0".equals(code)) {
                                // New rows go into videoInfoBeans, keeping setDataDetail positions
                                // aligned with the directory list, which receives them via
                                // addData.
                                videoInfoBeans.addAll(respListBean.getRows());
                                adapter.addData(respListBean.getRows());
                                // A full page of 20 keeps loading open unless the accumulated
                                // count reaches pageMax; a short page ends it. With pageMax 45:
                                // pages of 20, 20, 5 give sizes 40 (more) then 45 from a short
                                // page (done).
                                if (respListBean.getRows().size() >= 20) {
                                    if (videoInfoBeans.size() == pageMax) {
                                        hasData = false;
                                    } else {
                                        hasData = true;
                                    }
                                } else {
                                    hasData = false;
                                }
                                // Reached only on a code "0" response, so a rejected page is asked
                                // for again.
                                pageIndex++;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's resources when the page is destroyed.
        mDk.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing when the activity leaves the foreground stops audio from continuing in the
        // background.
        mDk.pause();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen if a video is queued and full-screen; otherwise, or with
        // no video yet, it closes the page.
        if (wrapper == null) {
            finish();
        } else {
            if (wrapper.isFullScreen()) {
                wrapper.toggleFullScreen(this);
            } else {
                finish();
            }
        }
    }
}
