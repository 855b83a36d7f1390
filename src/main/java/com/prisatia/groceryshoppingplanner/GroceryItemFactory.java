/*
 * Builds GroceryItem objects by looking up widget IDs in the activity passed to the constructor.
 * Each call resolves every ID with findViewById and passes the widgets straight to the matching
 * GroceryItem constructor, so the activity's layout must already be set before any call, or the
 * lookups give null.
 */
package com.prisatia.groceryshoppingplanner;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

class GroceryItemFactory
{
    /**
     * Every later lookup searches this activity's views.
     */
    private AppCompatActivity appCompatActivity;

    GroceryItemFactory(AppCompatActivity appCompatActivity)
    {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * Resolves five widgets and no name field, so the returned item's name field is null; an ID
     * absent from the layout gives a null widget rather than an error.
     */
    GroceryItem getGroceryItem(int chkBoxId, int qtyEditTextId, int rateEditTextId, int priceEditTextId, int categoryTextViewId)
    {
        CheckBox chkBox = appCompatActivity.findViewById(chkBoxId);
        EditText qtyEditText = appCompatActivity.findViewById(qtyEditTextId);
        EditText rateEditText = appCompatActivity.findViewById(rateEditTextId);
        EditText priceEditText = appCompatActivity.findViewById(priceEditTextId);
        TextView categoryTextView = appCompatActivity.findViewById(categoryTextViewId);
        return new GroceryItem(chkBox, qtyEditText, rateEditText, priceEditText, categoryTextView);
    }

    /**
     * Same as the five-ID overload, but also resolves the name field.
     */
    GroceryItem getGroceryItem(int chkBoxId, int qtyEditTextId, int rateEditTextId, int priceEditTextId, int categoryTextViewId, int additionalItemNameEditTextId)
    {
        CheckBox chkBox = appCompatActivity.findViewById(chkBoxId);
        EditText qtyEditText = appCompatActivity.findViewById(qtyEditTextId);
        EditText rateEditText = appCompatActivity.findViewById(rateEditTextId);
        EditText priceEditText = appCompatActivity.findViewById(priceEditTextId);
        TextView categoryTextView = appCompatActivity.findViewById(categoryTextViewId);
        EditText additionalItemNameEditText = appCompatActivity.findViewById(additionalItemNameEditTextId);
        return new GroceryItem(chkBox, qtyEditText, rateEditText, priceEditText, categoryTextView, additionalItemNameEditText);
    }
}
