/*
 * Tests for FileHelper's file-tree walking and deleting, file names and types taken from paths,
 * and the mapping from resource URLs to files in the app's resources folder. The tree test works
 * in a JUnit temporary folder. The resource test uses the Robolectric application context.
 */
package com.ixberia.iom_learning_lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.ixberia.iom_learning_lib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void treeIsListedAndDeletedWhole() throws Exception {
        File root = temp.newFolder("root");
        File nested = new File(root, "image/logos");
        // The image/logos folders do not exist yet, so inputStreamToFile must create missing
        // parent folders before writing the two bytes.
        FileHelper.inputStreamToFile(new File(nested, "logo.png"), new ByteArrayInputStream(new byte[]{1, 2}));
        Files.write(new File(root, "notes.txt").toPath(), new byte[]{3});
        assertEquals(2, new File(nested, "logo.png").length());

        List<File> files = new ArrayList<>();
        FileHelper.getAllChildren(root, files, false);
        assertEquals(new HashSet<>(Arrays.asList(new File(nested, "logo.png"), new File(root, "notes.txt"))), new HashSet<>(files));
        List<File> withFolders = new ArrayList<>();
        // With folders included the walk returns root, image, logos, logo.png and notes.txt, which
        // makes 5 entries, with the starting folder first. Without folders, only the two files are
        // listed.
        FileHelper.getAllChildren(root, withFolders, true);
        assertEquals(5, withFolders.size());
        assertEquals(root, withFolders.get(0));

        assertTrue(FileHelper.delete(root));
        assertFalse(root.exists());
        // Deleting a path that no longer exists still returns true.
        assertTrue(FileHelper.delete(root));
    }

    @Test
    public void namesAndTypesOfPaths() {
        // The name is the part after the last slash. A value with no slash is returned whole, and
        // null gives null.
        assertEquals("handwash.png", FileHelper.getFileName("http://127.0.0.1:8080/files/handwash.png"));
        assertEquals("plain", FileHelper.getFileName("plain"));
        assertNull(FileHelper.getFileName(null));
        // The extension is matched without regard to case: .JPG maps to the image type and .PDF to
        // pdf.
        assertEquals("image", FileHelper.getFileTypeString("x/y.JPG"));
        assertEquals("pdf", FileHelper.getFileTypeString("doc.PDF"));
        assertNull(FileHelper.getFileTypeString(null));
    }

    @Test
    public void downloadedResourceIsFoundByItsUrlInTheResourcesFolder() throws Exception {
        String url = "http://127.0.0.1:8080/files/handwash.png";
        File file = FileHelper.getResourceFileFor(context, url);
        // A downloaded URL maps to its file name inside the resources folder, which lies under the
        // root folder.
        assertEquals(new File(FileHelper.getResourcesFolder(context), "handwash.png"), file);
        assertTrue(file.getParentFile().getPath().startsWith(FileHelper.getRootFolder(context).getPath()));
        // Both lookups give null until the file actually exists on disk.
        assertNull(FileHelper.existsResourceFileFor(context, url));
        assertNull(FileHelper.getLocalUri(context, url));

        Files.write(file.toPath(), new byte[]{1});
        assertEquals(file, FileHelper.existsResourceFileFor(context, url));
        assertEquals(Uri.fromFile(file), FileHelper.getLocalUri(context, url));

        String local = FileHelper.getLocalFilePath(R.drawable.toast_background, context);
        assertEquals("android.resource://com.ixberia.iom_learning_lib/" + R.drawable.toast_background, local);
        // An android.resource URI maps to a File made of its path part, which is a slash followed
        // by the resource id.
        assertEquals(new File("/" + R.drawable.toast_background), FileHelper.getResourceFileFor(context, local));
        assertNull(FileHelper.getResourceFileFor(context, null));
    }
}
