/*
 * Three salutation constants, each tied to a string resource id. getText returns the styled
 * resource text and getString the plain String, both looked up through the passed Context.
 */
package com.ixberia.iom_learning_lib.model.enums;

import android.content.Context;

import com.ixberia.iom_learning_lib.R;

public enum Salutation {
    MISTER(R.string.salutation_mister),
    MISS(R.string.salutation_miss),
    NEUTRAL(R.string.salutation_neutral);

    private int stringRes;

    Salutation(int stringRes) { this.stringRes = stringRes; }
    public int getStringRes() { return stringRes; }
    public CharSequence getText(Context context) {return context.getText(getStringRes()); }
    public String getString(Context context) { return context.getString(getStringRes()); }
}
