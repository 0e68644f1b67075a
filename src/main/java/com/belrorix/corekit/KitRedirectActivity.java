package com.belrorix.corekit;

import android.app.Activity;
import android.os.Bundle;

/**
 * Where Snapchat redirects back into the app after a login hand-off (the redirect URL of the
 * manifest's meta-data): the code it brings ends the login in progress.
 */
public class KitRedirectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreKit.onRedirect(getIntent().getData());
        finish();
    }
}
