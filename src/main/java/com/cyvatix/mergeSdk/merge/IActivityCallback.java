package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.content.Intent;

/**
 * The game activity's lifecycle as the merge SDK forwards it to the channel.
 */
public interface IActivityCallback {

    /**
     * Only onCreate receives the Activity. Keep a reference here if later callbacks need it.
     */
    void onCreate(Activity activity);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
