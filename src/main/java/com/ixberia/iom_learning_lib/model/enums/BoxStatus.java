/*
 * Four status constants, each bound to a string resource id. getText and getString resolve that id
 * through the caller's Context, so the text follows that context's locale.
 */
package com.ixberia.iom_learning_lib.model.enums;

import android.content.Context;

import com.ixberia.iom_learning_lib.R;

public enum BoxStatus {
    OPEN(R.string.status_open),
    LOCKED(R.string.status_locked),
    COMPLETED(R.string.status_completed),
    WAITING(R.string.status_waiting);

    private int stringRes;

    BoxStatus (int stringRes) { this.stringRes = stringRes; }

    public int getStringRes () { return stringRes; }
    public CharSequence getText(Context context) {return context.getText(getStringRes()); }
    public String getString(Context context) { return context.getString(getStringRes()); }
}
