package com.tencent.yybsdk.apkpatch;

import java.io.File;

/**
 * Stand-in for the APK patch SDK's task (Tencent's SDK is not part of this project).
 */
class PatchTask {

    final File oldFile;
    final File patchFile;
    final File newFile;

    PatchTask(File oldFile, File patchFile, File newFile) {
        this.oldFile = oldFile;
        this.patchFile = patchFile;
        this.newFile = newFile;
    }
}
