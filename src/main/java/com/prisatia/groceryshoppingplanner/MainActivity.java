/*
 * Runs a single-screen grocery planner over a fixed set of rows, each with a check box, quantity,
 * rate and price field, grouped under category headers. In onCreate, loadItems binds 141 rows and
 * 10 headers into two lists, and every other method walks those lists. screenValidate and
 * calculateTotalAmount turn checked rows into prices and a total. saveOrUpdatePlan and openPlan
 * copy row state to and from activity-private shared preferences, keyed by each check box's label,
 * and the options menu drives the save, open, reset and show-checked dialogs. Search text feeds
 * itemsFilter, whose result setVisible shows while hiding the rest; the static SHOWING_EXPAND_ICON
 * flag and the show menu item's title and icon are kept in step by setAllVisible, setVisible and
 * openPlan.
 */
package com.prisatia.groceryshoppingplanner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;

import java.util.ArrayList;
import java.util.Formatter;

/**
 * Acts as its own click listener for the compute button and as its own Filterable source, so
 * getFilter hands out the one itemsFilter that works on this activity's lists. Rows are never
 * added or removed after loadItems; only their values and visibility change.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Filterable {

    /**
     * Preferences file private to this activity, from getPreferences; it holds one saved plan at a
     * time, because each save clears it before writing.
     */
    private SharedPreferences sharedPref;
    /**
     * Every row in the order loadItems adds them. This order decides which incomplete row
     * screenValidate reports first, and which row's values are kept when two rows share a label on
     * save. Set to null in onDestroy.
     */
    private ArrayList<GroceryItem> groceryItemArrayList = new ArrayList<>();
    /**
     * Category header views, used only to hide or show all headers at once; each row also reaches
     * its own header through getCategoryTextView.
     */
    private ArrayList<TextView> categoriesArrayList = new ArrayList<>();

    /**
     * Written only by calculateTotalAmount, openPlan and resetAll; saveOrUpdatePlan stores its
     * text, and calculateTotalAmount reads the old text to tell whether a save changed the totals.
     */
    private TextView amtResultTxtView;
    private TextView numItemsResultTxtView;
    /**
     * Static, yet assigned from a resource id in each onCreate. Rows whose header has this id
     * carry an extra name field and are matched, validated and saved using that typed name.
     */
    private static int ADDITIONAL_ITEMS_CATEGORY_ID;
    /**
     * Keys for the two saved totals, stored on their own rather than appended to a row label.
     */
    private static final String AMOUNT_STRING = "_Amount";
    private static final String NUM_ITEMS_STRING = "_NUM_TEMS";

    /**
     * Suffixes appended to a check box label to form per-row keys, so a row labelled Milk stores
     * Milk_QUANTITY, Milk_RATE and Milk_PRICE beside the boolean stored under Milk itself.
     */
    private static final String QUANTITY_STRING = "_QUANTITY";
    private static final String RATE_STRING = "_RATE";
    private static final String PRICE_STRING = "_PRICE";
    /**
     * Only rows of the additional-items category get this key, which holds the user's typed name.
     */
    private static final String ADDITIONAL_ITEM_NAME_STRING = "_ADDITIONAL_ITEM_NAME";

    /**
     * Values stored under the bare label key; NOT_CHECKED is also the default openPlan reads when
     * a label has no saved entry.
     */
    private static final boolean CHECKED = true;
    private static final boolean NOT_CHECKED = false;
    /**
     * Static choice from the reset dialog. Its check box sets it, and it returns to false however
     * the dialog is answered, so each reset dialog starts with the flag false to match its
     * unticked box.
     */
    private static  boolean RESET_RATES_ALSO = false;

    /**
     * expandLessIcon goes with the show-selected title and expandMoreIcon with the show-all title
     * of the show menu item.
     */
    private Drawable expandLessIcon;
    private Drawable expandMoreIcon;
    /**
     * True while some rows are hidden, by search or by show-selected, so the show menu item offers
     * to show every item again; false when all rows show. Being static, it outlives a single
     * screen, which is why onCreate resets it.
     */
    private static boolean SHOWING_EXPAND_ICON = false;
    /**
     * Menu titles and the dialog title, read once from resources in onCreate.
     */
    private String showSelectedStr;
    private String showAllStr;
    private String msgTitleStr;

    /**
     * Search box whose every text change runs itemsFilter.
     */
    private SearchView searchView;


    /**
     * Fills the view references, icons and strings that the filter and menu handlers read,
     * attaches the search and touch listeners, and only then binds all rows through loadItems.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // getPreferences gives a file named after this activity, so plans saved here are read back
        // only through MainActivity.
        sharedPref = getPreferences(Context.MODE_PRIVATE);

        // Both total views are blanked, filled or restored by other methods; they are fetched once
        // here and reused.
        amtResultTxtView = findViewById(R.id.totalAmtResultTxtView);
        numItemsResultTxtView = findViewById(R.id.numberOfItemsResultTxtView);

        // Must be set before any filter, save or open runs, since each of them compares header ids
        // against it.
        ADDITIONAL_ITEMS_CATEGORY_ID = R.id.category13; /* 13. Additional Items */

        // Loaded once with the activity's resources; setAllVisible, setVisible and openPlan swap
        // them onto the show menu item.
        expandLessIcon = getResources().getDrawable(R.drawable.ic_expand_less_black_24dp);
        expandMoreIcon = getResources().getDrawable(R.drawable.ic_expand_more_black_24dp);
        showSelectedStr = getResources().getString(R.string.showSelectedMenuItem);
        showAllStr = getResources().getString(R.string.showAllMenuItem);
        // A new screen shows every item, and its menu offers "show selected".
        SHOWING_EXPAND_ICON = false;
        msgTitleStr = getResources().getString(R.string.msgTitle);
        /* Find Search Filter view */
        this.searchView = findViewById(R.id.searchView);
        // Returning false leaves SearchView's own close handling in place.
        this.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        this.searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting adds nothing, because filtering already ran as the text changed;
                // false leaves the SearchView default in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each change starts a new filter pass. Filter replaces a request that has not
                // started with the newest one, and results arrive later in publishResults.
                getFilter().filter(s);
                // An emptied query, whether the user cleared it or setQuery("") in openPlan or
                // setAllVisible did, also puts the keyboard away and drops focus so the box does
                // not stay active.
                if (s.equals("")) {
                    // The content view is passed only so hideKeyboard can take its window token.
                    hideKeyboard(findViewById(android.R.id.content));
                    searchView.clearFocus();
                }
                return false;
            }
        });

        /* Make the content view focusable in touch mode */
        findViewById(android.R.id.content).setFocusableInTouchMode(true);

        /* Binding a touch listener to all the grocery items container "LinearLayout" and
         * thus hiding soft keyboard upon touching outside the "search bar" edit text */
        LinearLayout groceryItemContainer = findViewById(R.id.container);
        // Hides the keyboard on a touch in the item area, then returns false so the event is not
        // consumed and normal touch handling carries on.
        groceryItemContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(view);
                return false;
            }
        });

        /* Load all grocery items, that is, bulk of forms code */
        loadItems();
    }

    /**
     * Hides the soft keyboard of the window the given view belongs to; any attached view works,
     * since only its window token is used. HIDE_NOT_ALWAYS leaves a keyboard that was forced open
     * with SHOW_FORCED in place.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Inflates the action bar items whose ids onOptionsItemSelected switches on; returning true
     * shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Single filter shared through getFilter. For a non-empty query it lowercases and trims the
     * text and keeps rows whose name contains it. A query of " Rice " becomes "rice" and keeps a
     * row labelled Brown Rice. Additional-item rows match on their typed name, all others on the
     * check box label.
     */
    private Filter itemsFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // performFiltering runs on the Filter's worker thread and builds a fresh list each
            // pass, leaving groceryItemArrayList itself unchanged.
            ArrayList<GroceryItem> filteredList = new ArrayList<>();

            // No query returns every row, which setVisible then shows in full. A query of only
            // spaces passes this test but trims to an empty pattern that every name contains, so
            // it also keeps every row.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(groceryItemArrayList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                String itemInList;
                for (GroceryItem item : groceryItemArrayList) {

                    // An additional-item row with no typed name has an empty name, which matches
                    // only that all-spaces case.
                    if (item.getCategoryTextView().getId() == ADDITIONAL_ITEMS_CATEGORY_ID) {
                        /* if category is 13, get the name written by user like, "Washing Powder" */
                        itemInList = item.getAdditionalItemNameEditText().getText().toString().toLowerCase().trim();
                    } else {
                        itemInList = item.getChkBox().getText().toString().toLowerCase().trim();
                    }

                    // Plain substring match, so the query can hit anywhere in the name, not only
                    // at its start.
                    if (itemInList.contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            // Only values is filled; count keeps its default, and publishResults does not read it.
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        // Runs on the main thread, where view visibility may be changed.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering always stores an ArrayList<GroceryItem> in values, which keeps this
            // unchecked cast valid. A filter still pending at onDestroy finds the lists gone.
            if (groceryItemArrayList != null) {
                setVisible((ArrayList<GroceryItem>) results.values);
            }
        }
    };

    /**
     * Returns the same filter each time, so successive queries share one request queue.
     */
    @Override
    public Filter getFilter() {
        return itemsFilter;
    }

    /**
     * To handle Menu item clicks
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // One builder variable serves every case; each branch creates its own builder before using
        // it.
        AlertDialog.Builder alertDialogBuilder;

        // Each case only opens a confirmation dialog, and the real work runs from its Yes button.
        // The dialogs are not cancelable, so Back cannot close them without a choice.
        switch (item.getItemId()) {
            // Save: the Yes button recomputes prices and totals before writing, so the stored
            // prices and totals match the quantities and rates saved. No validation runs first, so
            // an empty quantity or rate counts as zero here.
            case R.id.action_savePlanMenuItem:
                alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(R.string.savePlan)
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // With isSave true, this shows a totals message only if the totals
                                // changed; the saved message from saveOrUpdatePlan follows either
                                // way.
                                calculateTotalAmount(true);
                                saveOrUpdatePlan();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                // The dialog built here is not kept. show() builds and shows another from the same
                // builder, which is why the title set on the next line still appears.
                alertDialogBuilder.create();
                alertDialogBuilder.setTitle(msgTitleStr);
                alertDialogBuilder.show();
                break;

            // Open: replaces everything on screen with the saved plan, or with unchecked boxes and
            // blank fields if nothing was saved.
            case R.id.action_openPlanMenuItem:
                alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(R.string.openPlan)
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                openPlan();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                alertDialogBuilder.create();
                alertDialogBuilder.setTitle(msgTitleStr);
                alertDialogBuilder.show();
                break;

            // Reset: the title is set on the builder here, and the checklist comes from
            // R.array.yesNoRateCard; all its boxes start unchecked because checkedItems is null.
            case R.id.action_resetMenuItem:
                alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(R.string.resetAll)
                        .setCancelable(false)
                        .setMultiChoiceItems(R.array.yesNoRateCard, null,
                                new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                        // The which argument is ignored, so the flag follows
                                        // whichever box was toggled last.
                                        if (isChecked) {
                                            // If user check yes then RESET_RATES_ALSO will be true
                                            RESET_RATES_ALSO = true;
                                        } else {
                                            // Else if user unchecks box then RESET_RATES_ALSO will be false
                                            RESET_RATES_ALSO = false;
                                        }
                                        Log.e("CLEAR PLAN:", "RESET_RATES_ALSO = " + RESET_RATES_ALSO);
                                    }
                                })
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // resetAll reads RESET_RATES_ALSO and sets it back to false
                                // itself.
                                resetAll();
                                /* Now set all items visible, as it may be search filter might had hidden some */
                                setAllVisible(true);
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Answering No drops any box ticked in this dialog, so the next
                                // reset dialog again starts with the flag false.
                                RESET_RATES_ALSO = false;
                            }
                        });
                alertDialogBuilder.create();
                alertDialogBuilder.show();
                break;

            // Show toggle, where the flag tells which state the screen is in. True means rows are
            // hidden, so Yes shows everything and clears any search text. False means all rows
            // show, so Yes hides every unchecked row.
            case R.id.action_showMenuItem:
                alertDialogBuilder = new AlertDialog.Builder(this);

                if (SHOWING_EXPAND_ICON) {
                    alertDialogBuilder.setMessage(R.string.showAllItems)
                            .setCancelable(false)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    /* Now set all items visible */
                                    setAllVisible(true);
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                } else {
                    alertDialogBuilder.setMessage(R.string.showCheckedItemsOnly)
                            .setCancelable(false)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // This leaves the search text as it is. Checked rows that the
                                    // search had hidden come back, and unchecked rows that it had
                                    // kept are hidden.
                                    setSelectedOnlyVisible();
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                }

                alertDialogBuilder.create();
                alertDialogBuilder.setTitle(msgTitleStr);
                alertDialogBuilder.show();
                break;
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler, computes the price upon clicking the compute button
     */
    @Override
    public void onClick(View v) {
        // Only the compute button is handled. Validation runs first, so a checked row lacking
        // quantity or rate stops the computation and gets focus, instead of counting as zero as it
        // does on save.
        if (v.getId() == R.id.computeButton) {
            if (screenValidate()) {
                calculateTotalAmount(false);
            }
        }
    }

    /**
     * Binds the category headers and all grocery item views into the lists
     */
    private void loadItems() {

        // Ten headers are listed, for categories 1, 3, 4, 6, 7, 8, 9, 10, 11 and 13; these are the
        // headers setAllVisible and setVisible hide and show as a group.
        categoriesArrayList.add(findViewById(R.id.category1));
        categoriesArrayList.add(findViewById(R.id.category3));
        categoriesArrayList.add(findViewById(R.id.category4));
        categoriesArrayList.add(findViewById(R.id.category6));
        categoriesArrayList.add(findViewById(R.id.category7));
        categoriesArrayList.add(findViewById(R.id.category8));
        categoriesArrayList.add(findViewById(R.id.category9));
        categoriesArrayList.add(findViewById(R.id.category10));
        categoriesArrayList.add(findViewById(R.id.category11));
        categoriesArrayList.add(findViewById(R.id.category13));

        // The factory turns one row's view ids into a GroceryItem; each call passes the check box,
        // quantity, rate and price ids followed by the row's header id.
        GroceryItemFactory groceryItemFactory = new GroceryItemFactory(this);

        // Rows go in screen order by category: 10 in category 1, 18 in 3, 6 in 4, 33 in 6, 10 in
        // 7, 10 in 8, 14 in 9, 12 in 10, 8 in 11 and 20 in 13, for 141 in all.
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item1_1, R.id.qty1_1, R.id.rate1_1, R.id.price1_1, R.id.category1));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item1_2, R.id.qty1_2, R.id.rate1_2, R.id.price1_2, R.id.category1));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item1_3, R.id.qty1_3, R.id.rate1_3, R.id.price1_3, R.id.category1));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item1_4, R.id.qty1_4, R.id.rate1_4, R.id.price1_4, R.id.category1));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item1_5, R.id.qty1_5, R.id.rate1_5, R.id.price1_5, R.id.category1));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item1_6, R.id.qty1_6, R.id.rate1_6, R.id.price1_6, R.id.category1));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item1_7, R.id.qty1_7, R.id.rate1_7, R.id.price1_7, R.id.category1));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item1_8, R.id.qty1_8, R.id.rate1_8, R.id.price1_8, R.id.category1));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item1_9, R.id.qty1_9, R.id.rate1_9, R.id.price1_9, R.id.category1));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item1_10, R.id.qty1_10, R.id.rate1_10, R.id.price1_10, R.id.category1));

        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_1, R.id.qty3_1, R.id.rate3_1, R.id.price3_1, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_2, R.id.qty3_2, R.id.rate3_2, R.id.price3_2, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_3, R.id.qty3_3, R.id.rate3_3, R.id.price3_3, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_4, R.id.qty3_4, R.id.rate3_4, R.id.price3_4, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_5, R.id.qty3_5, R.id.rate3_5, R.id.price3_5, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_6, R.id.qty3_6, R.id.rate3_6, R.id.price3_6, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_7, R.id.qty3_7, R.id.rate3_7, R.id.price3_7, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_8, R.id.qty3_8, R.id.rate3_8, R.id.price3_8, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_9, R.id.qty3_9, R.id.rate3_9, R.id.price3_9, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_10, R.id.qty3_10, R.id.rate3_10, R.id.price3_10, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_11, R.id.qty3_11, R.id.rate3_11, R.id.price3_11, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_12, R.id.qty3_12, R.id.rate3_12, R.id.price3_12, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_13, R.id.qty3_13, R.id.rate3_13, R.id.price3_13, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_14, R.id.qty3_14, R.id.rate3_14, R.id.price3_14, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_15, R.id.qty3_15, R.id.rate3_15, R.id.price3_15, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_16, R.id.qty3_16, R.id.rate3_16, R.id.price3_16, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_17, R.id.qty3_17, R.id.rate3_17, R.id.price3_17, R.id.category3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item3_18, R.id.qty3_18, R.id.rate3_18, R.id.price3_18, R.id.category3));

        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item4_1, R.id.qty4_1, R.id.rate4_1, R.id.price4_1, R.id.category4));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item4_2, R.id.qty4_2, R.id.rate4_2, R.id.price4_2, R.id.category4));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item4_3, R.id.qty4_3, R.id.rate4_3, R.id.price4_3, R.id.category4));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item4_4, R.id.qty4_4, R.id.rate4_4, R.id.price4_4, R.id.category4));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item4_5, R.id.qty4_5, R.id.rate4_5, R.id.price4_5, R.id.category4));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item4_6, R.id.qty4_6, R.id.rate4_6, R.id.price4_6, R.id.category4));

        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_1, R.id.qty6_1, R.id.rate6_1, R.id.price6_1, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_2, R.id.qty6_2, R.id.rate6_2, R.id.price6_2, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_3, R.id.qty6_3, R.id.rate6_3, R.id.price6_3, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_4, R.id.qty6_4, R.id.rate6_4, R.id.price6_4, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_5, R.id.qty6_5, R.id.rate6_5, R.id.price6_5, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_6, R.id.qty6_6, R.id.rate6_6, R.id.price6_6, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_7, R.id.qty6_7, R.id.rate6_7, R.id.price6_7, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_8, R.id.qty6_8, R.id.rate6_8, R.id.price6_8, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_9, R.id.qty6_9, R.id.rate6_9, R.id.price6_9, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_10, R.id.qty6_10, R.id.rate6_10, R.id.price6_10, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_11, R.id.qty6_11, R.id.rate6_11, R.id.price6_11, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_12, R.id.qty6_12, R.id.rate6_12, R.id.price6_12, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_13, R.id.qty6_13, R.id.rate6_13, R.id.price6_13, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_14, R.id.qty6_14, R.id.rate6_14, R.id.price6_14, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_15, R.id.qty6_15, R.id.rate6_15, R.id.price6_15, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_16, R.id.qty6_16, R.id.rate6_16, R.id.price6_16, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_17, R.id.qty6_17, R.id.rate6_17, R.id.price6_17, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_18, R.id.qty6_18, R.id.rate6_18, R.id.price6_18, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_19, R.id.qty6_19, R.id.rate6_19, R.id.price6_19, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_20, R.id.qty6_20, R.id.rate6_20, R.id.price6_20, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_21, R.id.qty6_21, R.id.rate6_21, R.id.price6_21, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_22, R.id.qty6_22, R.id.rate6_22, R.id.price6_22, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_23, R.id.qty6_23, R.id.rate6_23, R.id.price6_23, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_24, R.id.qty6_24, R.id.rate6_24, R.id.price6_24, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_25, R.id.qty6_25, R.id.rate6_25, R.id.price6_25, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_26, R.id.qty6_26, R.id.rate6_26, R.id.price6_26, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_27, R.id.qty6_27, R.id.rate6_27, R.id.price6_27, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_28, R.id.qty6_28, R.id.rate6_28, R.id.price6_28, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_29, R.id.qty6_29, R.id.rate6_29, R.id.price6_29, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_30, R.id.qty6_30, R.id.rate6_30, R.id.price6_30, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_31, R.id.qty6_31, R.id.rate6_31, R.id.price6_31, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_32, R.id.qty6_32, R.id.rate6_32, R.id.price6_32, R.id.category6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item6_33, R.id.qty6_33, R.id.rate6_33, R.id.price6_33, R.id.category6));

        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item7_1, R.id.qty7_1, R.id.rate7_1, R.id.price7_1, R.id.category7));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item7_2, R.id.qty7_2, R.id.rate7_2, R.id.price7_2, R.id.category7));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item7_3, R.id.qty7_3, R.id.rate7_3, R.id.price7_3, R.id.category7));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item7_4, R.id.qty7_4, R.id.rate7_4, R.id.price7_4, R.id.category7));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item7_5, R.id.qty7_5, R.id.rate7_5, R.id.price7_5, R.id.category7));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item7_6, R.id.qty7_6, R.id.rate7_6, R.id.price7_6, R.id.category7));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item7_7, R.id.qty7_7, R.id.rate7_7, R.id.price7_7, R.id.category7));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item7_8, R.id.qty7_8, R.id.rate7_8, R.id.price7_8, R.id.category7));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item7_9, R.id.qty7_9, R.id.rate7_9, R.id.price7_9, R.id.category7));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item7_10, R.id.qty7_10, R.id.rate7_10, R.id.price7_10, R.id.category7));

        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item8_1, R.id.qty8_1, R.id.rate8_1, R.id.price8_1, R.id.category8));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item8_2, R.id.qty8_2, R.id.rate8_2, R.id.price8_2, R.id.category8));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item8_3, R.id.qty8_3, R.id.rate8_3, R.id.price8_3, R.id.category8));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item8_4, R.id.qty8_4, R.id.rate8_4, R.id.price8_4, R.id.category8));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item8_5, R.id.qty8_5, R.id.rate8_5, R.id.price8_5, R.id.category8));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item8_6, R.id.qty8_6, R.id.rate8_6, R.id.price8_6, R.id.category8));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item8_7, R.id.qty8_7, R.id.rate8_7, R.id.price8_7, R.id.category8));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item8_8, R.id.qty8_8, R.id.rate8_8, R.id.price8_8, R.id.category8));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item8_9, R.id.qty8_9, R.id.rate8_9, R.id.price8_9, R.id.category8));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item8_10, R.id.qty8_10, R.id.rate8_10, R.id.price8_10, R.id.category8));

        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_1, R.id.qty9_1, R.id.rate9_1, R.id.price9_1, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_2, R.id.qty9_2, R.id.rate9_2, R.id.price9_2, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_3, R.id.qty9_3, R.id.rate9_3, R.id.price9_3, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_4, R.id.qty9_4, R.id.rate9_4, R.id.price9_4, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_5, R.id.qty9_5, R.id.rate9_5, R.id.price9_5, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_6, R.id.qty9_6, R.id.rate9_6, R.id.price9_6, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_7, R.id.qty9_7, R.id.rate9_7, R.id.price9_7, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_8, R.id.qty9_8, R.id.rate9_8, R.id.price9_8, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_9, R.id.qty9_9, R.id.rate9_9, R.id.price9_9, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_10, R.id.qty9_10, R.id.rate9_10, R.id.price9_10, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_11, R.id.qty9_11, R.id.rate9_11, R.id.price9_11, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_12, R.id.qty9_12, R.id.rate9_12, R.id.price9_12, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_13, R.id.qty9_13, R.id.rate9_13, R.id.price9_13, R.id.category9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item9_14, R.id.qty9_14, R.id.rate9_14, R.id.price9_14, R.id.category9));

        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_1, R.id.qty10_1, R.id.rate10_1, R.id.price10_1, R.id.category10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_2, R.id.qty10_2, R.id.rate10_2, R.id.price10_2, R.id.category10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_3, R.id.qty10_3, R.id.rate10_3, R.id.price10_3, R.id.category10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_4, R.id.qty10_4, R.id.rate10_4, R.id.price10_4, R.id.category10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_5, R.id.qty10_5, R.id.rate10_5, R.id.price10_5, R.id.category10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_6, R.id.qty10_6, R.id.rate10_6, R.id.price10_6, R.id.category10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_7, R.id.qty10_7, R.id.rate10_7, R.id.price10_7, R.id.category10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_8, R.id.qty10_8, R.id.rate10_8, R.id.price10_8, R.id.category10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_9, R.id.qty10_9, R.id.rate10_9, R.id.price10_9, R.id.category10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_10, R.id.qty10_10, R.id.rate10_10, R.id.price10_10, R.id.category10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_11, R.id.qty10_11, R.id.rate10_11, R.id.price10_11, R.id.category10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item10_12, R.id.qty10_12, R.id.rate10_12, R.id.price10_12, R.id.category10));

        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item11_1, R.id.qty11_1, R.id.rate11_1, R.id.price11_1, R.id.category11));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item11_2, R.id.qty11_2, R.id.rate11_2, R.id.price11_2, R.id.category11));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item11_3, R.id.qty11_3, R.id.rate11_3, R.id.price11_3, R.id.category11));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item11_4, R.id.qty11_4, R.id.rate11_4, R.id.price11_4, R.id.category11));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item11_5, R.id.qty11_5, R.id.rate11_5, R.id.price11_5, R.id.category11));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item11_6, R.id.qty11_6, R.id.rate11_6, R.id.price11_6, R.id.category11));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item11_7, R.id.qty11_7, R.id.rate11_7, R.id.price11_7, R.id.category11));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item11_8, R.id.qty11_8, R.id.rate11_8, R.id.price11_8, R.id.category11));

        // Category 13 rows pass a sixth id for the name field the user types into. Only these rows
        // are asked for getAdditionalItemNameEditText, in every method always behind a check of
        // the header id.
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_1, R.id.qty13_1, R.id.rate13_1, R.id.price13_1, R.id.category13, R.id.additionalItemName13_1));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_2, R.id.qty13_2, R.id.rate13_2, R.id.price13_2, R.id.category13, R.id.additionalItemName13_2));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_3, R.id.qty13_3, R.id.rate13_3, R.id.price13_3, R.id.category13, R.id.additionalItemName13_3));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_4, R.id.qty13_4, R.id.rate13_4, R.id.price13_4, R.id.category13, R.id.additionalItemName13_4));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_5, R.id.qty13_5, R.id.rate13_5, R.id.price13_5, R.id.category13, R.id.additionalItemName13_5));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_6, R.id.qty13_6, R.id.rate13_6, R.id.price13_6, R.id.category13, R.id.additionalItemName13_6));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_7, R.id.qty13_7, R.id.rate13_7, R.id.price13_7, R.id.category13, R.id.additionalItemName13_7));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_8, R.id.qty13_8, R.id.rate13_8, R.id.price13_8, R.id.category13, R.id.additionalItemName13_8));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_9, R.id.qty13_9, R.id.rate13_9, R.id.price13_9, R.id.category13, R.id.additionalItemName13_9));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_10, R.id.qty13_10, R.id.rate13_10, R.id.price13_10, R.id.category13, R.id.additionalItemName13_10));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_11, R.id.qty13_11, R.id.rate13_11, R.id.price13_11, R.id.category13, R.id.additionalItemName13_11));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_12, R.id.qty13_12, R.id.rate13_12, R.id.price13_12, R.id.category13, R.id.additionalItemName13_12));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_13, R.id.qty13_13, R.id.rate13_13, R.id.price13_13, R.id.category13, R.id.additionalItemName13_13));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_14, R.id.qty13_14, R.id.rate13_14, R.id.price13_14, R.id.category13, R.id.additionalItemName13_14));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_15, R.id.qty13_15, R.id.rate13_15, R.id.price13_15, R.id.category13, R.id.additionalItemName13_15));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_16, R.id.qty13_16, R.id.rate13_16, R.id.price13_16, R.id.category13, R.id.additionalItemName13_16));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_17, R.id.qty13_17, R.id.rate13_17, R.id.price13_17, R.id.category13, R.id.additionalItemName13_17));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_18, R.id.qty13_18, R.id.rate13_18, R.id.price13_18, R.id.category13, R.id.additionalItemName13_18));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_19, R.id.qty13_19, R.id.rate13_19, R.id.price13_19, R.id.category13, R.id.additionalItemName13_19));
        groceryItemArrayList.add(groceryItemFactory.getGroceryItem(R.id.item13_20, R.id.qty13_20, R.id.rate13_20, R.id.price13_20, R.id.category13, R.id.additionalItemName13_20));

    }

    /**
     * Saves the checked state, quantity, rate and price of every item, together with
     * the total amount and number of items, into the shared preferences.
     */
    private void saveOrUpdatePlan() {

        // The whole plan is written through one editor batch.
        SharedPreferences.Editor editor = sharedPref.edit();
        // Clearing first makes each save replace the previous plan instead of merging into it.
        editor.clear();
        for (GroceryItem groceryItem : groceryItemArrayList) {
            CheckBox chkb = groceryItem.getChkBox();
            EditText etQuantity = groceryItem.getQtyEditText();
            EditText etRate = groceryItem.getRateEditText();
            EditText etPrice = groceryItem.getPriceEditText();
            // The check box label is the base of every key for this row, also for additional-item
            // rows, whose typed name is stored separately. Two rows with the same label share
            // keys, so the later row in list order is the one whose values are kept.
            String itemCheckBoxName = chkb.getText().toString().trim();
            String etQuantityText = etQuantity.getText().toString().trim();
            String etRateText = etRate.getText().toString().trim();
            String etPriceText = etPrice.getText().toString().trim();

            // The checked state is stored under the bare label, so key Milk holds true for a
            // ticked Milk row.
            if (chkb.isChecked()) {
                editor.putBoolean(itemCheckBoxName, CHECKED);
            } else {
                editor.putBoolean(itemCheckBoxName, NOT_CHECKED);
            }

            // Text is stored trimmed, empty strings included, so openPlan restores blank fields as
            // blank.
            editor.putString(itemCheckBoxName.concat(QUANTITY_STRING), etQuantityText);
            editor.putString(itemCheckBoxName.concat(RATE_STRING), etRateText);
            editor.putString(itemCheckBoxName.concat(PRICE_STRING), etPriceText);

            if (groceryItem.getCategoryTextView().getId() == ADDITIONAL_ITEMS_CATEGORY_ID) {
                /* Category is ADDITIONAL ITEMS, hence save name by user, like, "Washing Powder" */
                String additionalItemName = groceryItem.getAdditionalItemNameEditText().getText().toString().trim();
                editor.putString(itemCheckBoxName.concat(ADDITIONAL_ITEM_NAME_STRING), additionalItemName);
            }
        }

        // Totals are saved as their displayed text, already grouped and given two decimals by
        // calculateTotalAmount, not as numbers.
        editor.putString(AMOUNT_STRING, amtResultTxtView.getText().toString().trim());
        editor.putString(NUM_ITEMS_STRING, numItemsResultTxtView.getText().toString().trim());
        // commit writes synchronously on the main thread, and its success result is not checked;
        // the saved message shows either way.
        editor.commit();
        String savedMessage = getResources().getString(R.string.savePlanMsg);
        showMessage(msgTitleStr, savedMessage);
    }

    /**
     * Opens the saved plan that was saved earlier and user would like to use
     * it now.
     */
    private void openPlan() {

        // Every row is overwritten, so anything typed since the last save is replaced. A label
        // with no stored entry reads back unchecked and blank, which is what every row gets when
        // no plan was ever saved.
        for (GroceryItem groceryItem : groceryItemArrayList) {
            CheckBox chkb = groceryItem.getChkBox();
            EditText etQuantity = groceryItem.getQtyEditText();
            EditText etRate = groceryItem.getRateEditText();
            EditText etPrice = groceryItem.getPriceEditText();
            // Keys are rebuilt from the current label, the same way saveOrUpdatePlan formed them.
            String itemCheckBoxName = chkb.getText().toString().trim();
            chkb.setChecked(sharedPref.getBoolean(itemCheckBoxName, NOT_CHECKED));

            /* If user had not specified qty and rate, default blank will be read */
            String qtyStr = sharedPref.getString(itemCheckBoxName.concat(QUANTITY_STRING), "");
            String rateStr = sharedPref.getString(itemCheckBoxName.concat(RATE_STRING), "");
            String priceStr = sharedPref.getString(itemCheckBoxName.concat(PRICE_STRING), "");
            etQuantity.setText(qtyStr);
            etRate.setText(rateStr);
            etPrice.setText(priceStr);

            // Only additional-item rows restore a typed name; a missing key gives an empty name.
            if (groceryItem.getCategoryTextView().getId() == ADDITIONAL_ITEMS_CATEGORY_ID) {
                /* Category is ADDITIONAL ITEMS, hence read name by user, like, "Washing Powder" */
                String additionalName = sharedPref.getString(itemCheckBoxName.concat(ADDITIONAL_ITEM_NAME_STRING), "");
                groceryItem.getAdditionalItemNameEditText().setText(additionalName);
            }
        }

        // Totals come back as the stored display text, with no recomputation.
        String amtStr = sharedPref.getString(AMOUNT_STRING, "");
        amtResultTxtView.setText(amtStr);
        String numItemsStr = sharedPref.getString(NUM_ITEMS_STRING, "");
        numItemsResultTxtView.setText(numItemsStr);

        // After restoring, every row and header is shown again, since a search or show-selected
        // may have hidden some.
        for (GroceryItem groceryItem : groceryItemArrayList) {
            // Change back to visible
            groceryItem.getChkBox().setVisibility(View.VISIBLE);
            groceryItem.getQtyEditText().setVisibility(View.VISIBLE);
            groceryItem.getRateEditText().setVisibility(View.VISIBLE);
            groceryItem.getPriceEditText().setVisibility(View.VISIBLE);

            if (groceryItem.getCategoryTextView().getId() == ADDITIONAL_ITEMS_CATEGORY_ID) {
                groceryItem.getAdditionalItemNameEditText().setVisibility(View.VISIBLE);
            }
        }
        for (TextView categoryTextView : categoriesArrayList) {
            categoryTextView.setVisibility(View.VISIBLE);
        }

        /* Clear search view edit text box */
        if (!searchView.getQuery().toString().trim().equals("")) {
            searchView.setQuery("", false);
        }
        /* Update "showHide" menu item to "Show selected" */
        ActionMenuItemView menuItemView = findViewById(R.id.action_showMenuItem);
        menuItemView.setTitle(showSelectedStr);
        menuItemView.setIcon(expandLessIcon);
        // Keeps the flag in line with the restored, fully shown screen, so the next show tap
        // offers show-selected.
        SHOWING_EXPAND_ICON = false;

    }

    /**
     * Method for screen validation
     * case 1. if user checks the checkbox but does not enter quantity or rate, then
     * a message is shown and the empty field gets the focus
     * case 2. If checkbox is unchecked, then its price is cleared
     *
     * @return true if all checked items have quantity and rate
     */
    private boolean screenValidate() {

        // Rows are checked in list order and the first failure returns at once. Only one message
        // shows, and rows after the failing one are not looked at.
        for (GroceryItem groceryItem : groceryItemArrayList) {
            CheckBox chkb = groceryItem.getChkBox();
            EditText etQuantity = groceryItem.getQtyEditText();
            EditText etRate = groceryItem.getRateEditText();
            EditText etPrice = groceryItem.getPriceEditText();

            String etQuantityText = etQuantity.getText().toString().trim();
            String etRateText = etRate.getText().toString().trim();
            String etPriceText = etPrice.getText().toString().trim();
            String itemCheckBoxName;

            if (groceryItem.getCategoryTextView().getId() == ADDITIONAL_ITEMS_CATEGORY_ID) {
                /* if category is 13, get the name written by user like, "Washing Powder" */
                itemCheckBoxName = groceryItem.getAdditionalItemNameEditText().getText().toString().trim();
            } else {
                itemCheckBoxName = chkb.getText().toString().trim();
            }

            // Quantity is tested before rate, so a checked row missing both reports quantity. Only
            // emptiness is tested; text that is not a number passes here and counts as zero in
            // calculateTotalAmount.
            if (chkb.isChecked()) {
                /* Case if no quantity is entered */
                if (TextUtils.isEmpty(etQuantityText)) {
                    // For an additional-item row left unnamed the message body is empty, but focus
                    // still lands on the quantity field.
                    showMessage("Enter quantity for:", itemCheckBoxName);
                    etQuantity.requestFocus();
                    return false;
                }

                /* Case if no rate is entered */
                if (TextUtils.isEmpty(etRateText)) {
                    showMessage("Enter rate/unit for:", itemCheckBoxName);
                    etRate.requestFocus();
                    return false;
                }

            } else {
                /* Case if check box is unchecked */
                if (!TextUtils.isEmpty(etPriceText)) {
                    // Unchecked rows lose any old price. Rows before a failing row are cleared
                    // this way, while rows after it keep theirs.
                    etPrice.setText("");
                }
            }
        }
        // Reached only after every row passed, by which point every unchecked row's price has been
        // blanked.
        return true;
    }

    /* isSave = true, means call is from save. Hence, the totals message is shown only if
     the totals changed, and no message is shown when no item is checked */
    private void calculateTotalAmount(boolean isSave) {
        // Old totals are kept as text before the fields are blanked, to compare with the new ones
        // on save. If no row is checked, both fields stay blank.
        String prevAmt = amtResultTxtView.getText().toString().trim(); /* String before computation */
        amtResultTxtView.setText("");
        String prevNum = numItemsResultTxtView.getText().toString().trim();
        numItemsResultTxtView.setText("");

        // isChecked records whether any row is ticked, and numberOfItemsChecked counts them.
        boolean isChecked = false;
        double totalAmt = 0;
        int numberOfItemsChecked = 0;

        for (GroceryItem groceryItem : groceryItemArrayList) {

            CheckBox chkb = groceryItem.getChkBox();
            EditText etQuantity = groceryItem.getQtyEditText();
            EditText etRate = groceryItem.getRateEditText();
            EditText etPrice = groceryItem.getPriceEditText();

            // Every ticked row counts as one item, even one whose amount comes out as zero.
            if (chkb.isChecked()) {

                String etQuantityText = etQuantity.getText().toString().trim();
                String etRateText = etRate.getText().toString().trim();
                isChecked = true;
                // Empty fields count as zero, so on save a ticked row with no rate adds nothing
                // yet is still counted.
                if (TextUtils.isEmpty(etQuantityText)) {
                    etQuantityText = "0";
                }

                if (TextUtils.isEmpty(etRateText)) {
                    etRateText = "0";
                }

                double amt;
                try {
                    // Example: quantity 2 and rate 45.5 give 91.0, shown in the price field as
                    // 91.00. Double.parseDouble also accepts forms such as 1e3.
                    amt = Double.parseDouble(etQuantityText) * Double.parseDouble(etRateText);
                } catch (NumberFormatException e) {
                    // A field holding no number, such as a lone "." or sign, counts as 0 too.
                    amt = 0;
                }
                totalAmt += amt;
                /* Number of checked items */
                numberOfItemsChecked += 1;

                // %,.2f rounds to two places and groups thousands, so 1234.5 becomes 1,234.50. A
                // Formatter made without a locale uses the default one, so the separators follow
                // the device's language settings.
                Formatter formatter = new Formatter();
                formatter.format("%,.2f", amt);
                etPrice.setText(formatter.toString());
                formatter.close();

            } else {
                /* The items not checked, no price shown, Also clear price just in case
                 * if it was reset */
                String etPriceText = etPrice.getText().toString().trim();
                // Unchecked rows get their price blanked, such as a row unchecked by a reset that
                // left its old price in place.
                if (!TextUtils.isEmpty(etPriceText)) {
                    etPrice.setText("");
                }
            }

        }

        // Totals are shown only when at least one row is ticked.
        if (isChecked) {
            Formatter totalAmtFormatter = new Formatter();
            // Example: rows priced 91.00 and 1,200.00 give a total of 1,291.00 and a number of
            // items of 2.
            totalAmtFormatter.format("%,.2f", totalAmt);
            amtResultTxtView.setText(totalAmtFormatter.toString());
            numItemsResultTxtView.setText(String.valueOf(numberOfItemsChecked));

            /* if the call is from save, the message is shown only if the total amount
             * or the number of items changed */
            if (isSave) {
                String newAmt = totalAmtFormatter.toString();
                String newNum = String.valueOf(numberOfItemsChecked);
                // On save, the dialog appears only if the text of either total differs from
                // before. Saving right after computing the same plan therefore shows no totals
                // message.
                if (!prevAmt.equals(newAmt) || !prevNum.equals(newNum)) {
                    showMessage("Total Amount = " + totalAmtFormatter.toString(), "Number of items = " + numberOfItemsChecked + "\n\n(Price is computed for checked items only)");
                }
            } else {
                // A compute tap always reports the totals.
                showMessage("Total Amount = " + totalAmtFormatter.toString(), "Number of items = " + numberOfItemsChecked + "\n\n(Price is computed for checked items only)");
            }

            totalAmtFormatter.close();
        } else {
            // A compute with nothing ticked asks the user to tick items. A save with nothing
            // ticked shows nothing here and leaves both totals blank.
            if (!isSave) {
                showMessage(getResources().getString(R.string.selectItemToComputePriceMsg), "(Price is computed for checked items only)");
            }
        }
    }

    /**
     * To display or hide all items
     */
    private void setAllVisible(boolean visible) {

        // With visible true every row and header is shown; with false all are hidden, which
        // setSelectedOnlyVisible uses before revealing ticked rows.
        for (GroceryItem groceryItem : groceryItemArrayList) {
            CheckBox chkb = groceryItem.getChkBox();
            EditText etQuantity = groceryItem.getQtyEditText();
            EditText etRate = groceryItem.getRateEditText();
            EditText etPrice = groceryItem.getPriceEditText();
            // The header id decides whether the row has an extra name field to show or hide along
            // with it.
            int categoryResId = groceryItem.getCategoryTextView().getId();

            if (visible) {
                // Change back to visible
                chkb.setVisibility(View.VISIBLE);
                etQuantity.setVisibility(View.VISIBLE);
                etRate.setVisibility(View.VISIBLE);
                etPrice.setVisibility(View.VISIBLE);
                if (categoryResId == ADDITIONAL_ITEMS_CATEGORY_ID) {
                    groceryItem.getAdditionalItemNameEditText().setVisibility(View.VISIBLE);
                }
            } else {
                // Hide all
                chkb.setVisibility(View.GONE);
                etQuantity.setVisibility(View.GONE);
                etRate.setVisibility(View.GONE);
                etPrice.setVisibility(View.GONE);
                if (categoryResId == ADDITIONAL_ITEMS_CATEGORY_ID) {
                    groceryItem.getAdditionalItemNameEditText().setVisibility(View.GONE);
                }
            }
        }

        // Headers follow the same flag as the rows.
        for (TextView categoryTextView : categoriesArrayList) {
            if (visible) {
                categoryTextView.setVisibility(View.VISIBLE);
            } else {
                categoryTextView.setVisibility(View.GONE);
            }
        }

        /* When coming out of search and showing all, also make search box blank/clean */
        if (visible && !searchView.getQuery().toString().trim().equals("")) {
            // Clearing the query fires the filter with no text. Its later result also shows every
            // row and sets the menu the same way as below.
            searchView.setQuery("", false);
        }

        /* Update "showHide" menu item and icon */
        ActionMenuItemView menuItemView = findViewById(R.id.action_showMenuItem);
        // Title, icon and SHOWING_EXPAND_ICON move together: a fully shown screen offers
        // show-selected, and a fully hidden one offers show-all.
        if (visible) {
            menuItemView.setTitle(showSelectedStr);
            menuItemView.setIcon(expandLessIcon);
            SHOWING_EXPAND_ICON = false;
        } else {
            menuItemView.setTitle(showAllStr);
            menuItemView.setIcon(expandMoreIcon);
            SHOWING_EXPAND_ICON = true;
        }
    }

    /**
     * To set visibility on only those items in the list
     *
     * @param visibleList the items which have to be shown
     */
    private void setVisible(ArrayList<GroceryItem> visibleList) {
        /* Hide all */
        for (GroceryItem groceryItem : groceryItemArrayList) {
            // Everything is hidden first, rows and headers alike, so rows outside the list and
            // headers with no listed rows stay hidden.
            groceryItem.getChkBox().setVisibility(View.GONE);
            groceryItem.getQtyEditText().setVisibility(View.GONE);
            groceryItem.getRateEditText().setVisibility(View.GONE);
            groceryItem.getPriceEditText().setVisibility(View.GONE);
            if (groceryItem.getCategoryTextView().getId() == ADDITIONAL_ITEMS_CATEGORY_ID) {
                groceryItem.getAdditionalItemNameEditText().setVisibility(View.GONE);
            }
        }

        for (TextView categoryTextView : categoriesArrayList) {
            categoryTextView.setVisibility(View.GONE);
        }

        // Each listed row is shown together with its own header; a header shared by several listed
        // rows is just set visible again.
        for (GroceryItem groceryItem : visibleList) {
            CheckBox chkb = groceryItem.getChkBox();
            EditText etQuantity = groceryItem.getQtyEditText();
            EditText etRate = groceryItem.getRateEditText();
            EditText etPrice = groceryItem.getPriceEditText();
            TextView tvCategoryHeader = groceryItem.getCategoryTextView();

            chkb.setVisibility(View.VISIBLE);
            etQuantity.setVisibility(View.VISIBLE);
            etRate.setVisibility(View.VISIBLE);
            etPrice.setVisibility(View.VISIBLE);
            tvCategoryHeader.setVisibility(View.VISIBLE);
            if (groceryItem.getCategoryTextView().getId() == ADDITIONAL_ITEMS_CATEGORY_ID) {
                groceryItem.getAdditionalItemNameEditText().setVisibility(View.VISIBLE);
            }
        }

        /* Update "showHide" menu item and icon */
        ActionMenuItemView menuItemView = findViewById(R.id.action_showMenuItem);
        // When a turned screen is restored, its search text comes back before the menu exists;
        // the menu then starts offering "show selected", as onCreate set the flag.
        if (menuItemView == null) {
            return;
        }
        // The menu follows the search text. With none, the screen shows everything, so it offers
        // show-selected; with some, it offers show-all so the user can leave the search.
        if (this.searchView.getQuery().toString().trim().equals("")) {
            menuItemView.setTitle(showSelectedStr);
            menuItemView.setIcon(expandLessIcon);
            SHOWING_EXPAND_ICON = false;
        } else {
            menuItemView.setTitle(showAllStr);
            menuItemView.setIcon(expandMoreIcon);
            SHOWING_EXPAND_ICON = true;
        }

    }

    /**
     * To show only those for which the checkbox is checked
     */
    private void setSelectedOnlyVisible() {
        // Hiding everything first also switches the menu item to show-all and sets
        // SHOWING_EXPAND_ICON, which stays set afterwards.
        setAllVisible(false);

        /* Show only selected */
        for (GroceryItem groceryItem : groceryItemArrayList) {
            CheckBox chkb = groceryItem.getChkBox();
            EditText etQuantity = groceryItem.getQtyEditText();
            EditText etRate = groceryItem.getRateEditText();
            EditText etPrice = groceryItem.getPriceEditText();
            TextView tvCategoryHeader = groceryItem.getCategoryTextView();
            int categoryResId = groceryItem.getCategoryTextView().getId();

            // Each ticked row brings back its own header, so categories with no ticked rows stay
            // hidden. If nothing is ticked, the screen is left empty.
            if (chkb.isChecked()) {
                // Change back to visible
                chkb.setVisibility(View.VISIBLE);
                etQuantity.setVisibility(View.VISIBLE);
                etRate.setVisibility(View.VISIBLE);
                etPrice.setVisibility(View.VISIBLE);
                tvCategoryHeader.setVisibility(View.VISIBLE);
                if (categoryResId == ADDITIONAL_ITEMS_CATEGORY_ID) {
                    groceryItem.getAdditionalItemNameEditText().setVisibility(View.VISIBLE);
                }
            }
        }

    }


    /**
     * Clears Checkboxes, Amount and numberOfItems; Quantity, Rate and Price are
     * cleared too if RESET_RATES_ALSO is set
     */
    private void resetAll() {
        // Totals are blanked whichever reset choice was made.
        amtResultTxtView.setText("");
        numItemsResultTxtView.setText("");

        Log.e("In ReSet :", "In resetAll RESET_RATES_ALSO = " + RESET_RATES_ALSO);

        for (GroceryItem groceryItem : groceryItemArrayList) {

            CheckBox chkb = groceryItem.getChkBox();
            EditText etQuantity = groceryItem.getQtyEditText();
            EditText etRate = groceryItem.getRateEditText();
            EditText etPrice = groceryItem.getPriceEditText();

            // Every row is unchecked. Typed names of additional-item rows are left untouched by
            // either choice.
            chkb.setChecked(false);

            // Without the flag, quantities, rates and old prices stay; the next compute blanks the
            // prices of rows that are now unchecked.
            if (RESET_RATES_ALSO) {
                etQuantity.setText("");
                etRate.setText("");
                etPrice.setText("");
            }
        }

        /* Make it false again */
        RESET_RATES_ALSO = false;
    }

    /**
     * Shows a one-button dialog whose OK button has no listener, so tapping it only dismisses it.
     * Unlike the menu dialogs, this one can also be closed with Back.
     */
    private void showMessage(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setPositiveButton(R.string.ok, null);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.show();
    }

    //#####################################################################################################################
    /*
     * Life Cycle Management
     * Including methods onStart, onResume, onPause, onStop, and onDestroy
     */
    //#####################################################################################################################
    @Override
    protected void onStart() {
        // These lifecycle callbacks only pass through to the superclass.
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both lists are emptied and set to null after the superclass teardown. publishResults
        // checks for null, so a filter result arriving after this does nothing.
        super.onDestroy();
        groceryItemArrayList.clear();
        categoriesArrayList.clear();

        groceryItemArrayList = null;
        categoriesArrayList = null;
    }

}
