package androidx.compose.runtime

import callback.TimerTick
import diskcache.Editor
import diskcache.Entry
import files.FilePath
import ioutil.closeQuietly
import java.io.File
import java.io.IOException
import java.util.ArrayList
import lrucache.DiskLruCache
import lrucache.DiskLruCacheEntry
import state.EditState
import target.EditTarget

class DiskLruCacheEditor{
    /**
     * owner, user and written take different types per constructor; each method casts them, so
     * calling it on an editor built by another constructor throws ClassCastException.
     */
    private var owner: Any
    private var user: Any
    private var written: Any?
    private var closed: Boolean=false

    constructor() {
        user = Any()
        written = ArrayList<Any>()
        owner = ArrayList<Any>()
        closed = true
    }

    constructor(c: EditState, b: EditTarget){
        owner = TimerTick(this, 3)
        this.written=c
        this.user=b
    }

    constructor(d: Editor, b: Entry) {
        this.owner=d
        this.user=b
        this.written= BooleanArray(2)
    }

    constructor(d: DiskLruCache, b: DiskLruCacheEntry) {
        this.owner=d
        this.user=b
        // A readable entry gets null instead of flags, and dirtyFile checks readable before
        // touching them; otherwise there is one flag per value.
        this.written=if (b.readable) null else BooleanArray(d.valueCount)
    }

    /**
     * Aborts this edit.
     */
    @Throws(IOException::class)
    fun abort() {
        DiskLruCache.completeEdit(owner as DiskLruCache, this@DiskLruCacheEditor, false)
    }

    /**
     * Completes this edit with [success] if this editor still owns its entry,
     * then closes the editor.
     */
    fun commit(success: Boolean) {
        val d = owner as Editor
        synchronized(d) {
            // A second commit throws here.
            if (closed) {
                throw IllegalStateException("editor is closed")
            }
            // Only complete the edit if this editor is still the entry's current editor.
            if ((user as Entry).currentEditor == this) {
                Editor.completeEdit(d, this@DiskLruCacheEditor, success)
            }
            // The editor closes even when it no longer owns the entry.
            closed = true
        }
    }


    /**
     * Marks the value at [index] as written and returns its dirty path,
     * creating the file if it does not exist yet.
     */
    fun newSource(index: Int): FilePath {
        val d = owner as Editor
        synchronized(d) {
            if (closed) {
                throw IllegalStateException("editor is closed")
            }
            if ((user as Entry).currentEditor != this) {
                throw IllegalStateException()
            }
            (written as BooleanArray)[index] = true
            val resource = (user as Entry).dirtyFiles[index]
            val cache = d.fileSystem
            if (!cache.exists(resource)) {
                // Creating and closing an empty file makes the returned path exist.
                closeQuietly(cache.sink(resource))
            }
            return resource
        }
    }

    /**
     * Returns the dirty file of the first value, marking it as written and
     * making sure the cache directory exists.
     */
    fun dirtyFile(): File {
        synchronized(owner as DiskLruCache) {
            val b = user as DiskLruCacheEntry
            // Only the entry's current editor may take its dirty file.
            if (b.currentEditor != this) {
                throw IllegalStateException()
            }
            if (!b.readable) {
                (written as BooleanArray)[0] = true
            }
            val dirtyFile = b.dirtyFiles[0]
            (owner as DiskLruCache).directory.mkdirs()
            return dirtyFile
        }
    }
}
