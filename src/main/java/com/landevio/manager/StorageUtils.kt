/*
 * Keeps per-user signature images and timestamp-named photos as files under the app's internal
 * files directory. All signature methods rebuild the same signature/signature#<username>.png path,
 * so saving, reading, checking and deleting agree on one file per username. storePhoto writes a
 * new JPEG on each call and returns its absolute path for the caller to keep.
 */
package com.landevio.manager

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.landevio.application.LandevioApplication
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

object StorageUtils {
    /**
     * Read once when the object is first used, so the application context must already be set by
     * then.
     */
    private val rootDir = LandevioApplication.appContext?.filesDir

    /**
     * Overwrites any earlier signature for the same username; mkdir creates only the last
     * directory level.
     */
    fun saveSignature(username: String, bitmap: Bitmap) {
        val dir = File(rootDir, "signature")
        if (!dir.exists()) {
            dir.mkdir()
        }
        val file = File(dir, "signature#$username.png")
        val fos = FileOutputStream(file)
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0x1, fos)
        fos.close()
    }

    /**
     * Returns the decoded image, or null when no file exists for that username.
     */
    fun getSignature(username: String): Bitmap? {
        val file = File("${rootDir?.absolutePath}/signature/signature#$username.png")
        if (file.exists()) {
            val fis = FileInputStream(file)
            return BitmapFactory.decodeStream(fis)
        }
        file.delete()
        return null
    }

    /**
     * Returns the path whether or not the file exists; check with signatureExist first.
     */
    fun getSignatureFile(username: String): String {
        val file = File("${rootDir?.absolutePath}/signature/signature#$username.png")
        return file.absolutePath
    }

    fun signatureExist(username: String): Boolean {
        val file = File("${rootDir?.absolutePath}/signature/signature#$username.png")
        return file.exists()
    }

    fun deleteSignature(username: String) {
        val file = File("${rootDir?.absolutePath}/signature/signature#$username.png")
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Returns the saved file's absolute path; IOException propagates if the file cannot be
     * written.
     */
    @Throws(IOException::class)
    fun storePhoto(bitmap: Bitmap): String {
        val dir = File(rootDir, "photos")
        if (!dir.exists()) {
            dir.mkdir()
        }
        // The file name is the current time in epoch milliseconds.
        val file = File(dir, "${Date().time}.jpeg")
        val os = BufferedOutputStream(FileOutputStream(file))
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0x64, os)
        os.close()
        return file.absolutePath
    }
}
