/*
 * Three algorithm choices, each tied to a final string resource id. getString turns the id into
 * localized text through the given Context, and getStringRes hands out the raw id.
 */
package com.ixberia.iom_learning_lib.model.enums;

import android.content.Context;

import com.ixberia.iom_learning_lib.R;

public enum LearningAlgorithm {
    FRAGMENT(R.string.trainings_algorithm_fragment),
    CLASSIC(R.string.trainings_algorithm_classic),
    FINAL_EXAM_ONLY(R.string.trainings_algorithm_final_exam_only),;

    private final int stringRes;

    LearningAlgorithm(int stringRes) {
        this.stringRes = stringRes;
    }

    public int getStringRes() { return stringRes; }
    public String getString(Context context) { return context.getString(getStringRes()); }
}
