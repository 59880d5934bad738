// Stand-in for the Facebook sign-in service: no profile changes are reported.
package com.facebook;

public abstract class ProfileTracker {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
    }

    public void stopTracking() {
    }
}
