package com.landevio.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.IOException

object ImageRotator {
    /**
     * Decodes the image at the given path and rotates it according to its EXIF orientation.
     *
     * @param selectedImage The image file path
     * @return Bitmap image results
     * @throws IOException
     */
    @Throws(IOException::class)
    fun rotateImage(selectedImage: String?): Bitmap {
        // decodeFile returns null for a missing or undecodable file, and this turns that into an
        // IOException.
        var img: Bitmap = BitmapFactory.decodeFile(selectedImage) ?: throw IOException("Unable to decode image: $selectedImage")
        img = rotateImage(img, selectedImage)
        return img
    }

    @Throws(IOException::class)
    fun rotateImage(img: Bitmap, photoPath: String?): Bitmap {
        // Read the orientation from the file's EXIF metadata
        val ei: ExifInterface = ExifInterface(photoPath!!)
        // A missing tag reads as ORIENTATION_UNDEFINED. That value, like the flip and transpose
        // values, falls through to 0 degrees, so only the three pure rotations are corrected.
        val orientation: Int = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        val degree: Float = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        val matrix: Matrix = Matrix()
        matrix.postRotate(degree)
        // filter=true smooths pixels while rotating.
        val rotatedImg: Bitmap = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        return rotatedImg
    }
}
