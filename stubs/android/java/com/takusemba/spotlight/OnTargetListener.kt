/*
 * Stands in for com.takusemba.spotlight.OnTargetListener (takusemba spotlight): told when the
 * spotlight reaches a target and when it leaves it.
 */
package com.takusemba.spotlight

interface OnTargetListener {
    fun onStarted()
    fun onEnded()
}
