/*
 * Fills the window content with a FriendFragment added through the support fragment manager.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.CoreActivity;

import app.friend.FriendFragment;

/**
 * The friend list: hosts FriendFragment as the whole screen.
 */
public class FriendsActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FriendFragment())
                    .commit();
        }
    }
}
