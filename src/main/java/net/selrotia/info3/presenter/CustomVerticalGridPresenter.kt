/*
 * Extends VerticalGridPresenter to keep a reference to its grid view after setup, and gives the
 * grid 40-pixel padding on all sides and 32-pixel spacing between rows.
 */
package net.selrotia.info3.presenter

import android.view.View

import androidx.leanback.widget.VerticalGridPresenter
import androidx.leanback.widget.VerticalGridView

class CustomVerticalGridPresenter(zoomLevel: Int, enableShadow: Boolean) : VerticalGridPresenter(zoomLevel, enableShadow) {

    /**
     * Stays null until initializeGridViewHolder has run.
     */
    var gridView: VerticalGridView? = null

    override fun initializeGridViewHolder(vh: VerticalGridPresenter.ViewHolder) {
        super.initializeGridViewHolder(vh)
        gridView = vh.gridView
        gridView!!.setPadding(40,40,40,40)
        gridView!!.setVerticalSpacing(32)
        gridView!!.focusSearch(View.FOCUS_UP)
    }
}
