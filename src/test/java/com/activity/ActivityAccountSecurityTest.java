/*
 * Checks one navigation of the account-security screen: tapping its row starts the reset-password
 * screen, read from the next started intent. No server is started, because the test only inspects
 * the launched component.
 */
package com.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.unionapp.guoye.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityAccountSecurityTest {

    @Test
    public void rowOpensResetPassword() {
        ActivityAccountSecurity activity = Robolectric.buildActivity(ActivityAccountSecurity.class).setup().get();
        activity.findViewById(R.id.rl_account_security).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityResetPassword.class.getName(), next.getComponent().getClassName());
    }
}
