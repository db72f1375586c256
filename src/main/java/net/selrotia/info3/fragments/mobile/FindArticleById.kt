/*
 * Requests the fragment's article by articleId for the shared profile, with the fragment receiving
 * the result.
 */
package net.selrotia.info3.fragments.mobile

import net.selrotia.info3.utils.findById

// Loads the article shown by the fragment, with the fragment as callback.
fun NotificationMobileFragment.findArticleById() {
    // articleId must be set first; null throws.
    findById(
        requireActivity().baseContext,
        this,
        articleId!!,
        NotificationMobileFragment.profile.id
    )
}
