/*
 * Manages the single signed-in user. The profile is kept in PersistenceService, the password and
 * bearer tokens in PreferenceHelper, and both tokens also configure the HTTP client.
 * setCurrentUser validates, wipes any previous user's data, and then saves the new user.
 * updateCurrentUser merges a server profile, a new e-mail or a new token into the stored user.
 * syncUserDataWithServerBlocking fetches the profile through the login endpoint and merges it
 * through the same path.
 */
package com.ixberia.iom_learning_lib.model.services;

import android.content.Context;

import com.ixberia.iom_learning_lib.exception.InvalidEmailException;
import com.ixberia.iom_learning_lib.exception.InvalidPasswordException;
import com.ixberia.iom_learning_lib.exception.PersistenceException;
import com.ixberia.iom_learning_lib.exception.RestServerException;
import com.ixberia.iom_learning_lib.http.HttpClientHolder;
import com.ixberia.iom_learning_lib.http.rest.RestService;
import com.ixberia.iom_learning_lib.model.user.User;
import com.ixberia.iom_learning_lib.persistence.PersistenceService;
import com.ixberia.iom_learning_lib.util.FileHelper;
import com.ixberia.iom_learning_lib.util.Patterns;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

import java.io.IOException;

public class UserService {
    private static final UserService ourInstance = new UserService();

    public static UserService getInstance() {
        return ourInstance;
    }

    private UserService() {
    }

    public User getCurrentUser() {
        return PersistenceService.getInstance().getCurrentUser();
    }

    /**
     * Handles three cases: with a user, profile fields are copied and optional e-mail and token
     * overrides applied. With only an e-mail, the e-mail and optional token change. With neither,
     * only a non-null token is stored.
     */
    public void updateCurrentUser(User user, String eMail, String pwToken) throws PersistenceException, InvalidEmailException, InvalidPasswordException {
        User currentUser = getCurrentUser();

        if (user != null) {
            // Every profile field, including the id, is overwritten with the server value, null
            // values included.
            currentUser.setEmail(user.getEmail());
            currentUser.setFirstName(user.getFirstName());
            currentUser.setLastName(user.getLastName());
            currentUser.setAcademicTitleSuffix(user.getAcademicTitleSuffix());
            currentUser.setAcademicTitlePrefix(user.getAcademicTitlePrefix());
            currentUser.setSalutation(user.getSalutation());
            currentUser.setId(user.getId());
            // The image is swapped only when both users have one and the URL strings differ; the
            // old resource is deleted before the new one is saved. If either user lacks an image,
            // the stored image stays as it is.
            if(currentUser.getImage() != null && user.getImage() != null) {
                if(user.getImage().getUrl().compareTo(currentUser.getImage().getUrl()) != 0) {
                    PersistenceService.getInstance().deleteResource(currentUser.getImage());
                    PersistenceService.getInstance().save(user.getImage());
                    currentUser.setImage(user.getImage());
                }
            }

            // An explicit e-mail overrides the one just copied from the server user.
            if (eMail != null) {
                currentUser.setEmail(eMail);
            }

            // The token goes to preferences, not the user record.
            if (pwToken != null) {
                PreferenceHelper.setPWToken(pwToken);
            }

            PersistenceService.getInstance().update(currentUser);
        } else if (eMail != null) {
            currentUser.setEmail(eMail);
            if (pwToken != null) {
                PreferenceHelper.setPWToken(pwToken);
            }
            PersistenceService.getInstance().update(currentUser);
        } else {
            if (pwToken != null) {
                PreferenceHelper.setPWToken(pwToken);
            }
        }
    }

    /**
     * Initializes and sets the current User after the first authentication with the server
     *
     * @param user        User object referencing the current User
     * @param credentials stored as password token
     * @param bearerToken stored as bearer token; if null, eMail must be a valid e-mail address
     * @throws PersistenceException
     */
    public void setCurrentUser(Context context, User user, String eMail, String credentials, String bearerToken) throws PersistenceException, InvalidEmailException, InvalidPasswordException {

        if (bearerToken == null && !Patterns.isValidEmail(eMail)) {
            throw new InvalidEmailException();
        }

        if(isCurrentUserSet()) {
            // Wipes the database, preferences and files, so all trainings of the previous user are
            // lost.
            deleteCurrentUser(context);
        }

        // The e-mail argument replaces the user's own, even when it is null.
        user.setEmail(eMail);
        user.setCurrentUser(true);

        PersistenceService.getInstance().save(user);
        PreferenceHelper.setPWToken(credentials);
        PreferenceHelper.setBearerToken(bearerToken);

        // The HTTP client is configured with the same bearer token, e-mail and credentials that
        // were just stored.
        HttpClientHolder.initHttpClient(bearerToken, eMail, credentials);
    }

    /**
     * Reset the user account on the device.
     * All user related data will be deleted(e.g. users, trainings, ...)
     * @param context
     */
    public void deleteCurrentUser(Context context) throws PersistenceException {
        PersistenceService.getInstance().clearAll();
        PreferenceHelper.clearAll();
        FileHelper.delete(FileHelper.getRootFolder(context));
    }

    public boolean isCurrentUserSet() {
        return PersistenceService.getInstance().isCurrentUserSet();
    }

    public String getCredentials() {
        return PreferenceHelper.getPWToken();
    }

    public String getBearerToken() {
        return PreferenceHelper.getBearerToken();
    }

    /**
     * Synchronously requesting new UserData
     * @throws IOException
     * @throws RestServerException
     * @throws InvalidPasswordException
     */
    public void syncUserDataWithServerBlocking() throws IOException, RestServerException, InvalidPasswordException, PersistenceException, InvalidEmailException {
        // Sends no request when no user is stored.
        if(isCurrentUserSet()) {
            User user = RestService.checkAndUnwrap(RestService.createService().login().execute());
            // Passing null e-mail and token means only profile fields from the server are merged.
            updateCurrentUser(user, null, null);
        }
    }

    public boolean isCurrentUser(User user) {
        // Compares ids with compareTo, so both users need a non-null id.
        return isCurrentUserSet() && user.getId().compareTo(getCurrentUser().getId()) == 0;
    }

    public boolean isCurrentUserId(Long userId) {
        // A null userId short-circuits to false before any lookup.
        return userId != null && isCurrentUserSet() && getCurrentUser().getId().equals(userId);
    }
}
