package com.baidu.zipcheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The archive check: an archive whose entries stay inside is safe; one with an entry that climbs
 * to a parent folder, a folder entry too, is not.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipSlipCheckerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File zip(String... names) throws Exception {
        File file = temp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void anEntryClimbingOutMakesTheArchiveUnsafe() throws Exception {
        assertTrue(new ZipSlipChecker(zip("skin/", "skin/a.png")).isSafe());
        assertFalse(new ZipSlipChecker(zip("skin/", "../skin/a.png")).isSafe());
        assertFalse("a folder entry is checked too", new ZipSlipChecker(zip("skin/", "../../outside/")).isSafe());
    }
}
