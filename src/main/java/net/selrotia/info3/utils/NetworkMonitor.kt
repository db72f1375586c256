/*
 * Follows the default network through ConnectivityManager callbacks and shows a Snackbar at the
 * top of anchorView when the network is lost, comes back, or answers too slowly. The callbacks
 * share conectionStatus: onLost and a slow probe in onCapabilitiesChanged set it false, and
 * onAvailable shows the "connected" message only if it was false. register must be called for any
 * callback to arrive, and unregister pairs with it.
 */
package net.selrotia.info3.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import java.net.InetSocketAddress
import java.net.Socket

import net.selrotia.info3.R

class NetworkMonitor(
    private val context: Context,
    private val anchorView: View // Pass a view like binding.root or fragment view
) : ConnectivityManager.NetworkCallback() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Starts true, so the first onAvailable after register shows no message.
     */
    private var conectionStatus: Boolean = true

    fun register() {
        // Below API 24 nothing is registered, and no callbacks ever fire.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(this)
        }
    }

    fun unregister() {
        connectivityManager.unregisterNetworkCallback(this)
    }

    private fun showSnackbar(message: String, color: Int) {
        val snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_SHORT)

        // Optional: set background color
        val snackbarView = snackbar.view
        snackbar.setBackgroundTint(ContextCompat.getColor(context, color))

        // Position snackbar at top
        val params = snackbarView.layoutParams as FrameLayout.LayoutParams
        // The cast assumes the Snackbar's view sits in a FrameLayout. Changing gravity moves it
        // from the bottom to the top centre.
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        snackbarView.layoutParams = params

        snackbar.show()

    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        if (!conectionStatus) {
            val message = context.getString(R.string.internet_connected)
            showSnackbar(message, R.color.colorPrimary)
        }
        conectionStatus = true
    }


    override fun onLost(network: Network) {
        super.onLost(network)
        conectionStatus = false
        val message = context.getString(R.string.internet_unstable)
        showSnackbar(message, android.R.color.holo_red_dark)
    }


    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Check if the network has internet capability and answers quickly enough
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            // This blocking socket connect runs inside the callback and can hold it for up to
            // timeoutMs.
            val pingLatency = getPingLatency(
                server = "8.8.8.8",
                port = 53,
                timeoutMs = 1000
            )
            // This reduces to "failed or slower than 1000 ms". For example, 1200 or -1 marks the
            // connection unstable, while 300 does nothing. The message uses the primary colour,
            // unlike onLost.
            if (pingLatency != -1L && pingLatency > 1000 || pingLatency == -1L) {
                conectionStatus = false
                val message = context.getString(R.string.internet_unstable)
                showSnackbar(message, R.color.colorPrimary)
            }
        }
    }

    /**
     * Returns the milliseconds taken by a TCP connect, for example a start at 100 and an end at
     * 180 gives 80. Any failure, including the connect timeout, returns -1. soTimeout affects only
     * reads, and none are made.
     */
    fun getPingLatency(server: String = "8.8.8.8", port: Int = 53, timeoutMs: Int = 1000): Long {
        return try {
            val socket = Socket()
            val startTime = System.currentTimeMillis()
            socket.use {
                socket.soTimeout = 1001
                socket.connect(InetSocketAddress(server, port), timeoutMs)
            }
            System.currentTimeMillis() - startTime
        } catch (e: Exception) {
            -1L
        }
    }

}
