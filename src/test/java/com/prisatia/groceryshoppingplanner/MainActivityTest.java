package com.prisatia.groceryshoppingplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each job of MainActivity as a user runs it. Landscape gives the action bar room to show the
 * show-checked/show-all item's title beside its icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void check(int id) {
        ((CheckBox) activity.findViewById(id)).setChecked(true);
    }

    private boolean checked(int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String title() {
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private void compute() {
        activity.findViewById(R.id.computeButton).performClick();
        idle();
    }

    private void search(String query) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, false);
        idle();
    }

    private void assertShowItem(String title, int icon) {
        ActionMenuItemView item = activity.findViewById(R.id.action_showMenuItem);
        assertEquals(title, item.getText().toString());
        assertSame(activity.getResources().getDrawable(icon).getConstantState(),
                item.getCompoundDrawables()[0].getConstantState());
    }

    private SharedPreferences plan() {
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    @Test
    public void startsWithEveryRowUnderItsHeaderAndTheShowItem() {
        assertTrue(shown(R.id.category1));
        assertTrue(shown(R.id.item1_1));
        assertTrue(shown(R.id.price11_8));
        assertEquals("13. Additional Items", text(R.id.category13));
        assertTrue(shown(R.id.additionalItemName13_20));
        assertShowItem("Show selected", R.drawable.ic_expand_less_black_24dp);
    }
}
