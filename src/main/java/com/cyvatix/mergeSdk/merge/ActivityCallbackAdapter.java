/*
 * Gives every IActivityCallback method an empty body, so a channel can subclass this and override
 * only the lifecycle events it needs.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.content.Intent;

/**
 * Empty lifecycle callbacks; a channel overrides the ones it needs.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    public void onCreate() {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
