/*
 * Wraps a single java.nio copy in a static helper, and the private constructor keeps the class
 * from being created.
 */
package io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies a file over the target, creating the target's folder first.
     */
    public static void copy(File source, File target) throws IOException {
        // target must have a parent folder, since getParentFile is null otherwise; a folder that
        // already exists is fine.
        target.getParentFile().mkdirs();
        // An existing target is overwritten, and a source that does not exist throws
        // NoSuchFileException.
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
