/*
 * Common base of the TV screens that show grids and tabs (news, categories, countries, sources).
 */
package net.selrotia.info3.utils

import androidx.fragment.app.Fragment

open class BaseGridFragment : Fragment()
