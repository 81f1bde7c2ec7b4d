/*
 * Robolectric tests of the main screen. One taps each tab button and checks the pager position,
 * the single resumed fragment and the orange highlight of the tapped button; the other checks that
 * two main screens never share fragment instances.
 */
package com.oblatia.spanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.oblatia.spanish.currentFragment.MyFragment;
import com.oblatia.spanish.fragment.HomeFragment;
import com.oblatia.spanish.fragment.StudyFragment;
import com.oblatia.spanish.fragment.TranslateFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen's four tab buttons each show their page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the test server and clears SPUtils' cached instances, so preferences from an
        // earlier test cannot leak into this one.
        TestSupport.setUp();
    }

    @Test
    public void eachTabButtonShowsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = main.findViewById(R.id.main_viewpager);
        int[] buttons = {R.id.tab_home, R.id.tab_translate, R.id.tab_study, R.id.tab_my};
        Class<?>[] pages = {HomeFragment.class, TranslateFragment.class, StudyFragment.class, MyFragment.class};
        int orange = ContextCompat.getColor(main, R.color.theme_orange);
        // from the last tab back to the first, so the first is left by its button too
        for (int i : new int[]{3, 2, 1, 0}) {
            main.findViewById(buttons[i]).performClick();
            int page = i;
            // Pages change asynchronously, so the loop waits until the one resumed fragment is of
            // the expected class before checking the pager.
            TestSupport.waitFor(pages[i].getSimpleName(), () -> shownPage(main) != null
                    && pages[page].isInstance(shownPage(main)));
            assertEquals(i, pager.getCurrentItem());
            assertTrue(shownPage(main).getView().isShown());
            for (int b = 0; b < buttons.length; b++) {
                int color = ((TextView) main.findViewById(buttons[b])).getCurrentTextColor();
                // Exactly the tapped button is orange: for i = 2, buttons 0, 1 and 3 must not be
                // orange and button 2 must be.
                assertEquals(b == i, color == orange);
            }
        }
    }

    @Test
    public void aSecondMainScreenHasPagesOfItsOwn() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first screen is only created before the second is fully set up, and finishes its
        // lifecycle afterwards, so its pages are made while another main screen already exists.
        MainActivity one = first.start().postCreate(null).resume().visible().get();
        // All four pages, one per tab, must exist before they are compared.
        TestSupport.waitFor("pages", () -> one.getSupportFragmentManager().getFragments().size() == 4);
        for (Fragment page : one.getSupportFragmentManager().getFragments()) {
            assertFalse(second.getSupportFragmentManager().getFragments().contains(page));
        }
    }

    /** The page the user sees: the one resumed fragment. */
    private static Fragment shownPage(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) {
                // Two resumed fragments fail the test, since only one page can be the one the user
                // sees.
                assertTrue("one page resumed", shown == null);
                shown = f;
            }
        }
        return shown;
    }
}
