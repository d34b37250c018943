package com.landevio.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Base64
import com.landevio.manager.StorageUtils
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

object ImageUtils {
    /**
     * Downsamples the base64 encoded image, corrects its EXIF orientation and stores it.
     *
     * @param base64Str    The base64 encoded image.
     * *
     * @param maxImageSize The size to which the image is sampled down.
     * *
     * @return The name of the stored image.
     * *
     * @throws IOException
     */
    @Throws(IOException::class)
    fun resize(base64Str: String, maxImageSize: Int, context: Context): String {
        // This first pass, with inJustDecodeBounds set, only fills outWidth and outHeight without
        // allocating pixels.
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val decodedString: ByteArray = Base64.decode(base64Str, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size, options)
        // k doubles while the width halved and divided by k still reaches twice maxImageSize. For
        // example, width 4000 and max 500 give k=1 (2000>=1000), then 2 (1000>=1000), then 4
        // (500<1000), so k=4 and the decoded width is about 1000.
        var k: Int = 1
        while (options.outWidth / 2 / k >= maxImageSize * 2) {
            k *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = k

        val streamInput: InputStream = ByteArrayInputStream(decodedString, 0, decodedString.size)

        // read the EXIF orientation before scaling
        val exif: ExifInterface = ExifInterface(streamInput)
        // A missing tag defaults to NORMAL, which yields the identity matrix.
        val orientation: Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val exifMatrix: Matrix = decodeExifOrientation(orientation)
        val factor: Float = 1.0f

        // Scaling by 1.0 leaves the orientation matrix unchanged, so size reduction comes only
        // from inSampleSize.
        exifMatrix.postScale(factor, factor)

        val sourceBmp: Bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size, options)
        val bitmap: Bitmap = Bitmap.createBitmap(
            sourceBmp,
            0,
            0,
            options.outWidth,
            options.outHeight,
            exifMatrix,
            true
        )
        val initialWidth: Int = sourceBmp.width
        val initialHeight: Int = sourceBmp.height
        val scaledWidth: Int = bitmap.width
        val scaledHeight: Int = bitmap.height
        val imageName: String = StorageUtils.storePhoto(bitmap)
        val outputData: ByteArray = Base64.decode(base64Str, Base64.DEFAULT)
        return imageName
    }

    /**
     * Decodes the exif orientation of the image.
     *
     * @param orientation The orientation value provided by EXIF.
     * *
     * @return A matrix used to correct exif orientation if applicable.
     */
    private fun decodeExifOrientation(orientation: Int): Matrix {
        val result: Matrix = Matrix()

        // Do nothing if ExifInterface.ORIENTATION_NORMAL == orientation
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> result.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> result.postRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> result.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                result.postScale(-1f, 1f)
                result.postRotate(270f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> result.postRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                result.postScale(-1f, 1f)
                result.postRotate(90f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> result.postRotate(270f)
            else -> {
            }
        }
        return result
    }
}
