// Stand-in for the Facebook sign-in button: a plain Button. Nobody is signed in until a test calls
// logInAs, which signs that user in and tells the registered callback of the success.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInAs(String name, String email) {
        AccessToken token = new AccessToken(name, email);
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }
}
