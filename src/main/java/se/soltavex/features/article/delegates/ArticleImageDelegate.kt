/*
 * Compose delegate for article images. It draws VMArticleImage items with ArticleImageScreen and
 * opens a slideshow with a single image when one is tapped. The class is open, so subclasses can
 * extend it.
 */
package se.soltavex.features.article.delegates

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import se.soltavex.features.article.SlideImage
import se.soltavex.features.article.SlideshowActivity
import se.soltavex.features.article.VMArticleImage
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.VMAdapterDelegate

open class ArticleImageDelegate : VMAdapterDelegate() {

    override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
        return items[position] is VMArticleImage
    }

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        val context = LocalContext.current
        val article = vm as VMArticleImage
        // A tap does nothing when the image has no id. Otherwise the byline, id and text go into
        // one SlideImage.
        ArticleImageScreen(image = article, onClick = {
            if (article.imageId == null) return@ArticleImageScreen
            SlideshowActivity.openSingle(
                context, SlideImage(article.byline, article.imageId, article.text)
            )
        })
    }

}
