/*
 * Robolectric test of the feedback screen for a signed-in user: a blank opinion is refused with a
 * toast, and a real one is sent, listed with the masked user name, a time and no reply, and then
 * cleared from the input. A second screen opened afterwards loads the same single entry from the
 * server.
 */
package com.oblatia.spanish.currentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.spanish.R;
import com.oblatia.spanish.SignIn;
import com.oblatia.spanish.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feedback list and sending an opinion. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void anEmptyOpinionIsRefusedAndASentOneIsListed() {
        // Sets the signed-in user whose masked name the sent row shows.
        SignIn.asUser("feedbackuser");
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        RecyclerView list = feedBack.findViewById(R.id.feedback_list);
        EditText opinion = feedBack.findViewById(R.id.et_opinion);
        View send = feedBack.findViewById(R.id.tv_send);

        // Only spaces counts as empty, so the input is trimmed before the check.
        opinion.setText("   ");
        send.performClick();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

        opinion.setText("希望增加更多例句");
        send.performClick();
        // The sent opinion is listed asynchronously after the request returns.
        TestSupport.waitFor("listed", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("希望增加更多例句", ((TextView) row.findViewById(R.id.opinion_txt)).getText().toString());
        // the user's name, masked
        assertEquals("fee******er", ((TextView) row.findViewById(R.id.phone_txt)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.create_time_txt)).getText().length() > 0);
        // A new opinion has no reply yet, so the reply area is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.reply_container).getVisibility());
        assertEquals("", opinion.getText().toString());

        // the list comes back from the server when the screen opens again
        FeedBackActivity again = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.feedback_list);
        TestSupport.waitFor("loaded", () -> list2.getChildCount() == 1);
    }
}
