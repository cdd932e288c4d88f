package com.cyvatix.sdk.pay.inner.base;

/**
 * Stand-in for the user-centre SDK's login result (that billing service is not part of this
 * project); the merge core receives it and ignores it.
 */
public class LoginResult {
}
