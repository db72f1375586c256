/*
 * Builds a leanback rows screen of news categories for choosing favourites, with one row per
 * parent category holding that category's card followed by its subcategories. onActivityCreated
 * starts the load with getAllCatSub. onSuccess parses the JSON into allCategories, builds the rows
 * with setupRows and only then installs the listeners. Initial favourite flags come from the
 * profile's comma-separated categories string. Clicks then toggle isFavorite on the same Category
 * objects that sit in both allCategories and the row adapters, and ask the adapters to rebind.
 */
package net.selrotia.info3.fragments.tv

import android.os.Bundle
import android.view.View
import android.widget.CheckBox

import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

import org.json.JSONObject

import net.selrotia.info3.R
import net.selrotia.info3.bean.AllCategories
import net.selrotia.info3.bean.Category
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.parser.parseAllcat
import net.selrotia.info3.presenter.CardCategorySourcePresenter
import net.selrotia.info3.utils.VolleyCallback
import net.selrotia.info3.utils.getAllCatSub

class AllCategoriesFragment(var profile: Profile) : RowsSupportFragment(),VolleyCallback {
    /**
     * Null until onSuccess; setupRows and the click listener dereference it with !!, so they
     * depend on the data having arrived.
     */
    var allCategories: AllCategories?=null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
           // The answer comes back through onSuccess or onError on this fragment.
           getAllCatSub(requireContext(),profile,this)

    }

    override fun onSuccess(result: JSONObject?) {
        allCategories = parseAllcat(result)
        setupRows(false,false)
        // Listeners are set only after the rows exist, so no click can reach an empty
        // allCategories.
        setOnItemViewClickedListener(ItemViewClickedListener())
        onItemViewSelectedListener = ItemViewSelectedListener()
    }
    override fun onError() {

    }

    override fun onDestroy() {
        super.onDestroy()

    }
    /**
     * With update false (first build), image paths get their base prefix and parent cards are
     * renamed; true skips both, so rebuilding does not prefix a path twice.
     */
    private fun setupRows(update: Boolean, allChecked: Boolean) {
        val listRowPresenter = object : ListRowPresenter() {
            override fun isUsingDefaultListSelectEffect(): Boolean {
                return false
            }
        }
        listRowPresenter.shadowEnabled = false
        val cardPresenter = CardCategorySourcePresenter()
        val rowsAdapter = ArrayObjectAdapter(listRowPresenter)
        val api = allCategories!!.imageApi
        val subapi = allCategories!!.subimageApi
        // A null list becomes "", which splits to [""] and matches no id.
        if (profile.user_prefrence!!.categories==null){
            profile.user_prefrence!!.categories=""
        }
        // The trimmed string is written back into the profile; for example "3, 7,12" becomes
        // "3,7,12" and splits to ["3","7","12"].
        profile.user_prefrence!!.categories=profile.user_prefrence!!.categories!!.replace(" ","")
        val favList = profile.user_prefrence!!.categories!!.split(",")

        // Header ids run 0, 1, 2… in row order.
        var i = 0L
        // The lang string resource picks the localized name; any language other than the five
        // listed keeps categorie_name.
        val ctx=context!!.getString(R.string.lang)
        for (category in allCategories!!.data!!) {
            val listRowAdapter = ArrayObjectAdapter(cardPresenter)
            if (!update){
                category.image = api + category.image
            }
            // Ids are compared as strings, so category 7 is a favourite when "7" is in the list.
            if (favList.contains(category.id.toString())){
                category.isFavorite=true
            }
            var name =category.categorie_name
            if(ctx=="ar"){
                name=category.categorie_arabic
            }else if(ctx=="fr"){
                name=category.categorie_french
            }else if(ctx=="es"){
                name=category.categorie_spanish
            }else if(ctx=="pt"){
                name=category.categorie_portuguese
            }else if(ctx=="hy"){
                name=category.categorie_armenian
            }


            val header = HeaderItem(i,name )
            if (!update){
                // The header has already taken the real name, so overwriting it here makes the
                // row's first card the "all news" entry for the whole category.
                category.categorie_name = resources.getString(R.string.all_news)
            }
            listRowAdapter.add(category)
            if (category.childrens != null) {
                for (subcategory in category.childrens!!) {
                    if (!update){
                        subcategory.image = subapi + subcategory.image
                    }
                    // A subcategory is marked if it is listed itself or if its parent is marked.
                    if (favList.contains(subcategory.id.toString())){
                        subcategory.isFavorite=true
                    }else{
                        if (category.isFavorite){
                            subcategory.isFavorite=true
                        }
                    }
                    listRowAdapter.add(subcategory)
                }
            }
            val row = ListRow(header, listRowAdapter)
            rowsAdapter.add(row)
            i++
        }
        // Assigning the adapter is what makes the rows appear.
        adapter = rowsAdapter
    }


    private inner class ItemViewClickedListener : OnItemViewClickedListener {
        override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
            try {
                // The next state is the inverse of the card's current checkbox, read from its
                // view.
                val isChecked=itemViewHolder!!.view.findViewById<CheckBox>(R.id.itemCheckBox).isChecked
                val checkState=!isChecked
                item as Category
                // The card with id 1 acts as a select-all switch: it sets every category and
                // subcategory, then rebinds every row.
                if (item.id!=null&& item.id!! ==1){
                    allCategories!!.data!!.forEach {
                        it.isFavorite=checkState
                        it.childrens?.forEach {sub->
                            sub.isFavorite=checkState
                        }
                    }
                    adapter.notifyItemRangeChanged(0,adapter.size())
                }else{
                    itemViewHolder.view.findViewById<CheckBox>(R.id.itemCheckBox).isChecked=checkState

                    if (!isChecked){
                        // A card becoming checked gets its overlay faded to 0.3; unchecking fades
                        // it back to 0.
                        itemViewHolder.view.findViewById<View>(R.id.overlayView).animate().alpha(0.3f)
                    }else{
                        itemViewHolder.view.findViewById<View>(R.id.overlayView).animate().alpha(0f)
                    }

                    // A card that has a childrens list applies the same state to every card in its
                    // row.
                    if (item.childrens != null) {



                    val songArrayAdapter= ((row as ListRow).adapter as ArrayObjectAdapter)
                    for ( i in 0 until songArrayAdapter.size()){
                        val track=songArrayAdapter.get(i) as Category
                        track.isFavorite=checkState
                    }
                    songArrayAdapter.notifyItemRangeChanged(0,songArrayAdapter.size())

                    }else{
                        // Otherwise the row's first card, the category-wide entry, has its flag
                        // cleared and the clicked card takes the new state.
                        val songArrayAdapter= ((row as ListRow).adapter as ArrayObjectAdapter)
                        val track=songArrayAdapter.get(0) as Category
                        track.isFavorite=false
                        item.isFavorite=checkState
                        songArrayAdapter.notifyItemRangeChanged(0,1)

                    }
                    // In both cases the first card of the first row is then unflagged, and only
                    // that row is rebound.
                    val songArrayAdapter= (adapter.get(0) as ListRow).adapter
                    val track=songArrayAdapter.get(0) as Category
                    track.isFavorite=false
                    adapter.notifyItemRangeChanged(0,1)

                }
            }catch (_:Exception){

            }
        }
    }

    private inner class ItemViewSelectedListener : OnItemViewSelectedListener {
        /**
         * Selection triggers no action.
         */
        override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder, row: Row) {

        }
    }
}
