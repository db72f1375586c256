/*
 * Shows news articles two per page in a FlipView, optionally opening at the page that holds a
 * given article id. onViewCreated reads the stored news length into videoType and then calls
 * loadNews. loadNews builds the pages through loadHeadline and attaches a scroll listener. That
 * listener shows the activity's header menu on the first page and hides it elsewhere. The adapter
 * also receives the parent fragment, which must be a NewsMobileFragment.
 */
package net.selrotia.info3.fragments.mobile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import net.selrotia.info3.R
import net.selrotia.info3.adapter.HeadlineAdapter
import net.selrotia.info3.bean.Article
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentNewsHeadlineBinding
import net.selrotia.info3.flipview.FlipView
import net.selrotia.info3.utils.IOnBackPressed
import net.selrotia.info3.utils.readEncryptedValue
import java.util.Locale

/**
 * Data arrives through constructor parameters rather than an argument bundle. An articleId of 0
 * means no target page.
 */
class HeadlinesNewsMobileFragment(
    val profile: Profile,
    val allNewsArrayList: ArrayList<Article>?,
    var articleId: Int,
) : Fragment(), IOnBackPressed {
    private lateinit var binding: FragmentNewsHeadlineBinding
    private var adapter: HeadlineAdapter? = null
    var videoType = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNewsHeadlineBinding.inflate(layoutInflater)
        return  binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the "newsLenghtNotSaved" value when "newsLenght" is empty, and upper-cases
        // either one with the default locale.
        val newsLength = readEncryptedValue("newsLenght")
        videoType = if(newsLength != "")
            newsLength.uppercase(Locale.getDefault())
        else readEncryptedValue("newsLenghtNotSaved").uppercase(Locale.getDefault())

        loadNews()
    }

    /**
     * Each call adds another scroll listener to mainFlipView; none is removed here.
     */
    fun loadNews(){
        loadHeadline(allNewsArrayList)

        binding.mainFlipView.addOnScrollListener(object : FlipView.OnScrollListener {
            override fun onScrollStateChanged(flipView: FlipView, newState: Int) {
                // only react once scrolling has stopped
                if (newState == 0) {
                    // Back on the first page, the header is faded in and shown, and the current
                    // adapter is set on the view again.
                    if(binding.mainFlipView.position == 0){
                        requireActivity().findViewById<View>(R.id.headerMenu).animate().alpha(1f)
                        requireActivity().findViewById<View>(R.id.headerMenu).visibility = View.VISIBLE
                        binding.mainFlipView.adapter = adapter
                    }else{
                        requireActivity().findViewById<View>(R.id.headerMenu).animate().alpha(0f)
                        requireActivity().findViewById<View>(R.id.headerMenu).visibility = View.GONE
                    }
                }
            }
            override fun onScrolled(flipView: FlipView, dx: Int, dy: Int) {}
        })
    }

    fun loadHeadline(allNewsArrayList: ArrayList<Article>?) {
        // The previous adapter's list is emptied and notified before a new adapter replaces it.
        if(adapter != null){
            adapter!!.newsArrayList.clear()
            adapter!!.notifyDataSetChanged()
        }
        // Pairs consecutive articles into pages; for example, 5 articles give pages [0,1], [2,3]
        // and [4], and the last page holds one.
        val seperatedArticles = ArrayList<ArrayList<Article>>()
        val headlines = ArrayList<Article?>()

        var getPosition = 0
        // group articles in pairs and remember the page holding articleId
        for (i in allNewsArrayList!!.indices step 2) {
            val articleList = ArrayList<Article>()
            articleList.add(allNewsArrayList[i])
            var found = false
            // The search is skipped once getPosition is non-zero, so the first page found after
            // page 0 is kept. Example: if articleId matches article index 3, page 1 is recorded.
            if(articleId != 0 && getPosition == 0)
                found = allNewsArrayList[i].id != null && allNewsArrayList[i].id == articleId
            if(i + 1 < allNewsArrayList.size){
                articleList.add(allNewsArrayList[i + 1])
                if(articleId != 0 && getPosition == 0 && allNewsArrayList[i + 1].id != null && allNewsArrayList[i + 1].id == articleId)
                    found = true
            }
            if(found) getPosition = seperatedArticles.size
            seperatedArticles.add(articleList)
        }
        // The cast throws unless this fragment sits inside a NewsMobileFragment.
        adapter = HeadlineAdapter(requireActivity(), profile, seperatedArticles, parentFragment as NewsMobileFragment)
        binding.mainFlipView.setAdapter(adapter)
        if(articleId != 0){
            binding.mainFlipView.scrollToPosition(getPosition)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns false in every case.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
}
