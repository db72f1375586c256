/*
 * Controls a single full-length video. It adds rewind and fast forward actions after the base play
 * and pause controls, and handles them by seeking impl's player 5000 ms back or forward. All other
 * actions are left to the base class.
 */
package net.selrotia.info3.utils

import android.content.Context

import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PlaybackControlsRow.FastForwardAction
import androidx.leanback.widget.PlaybackControlsRow.RewindAction

class PlaybackTransportControlGlueFull(
    context: Context?,
    var impl: ExoPlayerFullAdapter?
) : PlaybackTransportControlGlue<ExoPlayerFullAdapter?>(context, impl){
    private lateinit var fastForwardAction: FastForwardAction
    private lateinit var rewindAction: RewindAction
    override fun onCreatePrimaryActions(primaryActionsAdapter: ArrayObjectAdapter) {
        rewindAction = RewindAction(context)
        fastForwardAction = FastForwardAction(context)
        super.onCreatePrimaryActions(primaryActionsAdapter)
        primaryActionsAdapter.add(rewindAction)
        primaryActionsAdapter.add(fastForwardAction)
    }

    /**
     * Actions are matched against the fields set in onCreatePrimaryActions. For example, at 30000
     * ms rewind seeks to 25000 and fast forward seeks to 35000.
     */
    override fun onActionClicked(action: Action) {
        when (action) {
            rewindAction -> {
                impl!!.mPlayer.seekTo(impl!!.mPlayer.currentPosition - 1000 * 5)
            }
            fastForwardAction -> {
                impl!!.mPlayer.seekTo(impl!!.mPlayer.currentPosition + 1000 * 5)
            }
            else -> {
                super.onActionClicked(action)
            }
        }
    }

}
