/*
 * The quick/full choice inside the TV settings tab, QuickFullSelectorFragment's settings
 * counterpart: quick stores "s" and full stores "l" under "newsLenght" when the checkbox is
 * ticked, otherwise it empties that key and keeps the choice under "newsLenghtNotSaved". Then it
 * goes back through NewsFragment.
 */
package net.selrotia.info3.fragments.tv

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import net.selrotia.info3.bean.Profile
import net.selrotia.info3.databinding.FragmentQuickFullSelectorBinding
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedValue

class QuickFullSettingsFragment(val profile: Profile) : Fragment() {

    private lateinit var binding: FragmentQuickFullSelectorBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentQuickFullSelectorBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opaque like the TV window, so the settings list under it does not show through.
        view.setBackgroundColor(Color.BLACK)

        binding.checkBox.isChecked = readEncryptedValue("newsLenght") != ""

        // Focus stands in for touch feedback, as in the selector.
        binding.checkBox.setOnFocusChangeListener { _, hasFocus ->
            binding.checkBox.scaleX = if (hasFocus) 1.05f else 1.0f
            binding.checkBox.scaleY = if (hasFocus) 1.05f else 1.0f
        }
        binding.quick.setOnFocusChangeListener { v, hasFocus ->
            binding.quickText.setTextColor(ContextCompat.getColor(v.context,
                if (hasFocus) android.R.color.white else android.R.color.black))
        }
        binding.full.setOnFocusChangeListener { v, hasFocus ->
            binding.fullText.setTextColor(ContextCompat.getColor(v.context,
                if (hasFocus) android.R.color.white else android.R.color.black))
        }

        binding.quick.setOnClickListener { save("s") }
        binding.full.setOnClickListener { save("l") }

        binding.quick.requestFocus()
    }

    private fun save(newsLength: String) {
        if (binding.checkBox.isChecked) {
            saveEncryptedValue("newsLenght", newsLength)
        } else {
            saveEncryptedValue("newsLenght", "")
            saveEncryptedValue("newsLenghtNotSaved", newsLength)
        }
        (parentFragment as NewsFragment).onBackPressed()
    }
}
