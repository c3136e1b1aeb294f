/*
 * Holds the views of one article video row: a Compose view for the image, a caption text and the
 * frame with id imageFrame, exposed as videoHolder.
 */
package se.soltavex.features.article.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R

class ArticleVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val imageComposeView: ComposeView = itemView.findViewById(R.id.articleVideoComposeView)
  val caption: TextView = itemView.findViewById(R.id.caption)
  val videoHolder: FrameLayout = itemView.findViewById(R.id.imageFrame)
}
