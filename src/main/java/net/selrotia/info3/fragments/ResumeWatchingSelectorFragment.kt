/*
 * Lets the user choose where the news feed starts, either at the last accessed item or at today,
 * and whether to remember that choice. onCreateView navigates away at once and then inflates the
 * layout, and onViewCreated wires the controls. Each button stores its choice under the encrypted
 * key newsDate and then leaves by the same route onCreateView uses. On mobile, when fromInside is
 * set, it goes back through the parent MainNewsMobileFragment; otherwise it calls redirectToNews
 * with profile.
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
import net.selrotia.info3.databinding.FragmentResumeWatchingSelectorBinding
import net.selrotia.info3.fragments.mobile.MainNewsMobileFragment
import net.selrotia.info3.utils.ChangeStatusBarColor
import net.selrotia.info3.utils.readEncryptedValue
import net.selrotia.info3.utils.saveEncryptedValue

/**
 * profile is only passed on to redirectToNews; fromInside matters only on mobile, where the parent
 * fragment, which must be a MainNewsMobileFragment, handles leaving.
 */
class ResumeWatchingSelectorFragment(var profile: Profile, val fromInside: Boolean): Fragment() {

    private lateinit var binding: FragmentResumeWatchingSelectorBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Leaves this screen right away, going back or on to the news
        if(!MainActivity.isTV() && fromInside) {
            (parentFragment as MainNewsMobileFragment).onBackPressed()
        } else {
            (activity as MainActivity).redirectToNews(profile)
        }

        if(!MainActivity.isTV()) {
            ChangeStatusBarColor(requireActivity(), ContextCompat.getColor(requireContext(), R.color.status_color))
        }

        binding = FragmentResumeWatchingSelectorBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The box starts ticked whenever a choice was saved, since pressing a button with the box
        // unticked stores an empty value.
        binding.checkBox.isChecked = readEncryptedValue("newsDate") != ""

        if(MainActivity.isTV())
            // Only on TV does the checkbox grow by 5% while focused and shrink back to full size
            // when focus leaves.
            binding.checkBox.setOnFocusChangeListener { _, focused ->
                if(focused) {
                    binding.checkBox.scaleX = 1.05f
                    binding.checkBox.scaleY = 1.05f
                } else {
                    binding.checkBox.scaleX = 1f
                    binding.checkBox.scaleY = 1f
                }
            }

        // A focused button shows black text and an unfocused one white text, on TV and mobile
        // alike.
        binding.lastAccessedBtn.setOnFocusChangeListener { view, focused ->
            if(focused) {
                binding.lastAccessedBtn.setTextColor(ContextCompat.getColor(view.context, android.R.color.black))
            } else {
                binding.lastAccessedBtn.setTextColor(ContextCompat.getColor(view.context, android.R.color.white))
            }
        }

        binding.todayBtn.setOnFocusChangeListener { view, focused ->
            if(focused) {
                binding.todayBtn.setTextColor(ContextCompat.getColor(view.context, android.R.color.black))
            } else {
                binding.todayBtn.setTextColor(ContextCompat.getColor(view.context, android.R.color.white))
            }
        }

        // With the box unticked, any earlier choice is overwritten with an empty value, so the
        // checkbox starts unticked next time.
        binding.lastAccessedBtn.setOnClickListener {
            if(binding.checkBox.isChecked) {
                saveEncryptedValue("newsDate", "last")
            } else {
                saveEncryptedValue("newsDate", "")
            }
            if(!MainActivity.isTV() && fromInside) {
                (parentFragment as MainNewsMobileFragment).onBackPressed()
            } else {
                (activity as MainActivity).redirectToNews(profile)
            }
        }

        binding.todayBtn.setOnClickListener {
            if(binding.checkBox.isChecked) {
                saveEncryptedValue("newsDate", "today")
            } else {
                saveEncryptedValue("newsDate", "")
            }
            if(!MainActivity.isTV() && fromInside) {
                (parentFragment as MainNewsMobileFragment).onBackPressed()
            } else {
                (activity as MainActivity).redirectToNews(profile)
            }
        }

        // Focus starts on the last accessed button, giving a D-pad a defined first target.
        binding.lastAccessedBtn.requestFocus()
    }

    override fun onResume() {
        super.onResume()
    }

}
