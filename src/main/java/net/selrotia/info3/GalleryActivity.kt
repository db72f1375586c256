/*
 * Shows a swipeable image gallery whose tab strip follows the current page. Everything comes from
 * the launching intent: the "imageApi" string, the "images" list and a starting "index". These go
 * to GalleryAdapter and the tab layout. The screen is locked to portrait, and the adapter is
 * refreshed after configuration changes.
 */
package net.selrotia.info3

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import net.selrotia.info3.adapter.GalleryAdapter
import net.selrotia.info3.bean.ArticleImages
import net.selrotia.info3.databinding.ActivityGalleryBinding
import net.selrotia.info3.utils.MyExceptionHandler

class GalleryActivity : Activity() {

    private lateinit var binding: ActivityGalleryBinding

    var imageApi = ""
    var recyclerView: RecyclerView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        setTheme(R.style.MyTheme)
        resources.getBoolean(R.bool.isTablet)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        super.onCreate(savedInstanceState)
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Thread.setDefaultUncaughtExceptionHandler(
            MyExceptionHandler(
                this
            )
        )

        // The !! throws if the caller leaves out "imageApi", so every launcher must supply it.
        imageApi = intent.getStringExtra("imageApi")!!

        // "images" must hold an ArrayList of ArticleImages; a missing or differently typed extra
        // makes this cast throw.
        val articlesArr = intent.getSerializableExtra("images") as ArrayList<ArticleImages>
        // With a single image, a tab strip would have nothing to switch between, so it is hidden.
        if (articlesArr.size < 2) {
            binding.tabLayout.visibility = View.GONE
        }
        // With no "index" extra the gallery starts at the first image (0).
        val index = intent.getIntExtra("index", 0)

        binding.recyclerView.adapter = GalleryAdapter(this, articlesArr, imageApi)

        // The mediator creates one tab per adapter item and keeps the selected tab and the page in
        // step; the empty lambda leaves the tabs unlabeled.
        TabLayoutMediator(binding.tabLayout, binding.recyclerView) { tab, position -> }.attach()

        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(index));
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The !! relies on onCreate having set the adapter; rebinding every item lets pages redraw
        // for the new configuration.
        binding.recyclerView.adapter!!.notifyDataSetChanged()

    }


}
