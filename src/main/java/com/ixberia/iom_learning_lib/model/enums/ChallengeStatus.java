/*
 * Five challenge states, each holding a fixed string resource id. The label is resolved only when
 * getText or getString is called with a Context, so it follows that context's configuration;
 * getText keeps any styling in the resource.
 */
package com.ixberia.iom_learning_lib.model.enums;

import android.content.Context;

import com.ixberia.iom_learning_lib.R;

public enum ChallengeStatus {
    PENDING(R.string.challenge_pending),
    ACCEPTED(R.string.challenge_accepted),
    COMPLETED(R.string.challenge_completed),
    DECLINED(R.string.challenge_declined),
    OUTDATED(R.string.challenge_outdated);

    private int stringRes;

    ChallengeStatus(int stringRes) { this.stringRes = stringRes; }

    public int getStringRes() { return stringRes; }
    public CharSequence getText(Context context) {return context.getText(getStringRes()); }
    public String getString(Context context) { return context.getString(getStringRes()); }
}
