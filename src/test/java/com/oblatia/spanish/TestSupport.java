package com.oblatia.spanish;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the stub server, a clean preference cache, and waiting for async work. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The stub server's class as the JVM's own class loader holds it, so that one server serves
     * every Robolectric sandbox (each has a class loader of its own).
     */
    private static Class<?> server(String name) throws ClassNotFoundException {
        return Class.forName("com.oblatia.stubserver." + name, true, ClassLoader.getSystemClassLoader());
    }

    /** Starts the stub server (once) and clears blankj SPUtils' static cache, which outlives Robolectric's reset. */
    public static void setUp() throws Exception {
        server("StubServer").getMethod("start").invoke(null);
        Field field = Class.forName("com.blankj.utilcode.util.SPUtils").getDeclaredField("SP_UTILS_MAP");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    /** Shows the fragment in a plain FragmentActivity, as a tab of the main screen would be shown. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Changes a user the stub backend holds (AppBackend.setUser, for test code only). */
    public static void setUser(String token, String userType, String endDate) throws Exception {
        server("AppBackend").getMethod("setUser", String.class, String.class, String.class)
                .invoke(null, token, userType, endDate);
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds; fails
     * after ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
