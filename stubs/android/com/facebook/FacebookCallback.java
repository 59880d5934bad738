// Stand-in for the Facebook sign-in service: the listener a LoginButton tells of a sign-in.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
