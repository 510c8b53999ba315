/*
 * Hosts the login fragment over the whole window as the screen's only content. It is opened for a
 * result by the main screen.
 */
package com.valvador.app.activities;

import android.os.Bundle;

import com.valvador.app.fragments.LoginFragment;

public class LoginSigninActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new LoginFragment()).commit();
        }
    }
}
