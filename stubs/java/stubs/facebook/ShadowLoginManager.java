/*
 * Stand-in for Facebook login (sign-in is not rebuilt): a Robolectric shadow, listed in robolectric.properties,
 * of the served SDK's LoginManager. Logging in with read permissions signs the stand-in user in at once with
 * every asked permission granted: it sets the current access token and profile and reports the result to the
 * callback the app registered.
 */
package stubs.facebook;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@Implements(LoginManager.class)
public class ShadowLoginManager {

    private FacebookCallback<LoginResult> callback;

    @Implementation
    protected void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Implementation
    protected void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Set<String> granted = new HashSet<>(permissions);
        AccessToken token = new AccessToken("standin-fb-token", FacebookSdk.getApplicationId(), "standin-user",
                granted, Collections.<String>emptySet(), AccessTokenSource.WEB_VIEW, null, null, null);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile("standin-user", "Photo", null, "User", "Photo User", null));
        if (callback != null) {
            callback.onSuccess(new LoginResult(token, granted, Collections.<String>emptySet()));
        }
    }
}
