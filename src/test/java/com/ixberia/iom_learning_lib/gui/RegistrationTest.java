/*
 * Drives the two sign-up screens in Robolectric against the test server of the inherited support:
 * the single form, which either registers or requests access, and the two-step wizard, which
 * registers a user. Each test fills the form through the inherited type and click helpers and
 * sends it. It then checks either what the server received, through sent(), or the errors shown
 * when nothing may be sent. The form tests keep their ActivityController in a field so they can
 * rotate, stop or destroy the same screen, and every form() call replaces it. The static
 * IOMApplication.USE_REGISTRATION flag chooses between registration and access request, and it is
 * reset after each test.
 */
package com.ixberia.iom_learning_lib.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixberia.iom_learning_lib.IOMApplication;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.ServerTestSupport;
import com.ixberia.iom_learning_lib.gui.activity.RegisterAndRequestAccessActivity;
import com.ixberia.iom_learning_lib.gui.activity.RegistrationActivity;
import com.ixberia.iom_learning_lib.gui.activity.TourActivity;
import com.ixberia.iom_learning_lib.model.services.UserService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import learningserver.Model.Registration;
import learningserver.Model.User;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends LoginTestSupport {

    /**
     * The flag is static, so the false set by the access-request test would otherwise carry into
     * later tests run in the same JVM.
     */
    @After
    public void registerAgain() {
        IOMApplication.USE_REGISTRATION = true;
    }

    /**
     * Set by form(). A later form() call replaces it, so any lifecycle call after that acts on the
     * newest screen.
     */
    private ActivityController<RegisterAndRequestAccessActivity> controller;

    /** The form filled in as Dora; the privacy box is left as given. */
    private RegisterAndRequestAccessActivity form(String email, boolean privacyAccepted) {
        // setup() runs create, start and resume, so the fields exist and accept input straight
        // away.
        controller = Robolectric.buildActivity(RegisterAndRequestAccessActivity.class).setup();
        RegisterAndRequestAccessActivity activity = controller.get();
        // The woman toggle is what sent() later expects to arrive at the server as salutation
        // MISS.
        click(activity, R.id.toggleButtonGenderWoman);
        type(activity, R.id.firstNameInputLayout, "Dora");
        type(activity, R.id.lastNameInputLayout, "Diaz");
        type(activity, R.id.emailInputLayout, email);
        type(activity, R.id.commentLayout, "Ward 3");
        // When the box is left unchecked the send is blocked, as the required-fields test checks.
        if (privacyAccepted) {
            click(activity, R.id.registrationPrivacyCheckBox);
        }
        return activity;
    }

    /**
     * Polls until the server has stored at least one registration, then checks only the first
     * against what form() typed. The kind tells a registration from an access request.
     */
    private Registration sent(String kind) throws Exception {
        await(() -> !support.server.getRegistrations().isEmpty());
        Registration registration = support.server.getRegistrations().get(0);
        assertEquals(kind, registration.kind);
        assertEquals("dora@example.com", registration.email);
        assertEquals("Dora", registration.firstName);
        assertEquals("Diaz", registration.lastName);
        assertEquals("MISS", registration.salutation);
        assertEquals("Ward 3", registration.comment);
        return registration;
    }

    private static void press(Activity activity, String button) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects every view under the stepper whose text matches the label,
        // and get(0) takes the first. It throws when no such button is shown.
        activity.findViewById(R.id.stepperLayout).findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Runs the work the click posted to the main looper before the caller checks the screen.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registrationReachesTheServerAndTheActivationDialogClosesTheScreen() throws Exception {
        RegisterAndRequestAccessActivity activity = form("dora@example.com", true);
        click(activity, R.id.button);
        sent(Registration.REGISTER_AND_SEND);

        // The activation dialog arrives as a DialogFragment only after the server answers, so the
        // test polls for it before casting the first fragment.
        await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) fragment).getDialog();
        assertEquals(activity.getString(R.string.register_activation_email),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button closes the screen, and isFinishing reports the finish that follows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterARotationOnlyTheShownScreenHearsTheActivationDialog() throws Exception {
        RegisterAndRequestAccessActivity before = form("dora@example.com", true);
        // recreate() destroys this activity and builds a new one, as a rotation does. before is
        // kept only to check that it is not the one that finishes.
        controller.recreate();
        RegisterAndRequestAccessActivity activity = controller.get();
        // The layout's text fields keep no text over a rotation, so Dora types it again.
        type(activity, R.id.firstNameInputLayout, "Dora");
        type(activity, R.id.lastNameInputLayout, "Diaz");
        type(activity, R.id.emailInputLayout, "dora@example.com");
        type(activity, R.id.commentLayout, "Ward 3");
        // Neither the gender toggle nor the privacy box is clicked again, yet the send goes
        // through and sent() still expects MISS, so their state must survive the recreation.
        click(activity, R.id.button);
        sent(Registration.REGISTER_AND_SEND);
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only the screen shown after the rotation may react to the dialog's button.
        assertTrue(activity.isFinishing());
        assertFalse(before.isFinishing());
    }

    @Test
    public void anAnswerWhileTheScreenIsAwayShowsTheActivationDialogOnReturn() throws Exception {
        RegisterAndRequestAccessActivity activity = form("dora@example.com", true);
        // The answer must come while the screen is away, so the screen is paused, stopped and has
        // its state saved right after the click.
        activity.findViewById(R.id.button).performClick();
        controller.pause().stop().saveInstanceState(new Bundle());
        sent(Registration.REGISTER_AND_SEND);
        // The fragment is added while the screen is stopped. Its dialog is only checked after
        // restart and resume.
        await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());

        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.register_activation_email),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Left at once, the screen's request is dropped without a crash.
        RegisterAndRequestAccessActivity left = form("dora.diaz@example.com", true);
        // form() replaced controller, so the lifecycle calls below act on this second screen. It
        // is finished and destroyed before its answer can arrive.
        left.findViewById(R.id.button).performClick();
        left.finish();
        controller.pause().stop().destroy();
        // About a second of real time, idling the looper every 10 ms, lets the late answer reach
        // the destroyed screen. Any exception it throws fails the test.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void requestForAccessReachesTheServerAndClosesTheScreen() throws Exception {
        // With registration off, the same form sends an access request. That request closes the
        // screen with a toast instead of a dialog.
        IOMApplication.USE_REGISTRATION = false;
        RegisterAndRequestAccessActivity activity = form("dora@example.com", true);
        click(activity, R.id.button);
        sent(Registration.REQUEST_ACCOUNT);
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.access_data_requested), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requiredFieldsShowTheirErrorsAndAnUncheckedPrivacyBoxBlocksTheSend() {
        // An empty form: each of the three required fields shows its error, and the email field
        // gets the email error rather than the required one.
        RegisterAndRequestAccessActivity activity = Robolectric.buildActivity(RegisterAndRequestAccessActivity.class).setup().get();
        click(activity, R.id.button);
        assertEquals(activity.getString(R.string.register_required), error(activity, R.id.firstNameInputLayout));
        assertEquals(activity.getString(R.string.register_required), error(activity, R.id.lastNameInputLayout));
        assertEquals(activity.getString(R.string.login_email_error), error(activity, R.id.emailInputLayout));

        // All fields are valid but the privacy box is unchecked. The email error is gone, yet no
        // call at all reaches the server.
        activity = form("dora@example.com", false);
        click(activity, R.id.button);
        assertNull(error(activity, R.id.emailInputLayout));
        assertEquals(Collections.emptyList(), support.server.getCalls());
    }

    @Test
    public void anEmailInUseShowsItsErrorAndTheScreenStays() throws Exception {
        // ANNA is an address the test server already knows, so its in-use answer lands as an error
        // on the email field.
        RegisterAndRequestAccessActivity activity = form(ServerTestSupport.ANNA, true);
        click(activity, R.id.button);
        await(() -> error(activity, R.id.emailInputLayout) != null);
        assertEquals(activity.getString(R.string.register_email_already_used), error(activity, R.id.emailInputLayout));
        assertFalse(activity.isFinishing());
    }

    /** Both steps of the wizard filled in as Erik. */
    private void fillWizardAsErik(RegistrationActivity activity) {
        type(activity, R.id.firstNameInputLayout, "Erik");
        type(activity, R.id.lastNameInputLayout, "Berg");
        press(activity, "Next");
        type(activity, R.id.emailInputLayout, "erik@example.com");
        type(activity, R.id.postalCodeInputLayout, "1010");
        type(activity, R.id.passwordInputLayout, "erik-pass-5");
        type(activity, R.id.passwordConfirmInputLayout, "erik-pass-5");
    }

    @Test
    public void theWizardRegistersAUserWhoIsThenTheCurrentUserAndSeesTheTour() throws Exception {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.salutation)).setSelection(2);
        fillWizardAsErik(activity);
        press(activity, "Complete");
        await(activity::isFinishing);

        User user = support.server.getUser("erik@example.com");
        assertEquals("Erik", user.firstName);
        assertEquals("Berg", user.lastName);
        assertEquals("MISS", user.salutation);
        assertEquals("1010", user.postalCode);
        assertEquals("erik-pass-5", user.password);
        // After the registration the new user is also the signed-in user, and the password is kept
        // as the credentials.
        assertEquals("erik@example.com", UserService.getInstance().getCurrentUser().getEmail());
        assertEquals("erik-pass-5", UserService.getInstance().getCredentials());
        assertEquals(TourActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWizardsSecondStepShowsItsErrorsAndSendsNothing() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Step one is left empty here, and only step two's checks are examined.
        press(activity, "Next");
        type(activity, R.id.emailInputLayout, "erik@example.com");
        // 0999 is rejected as a postal code, and the confirmation differs from the password in its
        // last character. Both errors show and nothing is sent.
        type(activity, R.id.postalCodeInputLayout, "0999");
        type(activity, R.id.passwordInputLayout, "erik-pass-5");
        type(activity, R.id.passwordConfirmInputLayout, "erik-pass-6");
        press(activity, "Complete");
        assertEquals(activity.getString(R.string.register_plz_error), error(activity, R.id.postalCodeInputLayout));
        assertEquals(activity.getString(R.string.register_password_confirm_alert), error(activity, R.id.passwordConfirmInputLayout));
        assertEquals(Collections.emptyList(), support.server.getCalls());
    }

    @Test
    public void completeTappedTwiceWhileTheRegistrationIsPendingSendsItOnce() throws Exception {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        fillWizardAsErik(activity);
        ArrayList<View> complete = new ArrayList<>();
        activity.findViewById(R.id.stepperLayout).findViewsWithText(complete, "Complete", View.FIND_VIEWS_WITH_TEXT);
        // The second click comes with no looper idle in between, so it falls while the first
        // registration is still pending.
        complete.get(0).performClick();
        complete.get(0).performClick();
        await(activity::isFinishing);
        // Waiting half a second more after the finish gives a second request time to reach the
        // server before the calls are compared.
        Thread.sleep(500);
        assertEquals(Collections.singletonList("POST register"), support.server.getCalls());
    }
}
