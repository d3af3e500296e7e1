/*
 * Seven country constants, each carrying the id of a string resource with its label. Callers pass
 * a Context to getText for a styled CharSequence, or to getString for a plain String in the
 * current locale.
 */
package com.ixberia.iom_learning_lib.model.enums;

import android.content.Context;

import com.ixberia.iom_learning_lib.R;

public enum Country {
    AUSTRIA(R.string.austria),
    GERMANY(R.string.germany),
    NETHERLANDS(R.string.netherlands),
    PHILIPPINES(R.string.philippines),
    ROMANIA(R.string.romania),
    SWITZERLAND(R.string.switzerland),
    UNITED_KINGDOM(R.string.united_kingdom);

    private int stringRes;

    Country(int stringRes) {
        this.stringRes = stringRes;
    }

    public int getStringRes() { return stringRes; }
    public CharSequence getText(Context context) {return context.getText(getStringRes()); }
    public String getString(Context context) { return context.getString(getStringRes()); }
}
