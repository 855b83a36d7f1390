/*
 * Drives MainActivity under Robolectric through what a user does: ticking rows, typing quantities
 * and rates, pressing compute, searching, and picking the save, open, reset and show menu items.
 * Each test then reads back view visibility, field text, dialogs and the activity's private
 * preferences. Helpers that click, search or answer a dialog idle the main looper afterwards, so
 * posted work lands before the assertions run. dialog() idles before it looks, so title(),
 * message() and answer() all act on the dialog shown most recently.
 */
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

    /**
     * Every helper reads views from whichever activity this holds; the first test swaps in a
     * recreated one.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // setup() carries the activity through create, start and resume and makes it visible, so
        // its views and menu exist before any step.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void idle() {
        // Runs the main thread's queued tasks; without it, dialogs and UI updates the activity
        // posts would not be there yet when asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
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
        // Idling first makes a dialog opened by the last action the one ShadowDialog reports as
        // latest.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String title() {
        // The title is looked up by AppCompat's id because the dialog is the androidx AlertDialog.
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void answer(int button) {
        // button is a DialogInterface.BUTTON_* constant; idling after the click lets any follow-up
        // dialog or view change appear.
        dialog().getButton(button).performClick();
        idle();
    }

    private void menu(int id) {
        // Routes the click through the activity's options-item handling without touching the
        // action bar views.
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
        // Resources hand out a shared constant state for the same drawable resource, so identity
        // here proves which icon the item shows. The item's text is its left compound drawable's
        // neighbour title.
        assertSame(activity.getResources().getDrawable(icon).getConstantState(),
                item.getCompoundDrawables()[0].getConstantState());
    }

    private SharedPreferences plan() {
        // getPreferences names the file after the activity class, so this reads the same store the
        // activity's save and open use.
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    /** Rice checked at 2 x 3, and "Soap" typed as the first additional item's name. */
    private void planRiceAndSoap() {
        // Row 1_1 is Rice, and 2 x 3 makes the 6.00 that later tests expect as its price and as
        // the total.
        check(R.id.item1_1);
        type(R.id.qty1_1, "2");
        type(R.id.rate1_1, "3");
        type(R.id.additionalItemName13_1, "Soap");
    }

    @Test
    public void startsWithEveryRowUnderItsHeaderAndTheShowItem() {
        assertTrue(shown(R.id.category1));
        assertTrue(shown(R.id.item1_1));
        assertTrue(shown(R.id.price11_8));
        assertEquals("13. Additional Items", text(R.id.category13));
        assertTrue(shown(R.id.additionalItemName13_20));
        assertShowItem("Show selected", R.drawable.ic_expand_less_black_24dp);

        // Turning the screen restores the search text before the menu exists.
        activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // Lets the recreated activity finish restoring before its rows and show item are checked.
        idle();
        assertTrue(shown(R.id.item1_1));
        assertShowItem("Show selected", R.drawable.ic_expand_less_black_24dp);
    }

    @Test
    public void computePricesCheckedRowsAndShowsTotals() {
        check(R.id.item1_1);
        type(R.id.qty1_1, "2");
        type(R.id.rate1_1, "617.25");
        check(R.id.item13_1);
        type(R.id.additionalItemName13_1, "Washing Powder");
        type(R.id.qty13_1, "1");
        type(R.id.rate13_1, "3");
        type(R.id.price6_1, "9.00");

        // Rice gives 2 x 617.25 = 1,234.50, with a grouping comma. Washing Powder gives 1 x 3 =
        // 3.00. Row 6_1 is unchecked, so the 9.00 typed into it is cleared. The total is 1,237.50,
        // and 2 rows are counted.
        compute();

        assertEquals("1,234.50", text(R.id.price1_1));
        assertEquals("3.00", text(R.id.price13_1));
        assertEquals("", text(R.id.price6_1));
        assertEquals("1,237.50", text(R.id.totalAmtResultTxtView));
        assertEquals("2", text(R.id.numberOfItemsResultTxtView));
        assertEquals("Total Amount = 1,237.50", title());

        // A lone "." as quantity yields a price of 0.00 rather than a prompt.
        type(R.id.qty1_1, ".");
        compute();
        assertEquals("0.00", text(R.id.price1_1));
    }

    @Test
    public void computeAsksForMissingQuantityThenRateAndForACheckedItem() {
        // With no row checked, compute only asks for a selection.
        compute();
        assertEquals(activity.getString(R.string.selectItemToComputePriceMsg), title());

        check(R.id.item7_1);
        compute();
        assertEquals("Enter quantity for:", title());
        assertEquals("Milk", message());
        // The prompt names the row (Milk) and moves focus to the empty field, quantity before
        // rate.
        assertTrue(activity.findViewById(R.id.qty7_1).isFocused());

        type(R.id.qty7_1, "1");
        compute();
        assertEquals("Enter rate/unit for:", title());
        assertTrue(activity.findViewById(R.id.rate7_1).isFocused());

        type(R.id.rate7_1, "2");
        check(R.id.item13_2);
        type(R.id.additionalItemName13_2, "Candles");
        // The additional row is named from its typed text. Because compute stops at the prompt,
        // the total stays empty.
        compute();
        assertEquals("Candles", message());
        assertEquals("", text(R.id.totalAmtResultTxtView));
    }

    @Test
    public void searchKeepsMatchingRowsWithTheirHeaders() {
        type(R.id.additionalItemName13_3, "Rice Cakes");
        // Case and surrounding spaces are ignored. "RICE" keeps rows 1_1 and 1_2 and the typed
        // "Rice Cakes" in 13_3, along with the headers of their categories only.
        search("  RICE ");

        assertTrue(shown(R.id.item1_1));
        assertTrue(shown(R.id.qty1_2));
        assertTrue(shown(R.id.category1));
        assertFalse(shown(R.id.item1_3));
        assertFalse(shown(R.id.category3));
        assertTrue(shown(R.id.additionalItemName13_3));
        assertTrue(shown(R.id.category13));
        assertFalse(shown(R.id.item13_1));
        // While a filter is active, the show item offers "Show all".
        assertShowItem("Show all", R.drawable.ic_expand_more_black_24dp);

        // An empty query brings every row and header back.
        search("");
        assertTrue(shown(R.id.item1_3));
        assertTrue(shown(R.id.category3));
        assertShowItem("Show selected", R.drawable.ic_expand_less_black_24dp);
    }

    @Test
    public void savePlanStoresEveryRowAndTotalsOnYesOnly() {
        planRiceAndSoap();

        menu(R.id.action_savePlanMenuItem);
        // Declining the confirmation writes nothing at all.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(plan().getAll().isEmpty());

        // Counting the shown dialogs lets the next asserts measure how many a save opens.
        int dialogs = ShadowDialog.getShownDialogs().size();
        menu(R.id.action_savePlanMenuItem);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.savePlanMsg), message());
        // A positive save opens three dialogs: the confirmation, the totals popup from computing,
        // and the saved message.
        assertEquals("totals popup, then the saved message", dialogs + 3, ShadowDialog.getShownDialogs().size());
        // Each row is keyed by its item name. An unchecked row is stored as false, and an
        // additional row's name is keyed by "Other 1" plus a suffix.
        assertTrue(plan().getBoolean("Rice", false));
        assertEquals("2", plan().getString("Rice_QUANTITY", null));
        assertEquals("3", plan().getString("Rice_RATE", null));
        assertEquals("6.00", plan().getString("Rice_PRICE", null));
        assertFalse(plan().getBoolean("Wheat Flour", true));
        assertEquals("Soap", plan().getString("Other 1_ADDITIONAL_ITEM_NAME", null));
        assertEquals("6.00", plan().getString("_Amount", null));
        assertEquals("1", plan().getString("_NUM_TEMS", null));

        dialogs = ShadowDialog.getShownDialogs().size();
        menu(R.id.action_savePlanMenuItem);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Saving again with nothing changed skips the totals popup, leaving the confirmation and
        // the saved message.
        assertEquals("no totals popup without a change", dialogs + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void openPlanRestoresTheSavedPlanAndShowsAll() {
        planRiceAndSoap();
        menu(R.id.action_savePlanMenuItem);
        answer(DialogInterface.BUTTON_POSITIVE);

        ((CheckBox) activity.findViewById(R.id.item1_1)).setChecked(false);
        // Altering the screen after saving makes each restored value prove it came from
        // preferences.
        type(R.id.qty1_1, "5");
        type(R.id.additionalItemName13_1, "");
        type(R.id.totalAmtResultTxtView, "");
        // An active search before opening checks that opening clears it.
        search("milk");
        menu(R.id.action_openPlanMenuItem);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertTrue(checked(R.id.item1_1));
        assertEquals("2", text(R.id.qty1_1));
        assertEquals("6.00", text(R.id.price1_1));
        assertEquals("Soap", text(R.id.additionalItemName13_1));
        assertEquals("6.00", text(R.id.totalAmtResultTxtView));
        assertTrue(shown(R.id.item1_1));
        assertTrue(shown(R.id.category1));
        assertEquals("", ((SearchView) activity.findViewById(R.id.searchView)).getQuery().toString());
        assertShowItem("Show selected", R.drawable.ic_expand_less_black_24dp);
    }

    @Test
    public void resetClearsMarksAndTotalsAndWithTheBoxAlsoFigures() {
        planRiceAndSoap();
        compute();

        menu(R.id.action_resetMenuItem);
        // A plain reset unticks rows and clears the totals but keeps quantities and prices.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(checked(R.id.item1_1));
        assertEquals("", text(R.id.totalAmtResultTxtView));
        assertEquals("", text(R.id.numberOfItemsResultTxtView));
        assertEquals("2", text(R.id.qty1_1));
        assertEquals("6.00", text(R.id.price1_1));

        search("rice");
        menu(R.id.action_resetMenuItem);
        // Ticks the dialog's first list option, which also clears quantity, rate and price.
        // Additional names survive.
        dialog().getListView().performItemClick(null, 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text(R.id.qty1_1));
        assertEquals("", text(R.id.rate1_1));
        assertEquals("", text(R.id.price1_1));
        assertEquals("Soap", text(R.id.additionalItemName13_1));
        // Resetting also clears the search filter, so hidden rows and headers return.
        assertTrue(shown(R.id.item3_1));
        assertTrue(shown(R.id.category3));
        assertShowItem("Show selected", R.drawable.ic_expand_less_black_24dp);
    }

    @Test
    public void showItemShowsCheckedRowsOnlyThenAll() {
        check(R.id.item7_1);
        check(R.id.item9_1);

        menu(R.id.action_showMenuItem);
        // The confirmation message depends on the current mode: checked-only first, then show all.
        assertEquals(activity.getString(R.string.showCheckedItemsOnly), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Only the checked rows and their category headers stay, and the unchecked additional rows
        // hide too.
        assertTrue(shown(R.id.qty7_1));
        assertTrue(shown(R.id.category7));
        assertTrue(shown(R.id.item9_1));
        assertFalse(shown(R.id.item7_2));
        assertFalse(shown(R.id.category1));
        assertFalse(shown(R.id.additionalItemName13_1));
        assertShowItem("Show all", R.drawable.ic_expand_more_black_24dp);

        menu(R.id.action_showMenuItem);
        assertEquals(activity.getString(R.string.showAllItems), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(R.id.item7_2));
        assertTrue(shown(R.id.category1));
        assertShowItem("Show selected", R.drawable.ic_expand_less_black_24dp);
    }

    @Test
    public void touchOnTheItemsHidesTheKeyboard() {
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        // Robolectric's keyboard shadow records whether soft input is showing.
        keyboard.showSoftInput(activity.findViewById(R.id.qty1_1), 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        long now = SystemClock.uptimeMillis();
        // A touch down at (5, 5) on the container must hide the keyboard.
        activity.findViewById(R.id.container).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
