/*
 * Checks the history screen against a real HistoryDatabase. start inserts three records, opens the
 * main activity and taps drawer row 2 to reach history; press drives the list's tap and long-press
 * listeners, menu fires the toolbar's history action, and answer clicks a button on the latest
 * dialog and drains the looper. The tests cover the list order, opening a detail, selecting rows,
 * deleting them and clearing everything.
 */
package com.alvetec.qrcode.qrcodereader.fragment;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alvetec.qrcode.qrcodereader.R;
import com.alvetec.qrcode.qrcodereader.activity.MainActivity;
import com.alvetec.qrcode.qrcodereader.activity.MainActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import qr.history.HistoryDatabase;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    /**
     * Each call opens a new HistoryDatabase on the same application, so records written through
     * one are read through the next.
     */
    static HistoryDatabase db() {
        return new HistoryDatabase(RuntimeEnvironment.getApplication());
    }

    HistoryFragment f;
    ListView list;

    MainActivity start() {
        for (String s : new String[] {"one", "http://two.example", "tel:333"}) {
            // The third argument gives 3000, 18000 and 7000 for the three strings, yet the list
            // test expects the reverse of insertion order.
            db().insertRecord(s, "QR_CODE", s.length() * 1000L, "");
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 2 of the drawer is history, so the cast holds.
        f = (HistoryFragment) MainActivityTest.tap(a, 2);
        list = f.getView().findViewById(R.id.fragment_history_lv_history);
        return a;
    }

    void press(int row, boolean longPress) {
        // Both paths pass a null view, so the handlers are exercised only through the position.
        if (longPress) list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        else list.performItemClick(null, row, 0);
    }

    void menu() {
        f.onOptionsItemSelected(new RoboMenuItem(R.id.menu_history));
    }

    static void answer(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsNewestFirstAndTapOpensDetail() {
        MainActivity a = start();
        assertEquals(3, list.getAdapter().getCount());
        String[] want = {"tel:333", "http://two.example", "one"};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(want[i], ((TextView) row.findViewById(R.id.tvhistory)).getText().toString());
            assertNotNull(((android.widget.ImageView) row.findViewById(R.id.ivhistory)).getDrawable());
            assertFalse(((TextView) row.findViewById(R.id.tvhistorytime)).getText().toString().isEmpty());
        }
        press(1, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Object d = a.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        assertTrue(d instanceof DetailFragment);
        // Opening a row copies its content because the copy setting is on by default.
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://two.example", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void selectDeleteAndClear() {
        start();
        // Taps in selection mode toggle rows; deselecting all ends the mode, so the menu asks to clear.
        press(0, true);
        press(1, false);
        press(0, false);
        press(1, false);
        menu();
        // The negative answer cancels the clear prompt, so all three records remain.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, db().loadAll().size());
        // A second long press adds to the selection.
        press(0, true);
        press(1, true);
        // With rows 0 and 1 selected, the menu deletes them at once without a dialog, leaving only
        // "one".
        menu();
        assertEquals(1, db().loadAll().size());
        assertEquals("one", db().loadAll().get(0).getContent());
        assertEquals(1, list.getAdapter().getCount());
        // Nothing is selected now, so the menu asks to clear; the positive answer empties the
        // table and swaps the list for the empty-state text.
        menu();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db().loadAll().size());
        assertEquals(View.GONE, list.getVisibility());
        TextView none = f.getView().findViewById(R.id.fragment_history_tv_no_record_found);
        assertEquals("No Records", none.getText().toString());
    }
}
