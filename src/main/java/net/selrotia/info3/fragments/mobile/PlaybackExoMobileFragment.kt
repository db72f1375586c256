/*
 * Base of the phone players (PlaybackExoMobileVideoFragment and PlaybackExoFullMobileVideoFragment).
 * It inflates the player layout, holds the article, the ExoPlayer the subclasses build in
 * loadPlayer, their media session and the Cast session found when the screen is created, and it
 * listens to the player: buffering shows the progress bar. Pausing the screen pauses playback, and
 * destroying it releases the session and the player.
 */
package net.selrotia.info3.fragments.mobile

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import net.selrotia.info3.bean.VideoMobile
import net.selrotia.info3.databinding.FragmentPlayerBinding

open class PlaybackExoMobileFragment : Fragment(), Player.Listener {

    lateinit var binding: FragmentPlayerBinding
    lateinit var article: VideoMobile
    lateinit var session: MediaSessionCompat

    /**
     * "S"/"short", "L"/"long" or "F" (full video); the subclasses set and read it.
     */
    var videoType = ""
    var player: ExoPlayer? = null
    var mCastContext: CastContext? = null
    var mCastSession: CastSession? = null

    /**
     * Height in lines of the quality the profile chose (1080 ... 240), 0 for "auto". Kotlin
     * subclasses write it both as a property and through setResolution, so the property's setter
     * carries another JVM name.
     */
    @set:JvmName("updateResolution")
    var resolution = 0

    fun setResolution(resolution: Int) {
        this.resolution = resolution
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCastContext = CastContext.getSharedInstance(requireContext())
        mCastSession = mCastContext!!.sessionManager.currentCastSession
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Drops a player built earlier; the subclasses then build the new one.
     */
    open fun loadPlayer() {
        player?.release()
        player = null
        resolution = 0
    }

    /**
     * The article plays on the cast device, so the local player stops.
     */
    open fun loadRemoteMedia(position: Long, autoPlay: Boolean) {
        player?.playWhenReady = false
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        binding.progressBar.visibility =
            if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        if (::session.isInitialized) session.isActive = true
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
        if (::session.isInitialized) session.isActive = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::session.isInitialized) session.release()
        player?.release()
        player = null
    }
}
