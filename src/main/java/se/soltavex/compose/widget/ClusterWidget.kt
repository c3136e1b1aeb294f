/*
 * Renders a teaser cluster inside the parent ArticleWidget teaser, which it wraps with 2 dp of
 * vertical padding. The cluster's own layout replaces the teaser content. An optional padded
 * header comes first, then the cluster content joined with dividers by contentWithDividers, then
 * any footer items. Each part is drawn by calling Widget on its view model in turn.
 */
package se.soltavex.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import se.soltavex.R
import se.soltavex.features.newsfeed.VMIntro
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMOverline
import se.soltavex.features.newsfeed.VMTeaserCluster
import se.soltavex.features.newsfeed.VMTitle

object ClusterWidget : ArticleWidget() {

    @Composable
    override fun Teaser(vm: VMItem, modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
        super.Teaser(vm, modifier.padding(vertical = 2.dp)) {
            // The cast throws ClassCastException for any other VMItem type, so this widget can
            // only be given cluster items.
            val cluster = vm as VMTeaserCluster
            val concatenated = cluster.contentWithDividers(cluster)

            Column(modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

                // Header shows overline, title and intro in that fixed order
                cluster.header?.takeIf { it.isNotEmpty() }?.let { header ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp)
                            .padding(top = 24.dp)
                            .padding(bottom = 8.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start)
                    {
                        // This one modifier, with the small top margin from resources, is shared
                        // by all three header widgets.
                        val modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = dimensionResource(id = R.dimen.article_list_item_margin_small))
                        // firstOrNull means only the first overline is drawn, and a header without
                        // one simply skips it. The same holds for title and intro below.
                        header.firstOrNull { it is VMOverline }?.let {
                            with(it) { Widget(modifier) }
                        }
                        header.firstOrNull { it is VMTitle }?.let {
                            with(it) { Widget(modifier) }
                        }
                        header.firstOrNull { it is VMIntro }?.let {
                            with(it) { Widget(modifier) }
                        }
                    }
                }
            }

            // These items are drawn in list order after the header column, each with a bare
            // Modifier.
            concatenated.forEach { with (it) { Widget(Modifier) } }

            // A null footer draws nothing.
            cluster.footer?.forEach() {it.Widget(Modifier)  }
        }
    }

    /**
     * Returns false for every item.
     */
    override fun forceNoCardStyle(vm: VMItem): Boolean = false
}
