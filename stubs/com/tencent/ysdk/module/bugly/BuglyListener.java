package com.tencent.ysdk.module.bugly;

/**
 * Stand-in for YSDK's crash-report callback (Tencent's service is not part of this project).
 */
public interface BuglyListener {

    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
