package com.tencent.yybsdk.apkpatch;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the APK patch SDK's patcher (Tencent's SDK is not part of this project): applies a
 * bsdiff patch with jbsdiff on a worker thread.
 */
class ApkPatcher {

    Thread patch(PatchTask task) {
        Thread worker = new Thread(new PatchRunner(this, task), "apk-patch");
        worker.start();
        return worker;
    }

    static void runTask(ApkPatcher patcher, PatchTask task) throws Exception {
        byte[] old = Files.readAllBytes(task.oldFile.toPath());
        byte[] patch = Files.readAllBytes(task.patchFile.toPath());
        try (OutputStream out = new FileOutputStream(task.newFile)) {
            Patch.patch(old, patch, out);
        }
    }
}
