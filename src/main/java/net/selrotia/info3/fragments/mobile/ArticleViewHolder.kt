/*
 * Holds the pager page that shows an article, for the handlers that re-render it.
 */
package net.selrotia.info3.fragments.mobile

import android.view.View

class ArticleViewHolder(val itemView: View)
