/*
 * Lists every entry directly inside a directory, closing the stream once the entries are copied.
 */
package app.files

import app.paths.ScopeResolver
import java.nio.file.Files
import java.nio.file.Path

abstract class DirectoryLister : ScopeResolver() {
    companion object {
        @JvmStatic
        fun listDirectory(path: Path): List<Path> = Files.newDirectoryStream(path, "*").use {
            it.toList()
        }
    }
}
