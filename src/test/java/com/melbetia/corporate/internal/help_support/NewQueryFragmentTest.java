/*
 * Opens NewQueryFragment inside CommonCustomActivity from a plain caller activity. The first
 * submit has only a message, so the subject field gets an error; the test then fills the subject
 * and submits again. It passes once the screen starts finishing, which waitFor polls while idling
 * the main looper.
 */
package com.melbetia.corporate.internal.help_support;

import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.TestSupport;
import com.melbetia.corporate.internal.main.CommonCustomActivity;
import com.melbetia.corporate.internal.main.ScreenSupport;
import com.melbetia.corporate.internal.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewQueryFragmentTest {

    @Test
    public void refusesEmptySubjectThenSendsQueryAndCloses() throws Exception {
        TestSupport.signUpAndSignIn();
        ScreenSupport.connect();
        ActivityUtils.startCommonCustomActivity(ScreenSupport.caller(), NewQueryFragment.TAG, "New query", null);
        CommonCustomActivity screen = ScreenSupport.next(CommonCustomActivity.class);
        EditText subject = screen.findViewById(R.id.subject);
        ((EditText) screen.findViewById(R.id.et_message)).setText("Please send the invoice");
        screen.findViewById(R.id.submit).performClick();
        // The first submit must leave an error on the empty subject field.
        assertNotNull(subject.getError());
        subject.setText("Invoice");
        screen.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(screen::isFinishing);
    }
}
