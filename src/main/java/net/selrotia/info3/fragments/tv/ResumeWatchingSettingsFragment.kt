/*
 * The resume-watching choice inside the TV settings tab, ResumeWatchingSelectorFragment's settings
 * counterpart: "last accessed" stores "last" and "today" stores "today" under "newsDate" when the
 * checkbox is ticked, otherwise it empties that key. Then it goes back through NewsFragment.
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
import net.selrotia.info3.databinding.FragmentResumeWatchingSelectorBinding
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedValue

class ResumeWatchingSettingsFragment(val profile: Profile) : Fragment() {

    private lateinit var binding: FragmentResumeWatchingSelectorBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentResumeWatchingSelectorBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opaque like the TV window, so the settings list under it does not show through.
        view.setBackgroundColor(Color.BLACK)

        binding.checkBox.isChecked = readEncryptedValue("newsDate") != ""

        binding.checkBox.setOnFocusChangeListener { _, focused ->
            binding.checkBox.scaleX = if (focused) 1.05f else 1f
            binding.checkBox.scaleY = if (focused) 1.05f else 1f
        }
        binding.lastAccessedBtn.setOnFocusChangeListener { v, focused ->
            binding.lastAccessedBtn.setTextColor(ContextCompat.getColor(v.context,
                if (focused) android.R.color.black else android.R.color.white))
        }
        binding.todayBtn.setOnFocusChangeListener { v, focused ->
            binding.todayBtn.setTextColor(ContextCompat.getColor(v.context,
                if (focused) android.R.color.black else android.R.color.white))
        }

        binding.lastAccessedBtn.setOnClickListener { save("last") }
        binding.todayBtn.setOnClickListener { save("today") }

        binding.lastAccessedBtn.requestFocus()
    }

    private fun save(newsDate: String) {
        saveEncryptedValue("newsDate", if (binding.checkBox.isChecked) newsDate else "")
        (parentFragment as NewsFragment).onBackPressed()
    }
}
