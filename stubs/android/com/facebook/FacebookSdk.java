// Stand-in for the Facebook sign-in service (com.facebook.*): no network, no real accounts.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
