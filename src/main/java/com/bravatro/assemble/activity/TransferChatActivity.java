/*
 * Declares a screen class that inherits all of CallActivity's behavior unchanged.
 */
package com.bravatro.assemble.activity;

import io.CallActivity;

public class TransferChatActivity extends CallActivity {
}
