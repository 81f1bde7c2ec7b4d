package com.oblatia.spanish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zsxf.framework.ui.LoginBaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Test helper: answers a screen's request for the sign-in stand-in by signing a name in on it. */
public final class SignIn {

    private SignIn() {
    }

    /**
     * Takes the sign-in request the screen just started (code 2457), signs the name in through the
     * stand-in and hands its result back to the screen; answers the token.
     */
    public static String answer(Activity screen, String name) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginBaseActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(2457, request.intent.getIntExtra("requestCode", 0));
        Intent result = signIn(request.intent, name);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        return result.getStringExtra(request.intent.getStringExtra("resultKey"));
    }

    /** Signs the name in on the stand-in started with this intent; answers its result. */
    public static Intent signIn(Intent intent, String name) {
        LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(name);
        root.getChildAt(1).performClick();
        TestSupport.waitFor("sign-in", login::isFinishing);
        return shadowOf(login).getResultIntent();
    }

    /** Signs a new user in as the app's own login would leave it: the token stored. */
    public static String asUser(String name) {
        Intent intent = new Intent().putExtra("myAppId", "spanish").putExtra("resultKey", "resultKey");
        String token = signIn(intent, name).getStringExtra("resultKey");
        com.oblatia.spanish.utils.ResponseUtils.setUserToken(token);
        return token;
    }
}
