/*
 * Tests DownloadUtil.unzip through two helpers: one builds zips from name and text pairs, the
 * other turns the callback's result into a return value. Each test unpacks into a fresh temp
 * folder, then checks both the reported result and which files exist afterwards.
 */
package com.zalretor.live.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorvidor.elvetor.commonlib.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The live module's resource packages are unpacked only when the zip is the one that was asked
 * for (its md5), and never outside the source folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadUtilTest {
    private File dir;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // A new folder is made for each test, so files left by one test cannot satisfy another
        // test's check.
        dir = Files.createTempDirectory("src").toFile();
    }

    /**
     * Arguments alternate between an entry name and its text, so an odd count reads past the end
     * of the array after the last name.
     */
    private File zip(String... namesAndTexts) throws Exception {
        File zip = File.createTempFile("pkg", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    /**
     * Relies on DownloadUtil.unzip calling back before it returns. If it does not, result.get() is
     * null and unboxing it throws a NullPointerException.
     */
    private boolean unzip(File zip, String md5) throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        DownloadUtil.unzip(zip, md5, dir.getAbsolutePath(), result::set);
        return result.get();
    }

    @Test
    public void unpacksAZipWhoseMd5Matches() throws Exception {
        File zip = zip("source/a.txt", "alpha", "source/sub/b.txt", "beta");
        // The md5 is computed from the same file, so it matches the zip.
        assertTrue(unzip(zip, DownloadUtil.md5Of(zip)));
        assertArrayEquals("beta".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(dir, "source/sub/b.txt").toPath()));
    }

    @Test
    public void refusesAZipOfAnotherMd5OrWithAnEntryOutsideTheFolder() throws Exception {
        File zip = zip("source/a.txt", "alpha");
        assertFalse(unzip(zip, "00000000000000000000000000000000"));
        // A refused package leaves nothing unpacked in the folder.
        assertFalse(new File(dir, "source/a.txt").exists());

        // The entry name climbs one level, so unpacking it would land in the temp folder's parent,
        // which is where the next check looks.
        File evil = zip("../escaped.txt", "x");
        assertFalse(unzip(evil, null));
        assertFalse(new File(dir.getParentFile(), "escaped.txt").exists());
    }
}
