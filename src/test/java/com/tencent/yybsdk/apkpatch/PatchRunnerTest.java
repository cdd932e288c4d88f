/*
 * Round-trips a binary diff: jbsdiff builds the patch from two byte arrays. ApkPatcher must then
 * apply it to the old file in the background and write exactly the new bytes.
 */
package com.tencent.yybsdk.apkpatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import io.sigpipe.jbsdiff.Diff;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PatchRunnerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void patchWritesTheNewFileAndAFailedOneEndsQuietly() throws Exception {
        byte[] oldApk = "classes.dex v1: the game as it was shipped".getBytes(StandardCharsets.UTF_8);
        byte[] newApk = "classes.dex v2: the game as it is now, with a fix".getBytes(StandardCharsets.UTF_8);
        File oldFile = dir.newFile("old.apk");
        Files.write(oldFile.toPath(), oldApk);
        File patchFile = dir.newFile("update.patch");
        try (OutputStream out = new FileOutputStream(patchFile)) {
            Diff.diff(oldApk, newApk, out);
        }
        // Built with new File rather than newFile, so nothing exists there until a patch writes
        // it.
        File newFile = new File(dir.getRoot(), "new.apk");
        ApkPatcher patcher = new ApkPatcher();

        // A patch path that was never created: after the join no output file exists, and no
        // exception reaches the test.
        patcher.patch(new PatchTask(oldFile, new File(dir.getRoot(), "missing.patch"), newFile)).join(5000);
        assertFalse(newFile.exists());

        patcher.patch(new PatchTask(oldFile, patchFile, newFile)).join(5000);
        assertArrayEquals(newApk, Files.readAllBytes(newFile.toPath()));
    }
}
