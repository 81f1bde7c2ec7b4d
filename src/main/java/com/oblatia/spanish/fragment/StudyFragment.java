/*
 * Shows two video lists fetched through RequestGetVideo. One is a two-column grid that pages
 * through one category four items at a time; the other is a one-column list of a second category
 * fetched once with an order setting. Each response is unwrapped by ResponseBaseUtils, checked by
 * ResponseUtils and parsed with Gson. On code "0" the list field is replaced and its adapter
 * updated, and the click handlers read those fields to build intents for the player screens. For
 * non-VIP users with the pay flag on, a tip popup opens on the first resume and when the
 * indulgence image is tapped.
 */
package com.oblatia.spanish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.R;
import com.oblatia.spanish.activity.SpanishVideoMainActivity;
import com.oblatia.spanish.activity.VipActivity;
import com.oblatia.spanish.adapter.StudyVideoListAdapter1;
import com.oblatia.spanish.adapter.StudysVideoListAdapter;
import com.oblatia.spanish.config.InitAdConfig;
import com.oblatia.spanish.currentActivity.NewVideoMainActivity;
import com.oblatia.spanish.utils.KeyBoardUtils;
import com.oblatia.spanish.utils.ResponseUtils;
import com.oblatia.spanish.view.TipCenterPopup;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link //StudyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StudyFragment extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final static String TAG = "StudyFragment";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private RecyclerView gv_one, gv_two;
    private StudyVideoListAdapter1 adapter;
    private StudysVideoListAdapter adapter2;
    /**
     * Created once in initView and reused by onResume, the image click and the VIP listener.
     */
    private TipCenterPopup tipCenterPopup;
    private ImageView img_Change;
    private ConstraintLayout cl_change;

    /**
     * The 1-based page number sent with the next video request. The change button advances it
     * before the response arrives.
     */
    private int pageIndex = 1;
    /**
     * The total item count from the last successful video response; it stays 0 until the first
     * response arrives.
     */
    private int pageMax = 0;
    // The page whose items the list shows; pageIndex moves ahead while its request is pending.
    private int shownPageIndex = 1;

    /**
     * Both lists are replaced by their responses, so click positions index into the rows the
     * adapters were last given.
     */
    List<VideoInfoBean> seriesInfoBeans = new ArrayList<>();
    List<VideoInfoBean> videoInfoBeans = new ArrayList<>();
    private Animation animation = null;

    private ImageView img_indulgence;

    public StudyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StudyFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static StudyFragment newInstance(String param1, String param2) {
        StudyFragment fragment = new StudyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_study, container, false);
        //关联控件
        initView(view);
        //关联数据
        initData();
        //控件监听
        initListen();
        return view;
    }

    private void initView(View view) {
        img_indulgence = view.findViewById(R.id.img_indulgence);
        cl_change = view.findViewById(R.id.cl_Change);
        img_Change = view.findViewById(R.id.img_Change);
        gv_one = view.findViewById(R.id.gv_one);
        gv_two = view.findViewById(R.id.gv_two);
        // Runs from initView, so the popup exists before initListen attaches its listener and
        // before onResume shows it.
        initPopup();
    }

    private void initPopup() {
        tipCenterPopup = new TipCenterPopup(getContext());
    }


    private void initData() {
        // The indulgence image is only visible when the user is not VIP and the pay flag is on,
        // the same condition onResume checks.
        if (!ResponseUtils.isVipUser() && InitAdConfig.isOpenPayFlag()) {
            img_indulgence.setVisibility(View.VISIBLE);
        } else {
            img_indulgence.setVisibility(View.GONE);
        }

        // Two columns, for the four-item page of the paged category.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        //  2,设置RecyclerView布局管理器
        gv_one.setLayoutManager(layoutManager);
        //  3,创建Adapter适配器对象
        adapter = new StudyVideoListAdapter1(getActivity(), videoInfoBeans);
        //  4,设置给RecyclerView设置适配器
        gv_one.setAdapter(adapter);

        GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 1);
        //  2,设置RecyclerView布局管理器
        gv_two.setLayoutManager(layoutManager2);
        //  3,创建Adapter适配器对象
        adapter2 = new StudysVideoListAdapter(getActivity(), seriesInfoBeans);
        //  4,设置给RecyclerView设置适配器
        gv_two.setAdapter(adapter2);
        // Both requests are asynchronous. The lists stay empty until their callbacks deliver rows.
        getVideoData();
        getSeriesData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // i makes the automatic popup appear only on the first resume of this instance. The popup
        // cannot be dismissed by touching outside or pressing back.
        if (!ResponseUtils.isVipUser() && InitAdConfig.isOpenPayFlag() && i == 0) {
            new XPopup.Builder(requireActivity())
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(tipCenterPopup)
                    .show();
            i++;
        }


    }

    /**
     * Counts automatic popup showings and is checked in onResume.
     */
    int i = 0;

    private void initListen() {
        tipCenterPopup.setOnTipListen(new TipCenterPopup.OnTipListen() {
            @Override
            public void toVip() {
                startActivity(new Intent(getContext(), VipActivity.class));
            }
        });
        cl_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rotation animation is loaded and started on each click as feedback while the
                // next page loads.
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
                //设置动画
                img_Change.startAnimation(animation);
                pageIndex++;
                // Integer division gives the number of full four-item pages. For example, with a
                // total of 10, 10/4 is 2, so clicks cycle through pages 1, 2, 1. While pageMax is
                // 0, every click resets to 1.
                if(pageIndex>pageMax/4){
                    pageIndex=1;
                }
                getVideoData();
            }
        });
        adapter.setOnItemClickListener(new StudyVideoListAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Gson gson = new Gson();
                // The clicked row goes to the player as JSON under "toVideo". The index and total
                // travel in the same Bundle, which is nested as the "bundle" extra.
                String videoJson = gson.toJson(videoInfoBeans.get(position));
                Intent intent = new Intent(getContext(), SpanishVideoMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("toVideo", videoJson);
                    // Position across all pages: (shownPageIndex-1)*4 + position, e.g. page 3,
                    // item 1 gives 9.
                    bundle.putInt("videoIndex" , (shownPageIndex*4-4)+position);
                bundle.putInt("pageMax" , pageMax);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        // Reads seriesInfoBeans, which is replaced by the response, so positions match what
        // adapter2 shows.
        adapter2.setOnItemClickListener(new StudysVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Unlike the paged grid, the series player gets each field of the row as a
                // separate string extra.
                Intent intent = new Intent(getActivity(), NewVideoMainActivity.class);
                intent.putExtra("videoTitle", seriesInfoBeans.get(position).getTitle());
                intent.putExtra("videoId", seriesInfoBeans.get(position).getVideoId());
                intent.putExtra("CoverImage", seriesInfoBeans.get(position).getCoverImage());
                intent.putExtra("upVote", seriesInfoBeans.get(position).getUpVote());
                intent.putExtra("getParams1", seriesInfoBeans.get(position).getParams1());
                intent.putExtra("Description", seriesInfoBeans.get(position).getDescription());
                startActivity(intent);
            }
        });
        img_indulgence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before showing the popup, so it is not covered.
                KeyBoardUtils.closeSoftKeyboard(v);
                new XPopup.Builder(getContext())
                        .asCustom(tipCenterPopup)
                        .show();
            }
        });
    }


    private void getVideoData() {
        // The try covers only building and sending the request; the callbacks run later, outside
        // it.
        try {
            ReqVideoBean video = new ReqVideoBean();
            video.setCategoryId("3288");
            video.setAppId("spanish");
            // Captures pageIndex at request time, so the callback records the page it actually
            // fetched even if the button was pressed again.
            int page = pageIndex;
            video.setPageIndex(page + "");
            // A page size of 4 matches the divisor and multiplier used by the change and
            // item-click handlers.
            video.setPageSize("4");
            RequestGetVideo.getData(video, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Errors are only logged; the grid keeps the page it showed before.
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespVideoBean respVideoBean = new Gson().fromJson(realResponse, RespVideoBean.class);
                        // A response counts only when it passes the success check and its code is
                        // "0"; otherwise nothing changes.
                        if (respVideoBean != null && "0".equals(respVideoBean.getCode())) {
                            // The total item count, used for page wrapping and passed to the
                            // player as "pageMax".
                            pageMax = Integer.parseInt(respVideoBean.getTotal());
                            videoInfoBeans = respVideoBean.getRows();
                            // Set only on success, so the item index computed on click matches the
                            // rows on screen.
                            shownPageIndex = page;
                            adapter.updateData(respVideoBean.getRows());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSeriesData() {
        try {
            ReqVideoBean video = new ReqVideoBean();
            video.setCategoryId("3287");
            // No page index or size is set, unlike the paged request, so this list takes whatever
            // rows the server returns for the category.
            video.setOrderBy("1");
            video.setAppId("spanish");
            RequestGetVideo.getData(video, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // As with the paged grid, a failure is only logged and the series list stays
                    // as it was.
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespVideoBean respVideoBean = new Gson().fromJson(realResponse, RespVideoBean.class);
                        if (respVideoBean != null && "0".equals(respVideoBean.getCode())) {
                            // Replaced together with the adapter data, so the click handler's
                            // positions line up with the shown rows.
                            seriesInfoBeans = respVideoBean.getRows();
                            adapter2.updateData(respVideoBean.getRows());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
