/*
 * Checks both branches of sendFeedback through the real button. Whitespace-only text must show the
 * feedback_empty toast and start nothing. Real text must start an ACTION_SENDTO to the feedback
 * address, with the subject and the text as extras.
 */
package com.alvetec.qrcode.qrcodereader.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alvetec.qrcode.qrcodereader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void sendsTextToMailAppAndRefusesEmptyText() {
        // setup runs create, start and resume, so the click listener is attached before the clicks
        // below.
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_feedback)).setText("  ");
        a.findViewById(R.id.btn_feedback_send).performClick();
        assertEquals(a.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        // Robolectric records started activities, so null here means no mail intent was started.
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.et_feedback)).setText("Nice app");
        a.findViewById(R.id.btn_feedback_send).performClick();
        // getNextStartedActivity also removes the intent it returns, so the earlier empty send
        // cannot leave one behind for this check.
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + a.getString(R.string.feedback_email), mail.getDataString());
        assertEquals(a.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
