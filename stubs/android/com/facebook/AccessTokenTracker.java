// Stand-in for the Facebook sign-in service: nothing ever changes the token behind its back, so
// it never calls back.
package com.facebook;

public abstract class AccessTokenTracker {
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
    }

    public void stopTracking() {
    }
}
