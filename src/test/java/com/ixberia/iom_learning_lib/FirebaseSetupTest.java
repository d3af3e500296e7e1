/*
 * Checks under Robolectric that FirebaseApp and FirebaseDynamicLinks instances are available
 * without setup in the test. It also checks that setting an analytics screen name for a plain,
 * set-up activity completes without throwing.
 */
package com.ixberia.iom_learning_lib;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.ixberia.iom_learning_lib.util.AnalyticsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseSetupTest {

    @Test
    public void firebaseIsReadyAsAMergedManifestWouldMakeIt() {
        assertNotNull(FirebaseApp.getInstance());
        assertNotNull(FirebaseDynamicLinks.getInstance());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsHelper.setActivityName("Test", activity);
    }
}
