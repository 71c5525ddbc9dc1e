/*
 * Stand-in for the ID verification SDK's base screen: holds the order token of the run and ends
 * the run with a result.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.content.Intent;

import com.lorritor.module.IDResponse;

public class SuperActivity extends Activity {

    /** The token the server issued with the front card, sent with the later steps. */
    public String token;

    /** Confirmation of what was recognized; the stand-in has no screen for it and goes on. */
    public void showConfirm(IDResponse response) {
        proceed(response.mode);
    }

    /** Ends the run in the given mode. */
    public void proceed(String mode) {
        finishWithResult(mode);
    }

    /** Ends the screen, handing the result back as the "result" extra. */
    public void finishWithResult(String result) {
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
