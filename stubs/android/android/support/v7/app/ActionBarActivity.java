// Stand-in for appcompat-v7's ActionBarActivity: a plain platform Activity, so that the platform
// action bar that every screen asks for with getActionBar() stays in place.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
