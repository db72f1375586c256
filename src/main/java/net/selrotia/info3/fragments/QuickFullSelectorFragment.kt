/*
 * Lets the user pick one of three news options (headline, full, quick) and stores the pick with
 * the encrypted value helpers. A checked checkbox saves the pick under "newsLenght"; a cleared one
 * empties that key and saves the pick only under "newsLenghtNotSaved". Each click handler writes
 * its code and then leaves the screen. On a non-TV device opened with fromInside, it asks the
 * parent MainNewsMobileFragment to go back; otherwise MainActivity either opens the
 * resume-watching selector or goes to the news, depending on "newsDate". On TV the views get focus
 * styling instead of the headline handler.
 */
package net.selrotia.info3.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import net.selrotia.info3.MainActivity
import net.selrotia.info3.R
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentQuickFullSelectorBinding
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedValue

/**
 * The profile is handed unchanged to MainActivity navigation, and fromInside picks the parent
 * back-press path on non-TV devices.
 */
class QuickFullSelectorFragment(var profile:Profile, val fromInside:Boolean):Fragment() {

    private lateinit var binding: FragmentQuickFullSelectorBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The status bar colour is only changed off TV.
        if(!MainActivity.isTV())
        requireActivity().ChangeStatusBarColor(
            ContextCompat.getColor(requireContext(), R.color.status_color)
        )

        binding = FragmentQuickFullSelectorBinding.inflate(layoutInflater)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The checkbox starts checked only when a non-empty value is stored under "newsLenght", so
        // a pick saved with the box checked shows as remembered.
        val home = readEncryptedValue("newsLenght") != ""

        binding.checkBox.isChecked = home

        if (MainActivity.isTV()) {

            // On TV, focus stands in for touch feedback: the checkbox grows by 5% while focused,
            // and each option's label turns white on focus and back to black when focus leaves.
            binding.checkBox.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.checkBox.scaleX = 1.05f
                    binding.checkBox.scaleY = 1.05f
                } else {
                    binding.checkBox.scaleX = 1.0f
                    binding.checkBox.scaleY = 1.0f
                }
            }

            binding.quick.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    binding.quickText.setTextColor(ContextCompat.getColor(v.context, android.R.color.white))
                } else {
                    binding.quickText.setTextColor(ContextCompat.getColor(v.context, android.R.color.black))
                }
            }

            binding.full.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    binding.fullText.setTextColor(ContextCompat.getColor(v.context, android.R.color.white))
                } else {
                    binding.fullText.setTextColor(ContextCompat.getColor(v.context, android.R.color.black))
                }
            }

        }
        else {
            // Only non-TV devices get this handler, so on TV the headline view has no click action
            // here. Checked stores "h" under "newsLenght"; unchecked clears that key and keeps "h"
            // only under "newsLenghtNotSaved".
            binding.headline!!.setOnClickListener({
                if (binding.checkBox.isChecked) {
                    saveEncryptedValue("newsLenght", "h")
                } else {
                    saveEncryptedValue("newsLenght", "")
                    saveEncryptedValue("newsLenghtNotSaved", "h")
                }

                // The cast expects this fragment to sit inside a MainNewsMobileFragment whenever
                // fromInside is true.
                if (!MainActivity.isTV() && fromInside) {
                    (parentFragment as MainNewsMobileFragment).onBackPressed()
                } else {
                    // An empty "newsDate" sends the user to the resume-watching selector first;
                    // any stored value goes straight to the news.
                    if (readEncryptedValue("newsDate") == "")
                        (activity as MainActivity).openResumeWatchingSelector(profile)
                    else
                        (activity as MainActivity).redirectToNews(profile)
                }
            })
        }

        // Follows the same save-then-navigate flow as the headline handler, with the code "l".
        binding.full.setOnClickListener({
            if(binding.checkBox.isChecked){
                saveEncryptedValue("newsLenght","l")
            }
            else{
                saveEncryptedValue("newsLenght","")
                saveEncryptedValue("newsLenghtNotSaved","l")
            }

            // The isTV test decides the branch here because this handler is also set on TV, where
            // it always takes the MainActivity path.
            if(!MainActivity.isTV() && fromInside){
                (parentFragment as MainNewsMobileFragment).onBackPressed()
            }
            else{
                if(readEncryptedValue("newsDate")=="")
                    (activity as MainActivity).openResumeWatchingSelector(profile)
                else
                    (activity as MainActivity).redirectToNews(profile)
            }
        })

        // Follows the same flow again, with the code "s".
        binding.quick.setOnClickListener({
            if(binding.checkBox.isChecked){
                saveEncryptedValue("newsLenght","s")
            }
            else{
                saveEncryptedValue("newsLenght","")
                saveEncryptedValue("newsLenghtNotSaved","s")
            }

            if(!MainActivity.isTV() && fromInside){
                (parentFragment as MainNewsMobileFragment).onBackPressed()
            }
            else{
                if(readEncryptedValue("newsDate")=="")
                    (activity as MainActivity).openResumeWatchingSelector(profile)
                else
                    (activity as MainActivity).redirectToNews(profile)
            }
        })


        // Quick takes the initial focus, so a TV remote starts on that option.
        binding.quick.requestFocus()
    }

    override fun onResume() {
        super.onResume()
    }


}
