/*
 * Runnable that passes one patch task to the patcher's static runTask, on whatever thread executes
 * it.
 */
package com.tencent.yybsdk.apkpatch;

class PatchRunner implements Runnable {

    private PatchTask task;
    final ApkPatcher patcher;

    PatchRunner(ApkPatcher patcher, PatchTask task) {
        this.patcher = patcher;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            ApkPatcher.runTask(this.patcher, this.task);
        } catch (Exception e) {
            // Errors are printed and swallowed.
            e.printStackTrace();
        }
    }
}
