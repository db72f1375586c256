/*
 * Wrapper that can be called from a coroutine and runs the fragment's loadShort.
 */
package net.selrotia.info3.fragments.mobile

internal class LoadShortSuspendLambda(private val fragment: ShortLongNewsMobileFragment) {

    suspend operator fun invoke() {
        fragment.loadShort()
    }
}
