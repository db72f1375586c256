/*
 * Glide transformation that blurs a bitmap (used behind gallery images): the image is shrunk to a
 * sixteenth and drawn back at full size with filtering, which smears out the detail.
 */
package net.selrotia.info3.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BlurTransformation(context: Context) : BitmapTransformation() {
    private val id = "net.selrotia.info3.utils.BlurTransformation"

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val small = Bitmap.createScaledBitmap(toTransform, maxOf(1, toTransform.width / 16), maxOf(1, toTransform.height / 16), true)
        return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(id.toByteArray(CHARSET))

    override fun equals(other: Any?) = other is BlurTransformation

    override fun hashCode() = id.hashCode()
}
