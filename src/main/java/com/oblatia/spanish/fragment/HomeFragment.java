/*
 * Shows a daily sentence screen. When the view is created it builds a one-column list and fetches
 * a web page with Jsoup on a background thread. From the first element with class "es" it takes a
 * picture, a sentence, a translation, two audio URLs and a run of note items, then posts them to
 * the views and to HomeListAdapter on the UI thread. The parsed strings are fields shared by the
 * fetch thread, the UI callback and the two play buttons, so the audio fields stay null until a
 * fetch has filled them. A popup toggles a mode flag that the search entry passes to
 * SearchActivity, and playSound drives a MediaPlayer with a frame animation on the tapped button.
 */
package com.oblatia.spanish.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.oblatia.spanish.R;
import com.oblatia.spanish.activity.SearchActivity;
import com.oblatia.spanish.adapter.HomeListAdapter;
import com.oblatia.spanish.info.SentenceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HomeFragment extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private HomeListAdapter adapter;
    /**
     * Page fetched once by initData through getArticleDetail; static, so every instance reads the
     * same source.
     */
    private static final String url = "http://www.esdict.cn/home/dailysentence/";
    private TextView search_button,tv_month,tv_day,tv_sentence,tv_translate,tv_search,tv_spinner;
    /**
     * Written by the fetch thread and read on the UI thread and by the play buttons. normal and
     * slow hold the data attribute of #normal-play and #slow-play, which is used as the audio URL.
     */
    private String attr, sect, trans,normal,slow;
    private ImageView img_today,img_slow,img_uniform;
    private RecyclerView gv_one;
    private MediaPlayer mMediaPlayer;
    /**
     * Points at the animation of whichever button playSound last started, so that completion or
     * failure stops that one.
     */
    private ConstraintLayout cl_spinner,cl_search;   private AnimationDrawable animationDrawable;

    /**
     * A single-entry list shown by the attach popup. Its one label is rewritten after each
     * selection, so each opening offers the mode that is not currently shown.
     */
    private String[] modeArray = {"例句"};
    private ConstraintLayout cl_slow,cl_uniform;
    private List<SentenceInfo> list = new ArrayList<>();
    /**
     * Either 0 or 1. It is flipped on each popup selection and sent to SearchActivity as the int
     * extra "flag".
     */
    private RelativeLayout item_playing;private int flag=0;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made through the empty constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        //关联控件
        initView(view);
        //关联数据
        initData();
        //控件监听
        initListen();
        return view;
    }

    private void initView(View view) {
        cl_spinner=view.findViewById(R.id.cl_spinner);
        tv_spinner=view.findViewById(R.id.tv_spinner);

        tv_search=view.findViewById(R.id.tv_search);
        search_button=view.findViewById(R.id.search_button);
        tv_month=view.findViewById(R.id.tv_month);
        tv_day=view.findViewById(R.id.tv_day);
        img_today=view.findViewById(R.id.img_today);
        tv_sentence=view.findViewById(R.id.tv_sentence);
        tv_translate=view.findViewById(R.id.tv_translate);
        cl_uniform=view.findViewById(R.id.cl_uniform);
        cl_slow=view.findViewById(R.id.cl_slow);
        gv_one=view.findViewById(R.id.gv_one);
        cl_search=view.findViewById(R.id.cl_search);
        item_playing=view.findViewById(R.id.item_playing);
        img_slow=view.findViewById(R.id.img_slow);
        img_uniform=view.findViewById(R.id.img_uniform);
    }

    private void initData() {
        // A span count of 1 makes the grid a plain vertical list of note items.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        //  2,设置RecyclerView布局管理器
        gv_one.setLayoutManager(layoutManager);
        //  3,创建Adapter适配器对象
        adapter = new HomeListAdapter(getActivity(), list);

        //  4,设置给RecyclerView设置适配器
        gv_one.setAdapter(adapter);


        // Returns at once because the fetch runs on its own thread, so the date labels below are
        // set before the sentence arrives.
        getArticleDetail(url);
        Calendar calendar = Calendar.getInstance();//获取日历对象
        int month = calendar.get(Calendar.MONTH) + 1;//获取月份（0~11 比正常少1）
        int day = calendar.get(Calendar.DATE);//获取日子
        // Zero-pads to two digits. For example, month 3 and day 5 show "03/" and "05".
        if (month < 10) {
            tv_month.setText("0" + month + "/");
        } else {
            tv_month.setText(month + "/");
        }
        if (day < 10) {
            tv_day.setText("0" + day);
        } else {
            tv_day.setText(day + "");
        }
        // Only the first run stores a value: the current time in GMT+08, formatted as
        // year-month-day hours:minutes:seconds. Later runs find it non-empty and keep it
        // unchanged.
        String today = SPUtils.getInstance().getString("today", "");
        if (today.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //获取中国的时间
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            today = sdf.format(new Date(System.currentTimeMillis()));
            SPUtils.getInstance().put("today", today);
        }
    }

    private void getArticleDetail(String articleUrl) {

        // This try only covers creating and starting the thread. Failures during the fetch and
        // parse are caught inside run.
        try {
            new Thread(new Runnable() {
                // Built fresh on the worker thread and handed to the UI thread whole, so the
                // adapter is given a finished list.
                private List<SentenceInfo> listTemp;

                @Override
                public void run() {
                    try {
                        // A blocking network call, which is why it runs off the main thread. It
                        // waits up to 65000 ms before timing out.
                        Document document = Jsoup.connect(articleUrl)
                                .timeout(65000)
                                .get();

                        Elements elements = document.getElementsByClass("es");
                        if (elements != null) {
                            // Only the first matching element is parsed; every field below is
                            // looked up inside it.
                            Element sentenceElement = elements.first();
                            // Each lookup is optional. A missing element leaves its field as it
                            // was, which is still null on the first load.
                            Element imgElement = sentenceElement.select("img.himg").first();
                            if (imgElement != null) {
                                attr = imgElement.attr("src");
                                Log.d("eeeeeeee", "head_img：" + attr);
                            }
                            Element sectElement = sentenceElement.select("p.sect_es").first();
                            if (sectElement != null) {
                                sect = sectElement.text();
                                Log.d("eeeeeeee", sect);
                            }
                            Element transElement = sentenceElement.select("p.sect-trans").first();
                            if (transElement != null) {
                                trans = transElement.text();
                                Log.d("eeeeeeee", trans);
                            }
                            Element normalElement = sentenceElement.select("#normal-play").first();
                            if (normalElement != null) {
                                normal = normalElement.attr("data");
                                Log.d("eeeeeeee", normal);
                            }
                            Element slowElement = sentenceElement.select("#slow-play").first();
                            if (slowElement != null) {
                                slow = slowElement.attr("data");
                                Log.d("eeeeeeee", slow);
                            }
                            listTemp = new ArrayList<>();
                            Element infoElement = sentenceElement.select("div.an-info").first();
                            // A page without the info section shows the sentence with no notes.
                            Elements infoChildren = infoElement != null ? infoElement.children() : new Elements();
                            // a line break entry is added only for the second and later of consecutive <br> tags
                            boolean mark=false;
                            // Turns the info block's direct children into list rows: span.exp
                            // becomes type 0, span.eg becomes type 1, and extra br tags become
                            // type 2 spacers. For example, children span.exp, br, br, span.eg give
                            // the types 0, 2, 1.
                            for (Element element : infoChildren) {
                                Log.d("eeeeeeee", element.tag().toString());
                                if (element.tag().toString().equals("br")) {
                                    if(mark){
                                        SentenceInfo info = new SentenceInfo();
                                        info.setType(2);
                                        listTemp.add(info);
                                    }else{
                                        mark=true;
                                    }
                                    continue;
                                }
                                if (element.tag().toString().equals("span")) {
                                    if (element.attr("class").equals("exp")) {
                                        SentenceInfo info = new SentenceInfo();
                                        info.setType(0);
                                        info.setText(element.text());
                                        listTemp.add(info);
                                    } else if (element.attr("class").equals("eg")) {
                                        SentenceInfo info = new SentenceInfo();
                                        info.setType(1);
                                        info.setText(element.text());
                                        listTemp.add(info);
                                    }
                                }
                                // Any child that is not br ends a run of br tags, including spans
                                // of other classes, which add no row.
                                mark=false;
                            }
                        }
                        // Views may only be touched on the main thread, so the results are posted
                        // there. The inner try keeps an exception from Glide or the adapter inside
                        // the posted task.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Glide.with(getActivity()).load(attr).into(img_today);
                                    tv_sentence.setText(sect);
                                    tv_translate.setText(trans);
                                    // The field is pointed at the new rows so that it matches what
                                    // the adapter was given.
                                    list=listTemp;
                                    adapter.updateData(listTemp);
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
        cl_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the tapped spinner area and lists the single modeArray
                // entry.
                new XPopup.Builder(getContext()).
                        hasShadowBg(true).
                        atView(v).
                        asAttachList(modeArray, null,
                                new OnSelectListener() {
                                    public void onSelect(int position, String text) {
                                        // Shows the label the popup just offered, then swaps the
                                        // entry to the other label and flips flag. After the first
                                        // pick, tv_spinner shows the first label, modeArray holds
                                        // the second, and flag is 1.
                                        tv_spinner.setText(modeArray[0]);
                                        if(flag==0){
                                            modeArray[0]="词典";
                                            flag=1;
                                        }else{
                                            modeArray[0]="例句";
                                            flag=0;
                                        }
                                    }
                                }, 0, 0)
                        .show();

            }
        });
        cl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads flag at click time, so the search screen gets the mode chosen last.
                startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("flag",flag));


            }
        });
        cl_slow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // speed 0 marks the slow button and 1 the normal-speed button. It only decides
                // which icon gets the animation.
                playSound(slow,0);
            }
        });

        cl_uniform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(normal,1);
            }
        });
    }

    /**
     * Both buttons stay disabled until the clip completes, or fails to load. This keeps one clip
     * playing at a time and keeps animationDrawable pointing at the running animation. The player
     * is released when the clip ends or the fragment is destroyed.
     */
    private void playSound(String url,int speed) {
        try {
            cl_slow.setEnabled(false);
            cl_uniform.setEnabled(false);
            // Only the tapped button's icon is swapped to the animation drawable. The completion
            // and catch paths reset both icons, because they cannot tell which one was used.
            if(speed==1){
                img_uniform.setImageResource(R.drawable.play_animation1);
                animationDrawable =(AnimationDrawable)img_uniform.getDrawable();
                animationDrawable.start();
            }else{
                img_slow.setImageResource(R.drawable.play_animation1);
                animationDrawable =(AnimationDrawable)img_slow.getDrawable();
                animationDrawable.start();
            }
            // MediaPlayer.create prepares synchronously and returns null when the source cannot be
            // prepared. The start call on null then throws, which lands in the catch block.
            mMediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(url));
            mMediaPlayer.start();
            // On completion the player releases itself and both buttons are enabled again,
            // allowing the next call to create a new player.
            mMediaPlayer.setOnCompletionListener(mp -> {
                Log.d("tag", "播放完毕");
                mp.release();
                cl_slow.setEnabled(true);
                cl_uniform.setEnabled(true);
                animationDrawable.stop();
                img_uniform.setImageResource(R.drawable.sound);
                img_slow.setImageResource(R.drawable.sound);
            });
        } catch (Exception e) {
            // Applies the same reset as on completion, so a failed load does not leave both
            // buttons disabled or an icon animating.
            e.printStackTrace();
            cl_slow.setEnabled(true);
            cl_uniform.setEnabled(true);
            animationDrawable.stop();
            img_uniform.setImageResource(R.drawable.sound);
            img_slow.setImageResource(R.drawable.sound);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player created last, so its native resources do not outlive the fragment.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }


}
