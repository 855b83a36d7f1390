/*
 * Holds the widgets that make up one item row: a check box, quantity, rate and price fields, a
 * category label and, optionally, a name field. It only stores the references it is given and
 * returns them through getters; it never reads or changes the widgets itself.
 */
package com.prisatia.groceryshoppingplanner;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

class GroceryItem
{
    private CheckBox chkBox;
    /**
     * Stays null when the five-argument constructor is used, so callers must check it before use.
     */
    private EditText additionalItemNameEditText;
    private EditText qtyEditText;
    private EditText rateEditText;
    private EditText priceEditText;
    private TextView categoryTextView;

    GroceryItem(CheckBox chkBox, EditText qtyEditText, EditText rateEditText, EditText priceEditText, TextView categoryTextView)
    {
        this.chkBox = chkBox;
        this.qtyEditText = qtyEditText;
        this.rateEditText = rateEditText;
        this.priceEditText = priceEditText;
        this.categoryTextView = categoryTextView;
    }

    GroceryItem(CheckBox chkBox, EditText qtyEditText, EditText rateEditText, EditText priceEditText, TextView categoryTextView, EditText additionalItemNameEditText)
    {
        this.chkBox = chkBox;
        this.qtyEditText = qtyEditText;
        this.rateEditText = rateEditText;
        this.priceEditText = priceEditText;
        this.categoryTextView = categoryTextView;
        this.additionalItemNameEditText = additionalItemNameEditText;
    }

    CheckBox getChkBox() {
        return chkBox;
    }

    EditText getQtyEditText() {
        return qtyEditText;
    }

    EditText getRateEditText() {
        return rateEditText;
    }

    EditText getPriceEditText() {
        return priceEditText;
    }

    TextView getCategoryTextView() {
        return categoryTextView;
    }

    /**
     * Returns null for items built without a name field.
     */
    EditText getAdditionalItemNameEditText() {
        return additionalItemNameEditText;
    }
}
