/*
 * Shows a feed item's origin byline: the widget object receives a generic VMItem and passes it to
 * the composable, which draws the item's rich text with its decoration in a full-width column
 * using the underline typography.
 */
package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMOriginByline
import se.soltavex.features.newsfeed.VMItem
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import se.soltavex.App
import se.soltavex.compose.RichText
import se.soltavex.compose.apply

object ArticleOriginBylineWidget : VMItem.Widget {
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast requires that this widget only ever receives VMOriginByline items, since any
        // other VMItem throws a ClassCastException here.
        ArticleOriginBylineContent(modifier, vm as VMOriginByline)
    }
}

@Composable fun ArticleOriginBylineContent(modifier: Modifier = Modifier, vm: VMOriginByline) {
    Column( modifier = modifier.fillMaxWidth().apply(vm),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        RichText( items = vm.textItems,
                  decoration = vm.decoration,
                  style = App.typography.underline,
                  textAlign = TextAlign.Center
        )
    }
}
