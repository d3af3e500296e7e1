/*
 * Tests for small helpers: AES-CTR decryption in EncryptionHelper, colour parsing and contrast in
 * ColorHelper, HTML conversion, server URL building, and duel round results. The ServerTestSupport
 * rule lets the toast test sync real trainings. The after-method clears the current training and
 * the snackbar defaults, because both are process-wide state that the toast test changes.
 */
package com.ixberia.iom_learning_lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.ixberia.android_base_lib.gui.util.SnackbarHelper;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.ServerTestSupport;
import com.ixberia.iom_learning_lib.model.duel.DuelRound;
import com.ixberia.iom_learning_lib.model.duel.DuelRoundEntity;
import com.ixberia.iom_learning_lib.model.enums.DuelResult;
import com.ixberia.iom_learning_lib.model.services.TrainingService;
import com.ixberia.iom_learning_lib.model.training.Training;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.BufferUnderflowException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public ServerTestSupport support = new ServerTestSupport();

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearTraining() {
        TrainingService.getInstance().clearCurrentTraining();
        SnackbarHelper.setDefaultColors(null, null, null);
    }

    @Test
    public void aesCtrTextIsDecryptedWithTheKeysFirstSixteenCharacters() throws Exception {
        // The input is the 16-byte IV followed by the ciphertext, Base64 encoded, and decryptAES
        // reads it in that order.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(iv));
        byte[] secret = cipher.doFinal("Wash your hands for 30 seconds".getBytes(StandardCharsets.US_ASCII));
        byte[] packed = Arrays.copyOf(iv, iv.length + secret.length);
        System.arraycopy(secret, 0, packed, iv.length, secret.length);

        assertEquals("Wash your hands for 30 seconds",
                EncryptionHelper.decryptAES(Base64.getEncoder().encodeToString(packed), "0123456789abcdef and more"));
        try {
            // Eight bytes cannot hold a 16-byte IV, so reading the IV underflows.
            EncryptionHelper.decryptAES(Base64.getEncoder().encodeToString(new byte[8]), "0123456789abcdef");
            fail();
        } catch (BufferUnderflowException expected) {
        }
    }

    @Test
    public void colourRules() {
        assertEquals(Color.rgb(255, 136, 0), (int) ColorHelper.rgbStringToColor("#ff8800"));
        // The colour string is accepted with or without a leading #, and null gives null.
        assertEquals(Color.rgb(46, 125, 50), (int) ColorHelper.rgbStringToColor("2E7D32"));
        assertNull(ColorHelper.rgbStringToColor(null));

        // Each RGB channel is scaled by the factor and capped at 255, while alpha is kept. For
        // example, 200 times 1.5 gives 300, which is capped to 255, 100 gives 150, and 0 stays 0.
        // With 0.8, the channels 100 and 50 become 80 and 40.
        assertEquals(Color.argb(128, 255, 150, 0), (int) ColorHelper.manipulateColor(Color.argb(128, 200, 100, 0), 1.5f));
        assertEquals(Color.argb(255, 80, 40, 0), (int) ColorHelper.manipulateColor(Color.rgb(100, 50, 0), 0.8f));
        assertNull(ColorHelper.manipulateColor(null, 0.8f));

        assertTrue(ColorHelper.isColorDark(Color.RED));
        // Grey 127 counts as dark and grey 128 as light, so the threshold for grey lies between
        // them.
        assertTrue(ColorHelper.isColorDark(Color.rgb(127, 127, 127)));
        assertFalse(ColorHelper.isColorDark(Color.rgb(128, 128, 128)));
        assertFalse(ColorHelper.isColorDark(Color.YELLOW));
    }

    @Test
    public void tintedToastTakesTheTextColourThatContrastsWithTheTraining() throws Exception {
        support.syncTrainingsAs(ServerTestSupport.ANNA, ServerTestSupport.ANNA_PASSWORD);
        Training training = PersistenceService.getInstance().getTraining(10L);
        // A light training colour gives the toast dark text. The dark colour set at 516 gives
        // light text.
        training.getTraining().setColor("#FFF59D");
        TrainingService.getInstance().setCurrentTraining(training);
        ColorHelper.showTintedToast(context, R.string.error_retry, 0);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("Something went wrong. Please try again.", message.getText().toString());
        assertEquals(context.getColor(R.color.textColorDark), message.getCurrentTextColor());

        training.getTraining().setColor("#2E7D32");
        TrainingService.getInstance().setCurrentTraining(training);
        ColorHelper.showTintedToast(context, "Dark", 0);
        message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(context.getColor(R.color.textColorLight), message.getCurrentTextColor());
    }

    @Test
    public void htmlBecomesStyledTextAndEmptyStaysAsGiven() {
        CharSequence text = HtmlHelper.fromHtml("<b>Hand</b> hygiene");
        assertEquals("Hand hygiene", text.toString());
        // The bold span covers "Hand", characters 0 to 4. Null is returned as null, and an empty
        // string as an empty string.
        StyleSpan[] spans = ((Spanned) text).getSpans(0, 4, StyleSpan.class);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertNull(HtmlHelper.fromHtml(null));
        assertEquals("", HtmlHelper.fromHtml(""));
    }

    @Test
    public void serverUrlIsHttpsAndTakesTheTeamOnlyWhenTeamsAreOn() {
        assertEquals("https://127.0.0.1:8080/", UrlUtil.deriveServerUrlFrom(context, "acme"));

        Resources base = context.getResources();
        // These resources report team_enabled as true and leave every other boolean unchanged. The
        // ContextWrapper hands them to UrlUtil.
        Resources teams = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id == R.bool.team_enabled || super.getBoolean(id);
            }
        };
        Context withTeams = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return teams;
            }
        };
        // With teams on, the team name is added as a path segment. The micro-training name and
        // null add nothing.
        assertEquals("https://127.0.0.1:8080/acme/", UrlUtil.deriveServerUrlFrom(withTeams, "acme"));
        assertEquals("https://127.0.0.1:8080/", UrlUtil.deriveServerUrlFrom(withTeams, "micro-training"));
        assertEquals("https://127.0.0.1:8080/", UrlUtil.deriveServerUrlFrom(withTeams, null));
    }

    @Test
    public void roundResultIsSeenFromTheGivenSide() {
        DuelRound round = new DuelRoundEntity();
        round.setCorrectCountChallenged(3);
        // Before the challenger's count is set, the round is INCOMPLETE.
        assertEquals(DuelResult.INCOMPLETE, DuelHelper.getResult(round, true));
        round.setCorrectCountChallenger(1);
        // With 3 correct for the challenged side and 1 for the challenger, the flag true gives WON
        // and false gives LOST.
        assertEquals(DuelResult.WON, DuelHelper.getResult(round, true));
        assertEquals(DuelResult.LOST, DuelHelper.getResult(round, false));
        round.setCorrectCountChallenger(300);
        round.setCorrectCountChallenged(300);
        // Equal counts, here 300 each, give a DRAW.
        assertEquals(DuelResult.DRAW, DuelHelper.getResult(round, false));
    }
}
