/*
 * Plays a video chosen on an earlier screen and lists the six videos that follow it in a
 * two-column grid. initData reads the chosen video as JSON, its index and pageMax from the
 * "bundle" extra, then requests the category's videos. On success, getNextVideos builds the six
 * items after pagePosition, wrapping to the start. Tapping play or a listed item resolves a stream
 * URL, through BiliUtil for items whose author is "bilibili" and that have a source link,
 * otherwise the item's own link, and playVideo loads it into the VideoView. pagePosition,
 * videoInfoBeans and mCurrentVideoBean are shared by list taps and playback.
 */
package com.oblatia.spanish.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.App;
import com.oblatia.spanish.R;
import com.oblatia.spanish.config.InitAdConfig;
import com.oblatia.spanish.currentAdapter.VideoListAdapter;
import com.oblatia.spanish.utils.BiliUtil;
import com.oblatia.spanish.utils.ResponseUtils;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SpanishVideoMainActivity extends AppCompatActivity {

    private static final String TAG = "SpanishVideoMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.touming)
                .statusBarDarkFont(true)
                .init();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_spanish_video);
        initView();
        initData();
        initListen();
    }

    private VideoView mDk;
    private ConstraintLayout ic_play_btn;
    private ImageView iv_music_bg;
    private TextView execlTitles;
    private StandardVideoController controller;
    /**
     * The video shown and played. It comes from the intent at first and is replaced by each list
     * tap.
     */
    private VideoInfoBean mCurrentVideoBean;
    private Bundle bundle;
    private RecyclerView gv_video;
    private VideoListAdapter adapter;

    private void initView() {
        bundle = getIntent().getExtras();
        mDk = findViewById(R.id.dk);
        ic_play_btn = findViewById(R.id.ic_play_btn);
        iv_music_bg = findViewById(R.id.iv_music_bg);
        execlTitles = findViewById(R.id.execlTitles);
        controller = new StandardVideoController(this);
        // Used only by onBackPressed, to check and leave full screen.
        wrapper = new ControlWrapper(mDk, controller);
        gv_video = findViewById(R.id.gv_video);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gv_video.setLayoutManager(gridLayoutManager);
        // The adapter starts with the initial empty list. getData later replaces videoInfoBeans
        // with a new list, so the grid gets its items through updateData instead.
        adapter = new VideoListAdapter(this, videoInfoBeans);
        gv_video.setAdapter(adapter);
    }

    private ControlWrapper wrapper;

    private void initData() {
        // The "bundle" extra must be present and hold toVideo as JSON, pageMax and videoIndex.
        // getInt gives 0 for a missing key.
        Bundle bundle1 = getIntent().getBundleExtra("bundle");
        String videoJson = bundle1.getString("toVideo");
        Gson gson = new Gson();
        mCurrentVideoBean = gson.fromJson(videoJson, VideoInfoBean.class);
        pageMax = bundle1.getInt("pageMax");
        pagePosition = bundle1.getInt("videoIndex");
        getData();
    }

    private int pagePosition = 0;
    private int pageMax = 0;

    private void getData() {
        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId("3288");
            reqVideoBean.setAppId("spanish");
            RequestGetVideo.getData(reqVideoBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request is only logged, and the grid stays empty.
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    // The list is filled only when ResponseUtils.isSuccess accepts the unwrapped
                    // response and its code is "0".
                    if (ResponseUtils.isSuccess(realResponse)) {
                        Gson gson = new Gson();
                        RespVideoBean videoBean = gson.fromJson(realResponse, RespVideoBean.class);
                        if (videoBean != null && "0".equals(videoBean.getCode())) {
                            videoInfoBeans = videoBean.getRows();
                            List<VideoInfoBean> nextVideos = getNextVideos();
                            adapter.updateData(nextVideos);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    List<VideoInfoBean> videoInfoBeans = new ArrayList<>();

    /**
     * Starts just after pagePosition and wraps to 0 once the index passes pageMax - 1, stopping at
     * six items. For example, with pageMax 10 and pagePosition 7 it takes indices 8, 9, 0, 1, 2,
     * 3. Every index below pageMax must exist in videoInfoBeans.
     */
    public List<VideoInfoBean> getNextVideos() {
        List<VideoInfoBean> videoList = new ArrayList<>();
        boolean flag = true;
        int i = pagePosition + 1;
        while (flag) {
            if (i > pageMax - 1) {
                i = 0;
            }
            videoList.add(videoInfoBeans.get(i));
            if (videoList.size() == 6) {
                flag = false;
            }
            i++;
        }
        return videoList;
    }

    private void initListen() {
        // The cover and title show the intent's video until playback starts, and playVideo then
        // hides the cover.
        Glide.with(this).load(mCurrentVideoBean.getCoverImage()).into(iv_music_bg);
        execlTitles.setText(mCurrentVideoBean.getTitle());
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpanishVideoMainActivity.this.finish();
            }
        });
        ic_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataDetail();
            }
        });
        adapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A grid position counts from the video after pagePosition, so the absolute index
                // is pagePosition + position + 1, wrapped by the list size. For example,
                // pagePosition 8, a size of 10 and a tap on position 3 give 12, then 2.
                pagePosition = pagePosition + position + 1;
                if (pagePosition >= videoInfoBeans.size()) {
                    pagePosition = pagePosition - videoInfoBeans.size();
                }
                mCurrentVideoBean = videoInfoBeans.get(pagePosition);
                Glide.with(SpanishVideoMainActivity.this).load(mCurrentVideoBean.getCoverImage()).into(iv_music_bg);
                execlTitles.setText(mCurrentVideoBean.getTitle());
                List<VideoInfoBean> nextVideos = getNextVideos();
                adapter.updateData(nextVideos);
                // After a tap, the header and the grid move to the new video and it plays at once,
                // without the play button.
                setDataDetail();
            }
        });
    }

    /**
     * Both values of InitAdConfig.isOpenPayFlag lead to the same steps. BiliUtil gets a key of
     * videoId, "_" and adFlag plus the source link, and its success callback plays
     * mCurrentVideoBean as it stands when the callback runs.
     */
    public void setDataDetail() {
        if (InitAdConfig.isOpenPayFlag()) {
            if (StringUtils.equals(mCurrentVideoBean.getAuthor(), "bilibili") && !StringUtils.isEmpty(mCurrentVideoBean.getSourceLink())) {
                BiliUtil.getUrl(mCurrentVideoBean.getVideoId() + "_" + mCurrentVideoBean.getAdFlag(), mCurrentVideoBean.getSourceLink(), new BiliUtil.BiliListener() {
                    @Override
                    public void success(String url) {
                        runOnUiThread(() -> {
                            playVideo(mCurrentVideoBean, url);
                        });
                    }

                    @Override
                    public void error(String error) {
                        // The callback runs on BiliUtil's worker thread, so the Toast is posted to
                        // the UI thread.
                        runOnUiThread(() -> Toast.makeText(App.getContext(), "播放地址出错啦", Toast.LENGTH_SHORT).show());
                    }
                });
            } else {
                playVideo(mCurrentVideoBean, mCurrentVideoBean.getLink());
            }
        } else {
            if (StringUtils.equals(mCurrentVideoBean.getAuthor(), "bilibili") && !StringUtils.isEmpty(mCurrentVideoBean.getSourceLink())) {
                BiliUtil.getUrl(mCurrentVideoBean.getVideoId() + "_" + mCurrentVideoBean.getAdFlag(), mCurrentVideoBean.getSourceLink(), new BiliUtil.BiliListener() {
                    @Override
                    public void success(String url) {
                        runOnUiThread(() -> {
                            playVideo(mCurrentVideoBean, url);
                        });
                    }

                    @Override
                    public void error(String error) {
                        runOnUiThread(() -> Toast.makeText(App.getContext(), "播放地址出错啦", Toast.LENGTH_SHORT).show());
                    }
                });
            } else {
                playVideo(mCurrentVideoBean, mCurrentVideoBean.getLink());
            }
        }
    }

    /**
     * videoBean supplies only the controller title. The cover and play button are hidden for good
     * once playback has been requested.
     */
    public void playVideo(VideoInfoBean videoBean, String videoUrl) {
        try {
            // The controller is attached before the new URL is set, its earlier components
            // replaced by this video's. release() stops any earlier stream so setUrl and start can
            // load the new one.
            controller.removeAllControlComponent();
            controller.addDefaultControlComponent(videoBean.getTitle(), false);
            mDk.setVideoController(controller);
            iv_music_bg.setVisibility(View.GONE);
            ic_play_btn.setVisibility(View.GONE);
            mDk.release();
            mDk.setUrl(videoUrl);
            mDk.start(); //开始播放，不调用则不自动播放
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDk.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the screen leaves the foreground, and the player is released on
        // destroy.
        mDk.pause();
    }

    @Override
    public void onBackPressed() {
        // In full screen, back first leaves full screen; otherwise it closes the screen.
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
