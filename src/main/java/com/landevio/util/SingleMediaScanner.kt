package com.landevio.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File

// Adds a saved file to the device's media store so that the gallery shows it.
class SingleMediaScanner(context: Context, private val file: File) : MediaScannerConnection.MediaScannerConnectionClient {

    private val connection = MediaScannerConnection(context, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        connection.scanFile(file.absolutePath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        connection.disconnect()
    }
}
