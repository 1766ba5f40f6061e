// Stand-in for the SDK class of this name: the app's first activity.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hands itself to the application's custom-module check when created.
 */
public class TiRootActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike Titanium's root activity, this one starts no application script.
        super.onCreate(savedInstanceState);
        ((TiApplication) getApplication()).verifyCustomModules(this);
    }
}
