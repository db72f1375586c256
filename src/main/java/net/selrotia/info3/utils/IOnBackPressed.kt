/*
 * Declares a single onBackPressed callback that returns a Boolean.
 */
package net.selrotia.info3.utils

interface IOnBackPressed
{
    fun onBackPressed(): Boolean
}
