/*
 * Shows an article slideshow as one tappable preview image in a RecyclerView list.
 * onCreateViewHolder inflates the slideshow layout into an ArticleSlideshowHolder.
 * onBindViewHolder casts the item and holder and hands them to bindSlideshow. That method sets the
 * padding, loads the first image and opens the full slideshow when the item is tapped.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import coil3.compose.AsyncImage

import se.soltavex.R
import se.soltavex.features.article.SlideshowActivity
import se.soltavex.features.article.VMArticleSlideshow
import se.soltavex.features.article.holders.ArticleSlideshowHolder
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.util.gfxIdToUrl
import se.soltavex.views.VMAdapterDelegate

class ArticleSlideshowDelegate(val activity: Activity) :
    VMAdapterDelegate() {
    val TAG = "se.soltavex.features.article.delegates.ArticleSlideshowDelegate"

    override fun isForViewType(items: List<VMItem>, position: Int) = items[position] is VMArticleSlideshow

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.article_slideshow_view, parent, false)
        return ArticleSlideshowHolder(view)
    }

    override fun onBindViewHolder(
        items: List<VMItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        val item = items[position]
        item as VMArticleSlideshow
        holder as ArticleSlideshowHolder
        bindSlideshow(item, holder)
    }

    /**
     * Padding is only set when spacingInformation is present; otherwise the view's current padding
     * is left as it is.
     */
    private fun bindSlideshow(
        model: VMArticleSlideshow,
        holder: ArticleSlideshowHolder
    ) {
        val itemView = holder.itemView
        model.spacingInformation?.let {
            // Left padding also includes the extra indent of the item's group
            itemView.setPadding(
                model.groupInformation.itemViewAdditionalGroupPaddingLeft + it.leftPadding,
                it.topPadding,
                it.rightPadding,
                it.bottomPadding,
            )
        }
        // imageView hosts Compose content, and Coil's AsyncImage loads only the first image, from
        // the URL that gfxIdToUrl builds out of its id.
        holder.imageView.setContent {
            AsyncImage(
                model = gfxIdToUrl(model.firstImageId),
                contentDescription = null
            )
        }
        // The listener is on the whole item view and passes the full slideshowImages list to
        // SlideshowActivity, not just the preview image.
        holder.itemView.setOnClickListener {
            SlideshowActivity.open(activity, model.slideshowImages)
        }
    }
}
