/*
 * Shows a list of sources as a five-column Leanback grid of cards, where each card can be toggled
 * as a favourite. onCreate installs the grid presenter, onViewCreated fills an adapter from the
 * constructor's list and attaches the click listener, and the listener changes the isFavorite flag
 * on those same Source objects, so whoever supplied the list sees the choices. A source whose id
 * is -1 acts as a select-all switch for the whole list.
 */
package net.selrotia.info3.fragments.tv

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.bean.Source
import net.selrotia.info3.presenter.CardCategorySourcePresenter
import net.selrotia.info3.presenter.CustomVerticalGridPresenter

class AllSourcesTVFragment(var profile: Profile, val sources: ArrayList<Source>) : VerticalGridSupportFragment() {
    val ZOOM_FACTOR = 1
    val COLUMNS = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The presenter is set in onCreate so it exists before onViewCreated attaches the adapter;
        // shadows, rounded corners and the child foreground are all turned off.
        val mPresenter = CustomVerticalGridPresenter(ZOOM_FACTOR,false)
        mPresenter.numberOfColumns = COLUMNS
        mPresenter.shadowEnabled = false
        mPresenter.enableChildRoundedCorners(false)
        mPresenter.keepChildForeground = false
        gridPresenter = mPresenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRows(sources)
        onItemViewClickedListener = ItemViewClickedListener()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    private fun setupRows(sources: ArrayList<Source>) {
        val cardPresenter = CardCategorySourcePresenter()
        val mAdapter = ArrayObjectAdapter(cardPresenter)

        setAdapter(mAdapter)

        // The entrance transition is prepared before the cards are added and started after, so the
        // grid animates in once with the full list.
        prepareEntranceTransition()

        for (source in sources) {
            mAdapter.add(source)
        }
        startEntranceTransition()
    }

    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?, row: Row?
        ) {
            try{
                val itemCheckBox: CheckBox =
                    itemViewHolder!!.view.findViewById(R.id.itemCheckBox)
                // status is the checkbox state before this click, and status2 is the state the
                // click moves it to.
                val status = itemCheckBox.isChecked
                val status2 = !status
                // The item with id -1 toggles every source at once
                if ((item as Source).id != null && item.id == -1) {
                    for (source in sources) {
                        source.isFavorite = status2
                    }
                    adapter.notifyItemRangeChanged(0,sources.size)
                } else {
                    // Picking a single source clears the flag on the first source in the list and
                    // redraws only that position.
                    sources.get(0).isFavorite = false
                    adapter.notifyItemRangeChanged(0,1)
                    item.isFavorite = status2
                    itemCheckBox.isChecked = status2
                    // The overlay fades to 0.3 alpha when the card becomes selected and back to 0
                    // when it is deselected.
                    if (!status) itemViewHolder.view.findViewById<View>(R.id.overlayView).animate()
                        .alpha(0.3f) else itemViewHolder.view.findViewById<View>(R.id.overlayView).animate()
                        .alpha(0f)
                }
            }catch(e:Exception){

            }



        }
    }
}
