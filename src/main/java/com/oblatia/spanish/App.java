package com.oblatia.spanish;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.blankj.utilcode.util.Utils;
import com.oblatia.spanish.db.SpanishDatabase;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.zsxf.framework.pay.InitPayConfig;

/**
 * The application: holds the one instance, the shared Room database, and sets up the libraries
 * the screens use.
 */
public class App extends Application {

    private static App instance;

    private SpanishDatabase spanishDatabase;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    /**
     * Called once the user has agreed to the privacy terms: the pay services are set up, so the
     * VIP screen offers WeChat and Alipay.
     */
    public static void initConfig() {
        InitPayConfig.WX_INIT_FLAG = true;
        InitPayConfig.ALI_INIT_FLAG = true;
    }

    /** The screens query on the main thread, so main-thread queries are allowed. */
    public synchronized SpanishDatabase getSpanishDatabase() {
        if (spanishDatabase == null) {
            spanishDatabase = Room.databaseBuilder(this, SpanishDatabase.class, "spanish.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return spanishDatabase;
    }
}
