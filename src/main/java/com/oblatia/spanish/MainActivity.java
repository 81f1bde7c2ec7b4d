package com.oblatia.spanish;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.oblatia.spanish.currentAdapter.MainPager2Adapter;

/**
 * The main screen: the four tabs (home, translate, study, my) in a ViewPager2, switched by the
 * buttons at the bottom, which show the selected one in the theme colour.
 */
public class MainActivity extends AppCompatActivity {

    private ViewPager2 viewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.main_viewpager);
        MainPager2Adapter adapter = new MainPager2Adapter(this);
        viewPager.setAdapter(adapter);
        // Pages change by the buttons only, and stay alive when left, so each keeps its state.
        viewPager.setUserInputEnabled(false);
        viewPager.setOffscreenPageLimit(adapter.getItemCount() - 1);

        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_translate),
                findViewById(R.id.tab_study), findViewById(R.id.tab_my)};
        // The buttons are in the pages' order.
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(v -> selectTab(page));
        }
        selectTab(MainPager2Adapter.HOME);
    }

    private void selectTab(int page) {
        viewPager.setCurrentItem(page, false);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == page ? R.color.theme_orange : R.color.text_grey));
        }
    }
}
