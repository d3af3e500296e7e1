/*
 * SINGLE and xMULTIPLE each hold a string resource id. getText or getString resolves that id
 * through the supplied Context into localized text.
 */
package com.ixberia.iom_learning_lib.model.enums;

import android.content.Context;

import com.ixberia.iom_learning_lib.R;

public enum LearningCardType {
    SINGLE(R.string.single_choice),
    xMULTIPLE(R.string.multiple_choice);

    private int stringRes;

    LearningCardType(int stringRes) { this.stringRes = stringRes; }
    public int getStringRes() { return stringRes; }
    public CharSequence getText(Context context) {return context.getText(getStringRes()); }
    public String getString(Context context) { return context.getString(getStringRes()); }
}
