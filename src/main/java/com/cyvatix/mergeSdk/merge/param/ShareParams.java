package com.cyvatix.mergeSdk.merge.param;

/**
 * What the game shares; the channel decides what to show.
 */
public class ShareParams {
}
