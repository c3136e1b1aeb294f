/*
 * Streams a Ktor byte channel into an Okio sink or a file, writing through a file channel for the
 * system file system and through a buffered Okio sink otherwise.
 */
package coil3.network.ktor.internal

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.copyTo
import java.io.RandomAccessFile
import okio.BufferedSink
import okio.FileSystem
import okio.Path
import okio.buffer

internal suspend fun ByteReadChannel.writeTo(sink: BufferedSink) {
    copyTo(sink)
}

internal suspend fun ByteReadChannel.writeTo(fileSystem: FileSystem, path: Path) {
    // The system file system can write straight to the file's channel.
    if (fileSystem != FileSystem.SYSTEM) {
        fileSystem.sink(path).buffer().use { copyTo(it) }
    } else {
        // Mode "rw" creates the file if it does not exist.
        RandomAccessFile(path.toFile(), "rw").use { copyTo(it.channel) }
    }
}
