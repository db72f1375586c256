/*
 * Stands in for com.google.firebase.ktx.Firebase (firebase-common-ktx): the receiver object of the
 * Kotlin extensions Firebase.auth and Firebase.analytics.
 */
package com.google.firebase.ktx

object Firebase
