// Stand-in for com.facebook.login.LoginManager of the Facebook SDK 4.x (not served by Maven Central): a
// login always signs in as the account of facebook-stub.properties with the permissions asked for. No
// login screen opens: the result reaches the activity's onActivityResult on the main looper, which hands
// it to its CallbackManager and so to the FacebookCallback registered there.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStub;
import com.facebook.Profile;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && accessToken != null) {
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onError(new FacebookException("Login failed"));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        final String userId = FacebookStub.user("id");
        FacebookStub.deliverResult(activity, CallbackManager.LOGIN_REQUEST_CODE,
                userId != null ? Activity.RESULT_OK : Activity.RESULT_FIRST_USER, new Intent(), new Runnable() {
                    @Override
                    public void run() {
                        if (userId != null) {
                            AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString(), userId,
                                    permissions));
                            Profile.setCurrentProfile(new Profile(userId, FacebookStub.user("name")));
                        }
                    }
                });
    }
}
