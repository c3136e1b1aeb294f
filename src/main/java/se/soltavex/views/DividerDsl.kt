/*
 * Builder helpers that attach a DividerItemDecoration to a RecyclerView and register the article
 * separator rule on it.
 */
package se.soltavex.views

import androidx.recyclerview.widget.RecyclerView
import se.soltavex.configuration.Configuration

fun RecyclerView.withDivider(init: DividerItemDecoration.() -> Unit) {
  val decoration = DividerItemDecoration(context)
  this.addItemDecoration(decoration)
  // The delegate list is read on every draw, so rules added here after attaching still apply.
  decoration.init()
}

fun DividerItemDecoration.articleDetailSeparator(
    sponsored: Boolean,
    configuration: Configuration) {
    this.delegates.add(ArticleSeparatorDecoratorDelegate(
        this.context,
        sponsored,
        configuration
    ))
}
