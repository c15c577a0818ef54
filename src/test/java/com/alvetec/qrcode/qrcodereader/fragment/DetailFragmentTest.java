/*
 * Drives the detail screen with one scanned content at a time. open builds the main activity,
 * wraps the content in a HistoryItem passed under the "qrmodel" argument, switches to a new
 * DetailFragment and drains the looper; card then reads the toolbar title and the label of every
 * action row, and tap clicks a row and returns the intent it started. The tests cover contact,
 * geo, tel, mailto, text and URL contents, plus the clipboard setting and the toolbar's drawer
 * button. Each open replaces a and f, so the helpers always act on the latest screen.
 */
package com.alvetec.qrcode.qrcodereader.fragment;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.alvetec.qrcode.qrcodereader.R;
import com.alvetec.qrcode.qrcodereader.activity.MainActivity;
import com.alvetec.qrcode.qrcodereader.utils.DateFormatUtils;
import com.alvetec.qrcode.qrcodereader.utils.PreferenceStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import qr.history.model.HistoryItem;

@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {
    MainActivity a;
    DetailFragment f;

    void open(String content, boolean copy) {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Copying is on unless turned off, so only the off case writes the setting, before the
        // fragment exists to read it.
        if (!copy) new PreferenceStore(a).putBoolean("isCopyclipboard", false);
        HistoryItem item = new HistoryItem();
        item.setContent(content);
        // A fixed timestamp lets contactCard build the expected time text with the same
        // DateFormatUtils call.
        item.setDate(86_400_000L);
        Bundle args = new Bundle();
        args.putSerializable("qrmodel", item);
        f = new DetailFragment();
        f.setArguments(args);
        a.switchFragment(a.currentTab, f, 1, true);
        // The fragment switch is posted, so the looper must run before the views exist.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the content and checks its toolbar title (the card's type) and its row labels. */
    void card(String content, String type, String... rows) {
        open(content, true);
        assertEquals(type, f.tvTitle.getText().toString());
        List<String> got = new ArrayList<>();
        // Each child is one action row with a label view, and the labels are compared in on-screen
        // order.
        for (int i = 0; i < f.detailLayout.getChildCount(); i++)
            got.add(((TextView) f.detailLayout.getChildAt(i).findViewById(R.id.result_option_label)).getText().toString());
        assertEquals(List.of(rows), got);
    }

    Intent tap(int row) {
        f.detailLayout.getChildAt(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only the intent
        // it caused.
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    void assertView(Intent i, String action, String uri) {
        assertEquals(action, i.getAction());
        assertEquals(uri, i.getDataString());
    }

    void assertShares(int row, String text) {
        Intent i = tap(row);
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        Intent share = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactCard() {
        // The MECARD fields map onto the Insert extras checked below; the URL and birthday go
        // through the DATA list instead, website first, then event.
        card("MECARD:N:Doe,John;TEL:5551234;EMAIL:j@d.example;ADR:1 Main St;URL:http://j.example;BDAY:19700102;NOTE:hi;;",
                "Contact", "Add contact", "Show map", "Dial number", "Send email", "Share");
        // N:Doe,John is shown with the first name first, as "John Doe".
        assertTrue(f.contentTextView.getText().toString().startsWith("John Doe"));
        assertEquals(DateFormatUtils.formatDate(86_400_000L, a), f.timeTextView.getText().toString());
        Intent add = tap(0);
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("John Doe", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("5551234", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("j@d.example", add.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("1 Main St", add.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        assertEquals("hi", add.getStringExtra(ContactsContract.Intents.Insert.NOTES));
        ArrayList<ContentValues> data = add.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        assertEquals("http://j.example", data.get(0).getAsString(ContactsContract.CommonDataKinds.Website.URL));
        assertEquals("19700102", data.get(1).getAsString(ContactsContract.CommonDataKinds.Event.START_DATE));
        // Uri.decode undoes the encoding of spaces and parentheses so the map query can be
        // compared as plain text.
        assertEquals("geo:0,0?q=1 Main St (John Doe)", Uri.decode(tap(1).getDataString()));
        assertView(tap(2), Intent.ACTION_DIAL, "tel:5551234");
        Intent mail = tap(3);
        assertView(mail, Intent.ACTION_SENDTO, "mailto:j@d.example");
        assertArrayEquals(new String[] {"j@d.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent share = tap(4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("j@d.example"));
    }

    @Test
    public void contactWithoutPhoneShowsOnlyItsActions() {
        // No address, so no map row either.
        card("MECARD:N:Ann;EMAIL:a@b.example;;", "Contact", "Add contact", "Send email", "Share");
        // With no phone and no address, the email row moves up to position 1 and share to position
        // 2.
        assertView(tap(1), Intent.ACTION_SENDTO, "mailto:a@b.example");
        // The shared text is the name and the email joined by a newline.
        assertShares(2, "Ann\na@b.example");
    }

    @Test
    public void geoCard() {
        card("geo:48.85,2.35", "Location", "Show map", "Get directions", "Share");
        assertView(tap(0), Intent.ACTION_VIEW, "geo:48.85,2.35");
        // The directions intent carries the coordinates in its daddr query parameter.
        assertEquals("48.85,2.35", tap(1).getData().getQueryParameter("daddr"));
        // The shared location text puts a space after the comma, unlike the geo uri.
        assertShares(2, "48.85, 2.35");
    }

    @Test
    public void telCard() {
        card("tel:+15551234", "Phone number", "Call", "Send SMS", "Share");
        assertView(tap(0), Intent.ACTION_DIAL, "tel:+15551234");
        assertView(tap(1), Intent.ACTION_SENDTO, "smsto:+15551234");
        assertShares(2, "+15551234");
    }

    @Test
    public void mailtoCard() {
        // The subject and body query parameters become separate extras on the email intent.
        card("mailto:x@y.example?subject=Hi&body=Yo", "Email address", "Send email", "Add contact", "Share");
        Intent mail = tap(0);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertArrayEquals(new String[] {"x@y.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Yo", mail.getStringExtra(Intent.EXTRA_TEXT));
        Intent add = tap(1);
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("x@y.example", add.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        // The shared text is the address, subject and body, one per line.
        assertShares(2, "x@y.example\nHi\nYo");
    }

    @Test
    public void textAndUrlGetPlainCards() {
        // Text and URL contents get no action rows, so the expected row list is empty.
        card("hello world", "Text");
        assertEquals("hello world", f.contentTextView.getText().toString());
        card("http://a.example/p", "URL");
        assertEquals("http://a.example/p", f.contentTextView.getText().toString());
    }

    @Test
    public void copiesToClipboardOnlyWhenOn() {
        open("copy me", true);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        // Clears the toast so the absence of a toast after the second open can be seen.
        ShadowToast.reset();
        open("not me", false);
        cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Passes when there is no clip at all, or when the clip still holds something other than
        // "not me".
        assertFalse(cm.hasPrimaryClip() && "not me".contentEquals(cm.getPrimaryClip().getItemAt(0).getText()));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void toolbarHomeOpensDrawer() {
        open("hello", true);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The toolbar's navigation button is its ImageButton child, so clicking every such child
        // reaches it.
        for (int i = 0; i < f.toolbar.getChildCount(); i++)
            if (f.toolbar.getChildAt(i) instanceof ImageButton) f.toolbar.getChildAt(i).performClick();
        // No drawing under Robolectric: let the slide run out, then settle it by hand.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }
}
