/*
 * Holds the views of one article image row, looking up a Compose view for the image, a caption
 * text and the frame around the image once per holder.
 */
package se.soltavex.features.article.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R

class ArticleImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val composeView: ComposeView = itemView.findViewById(R.id.composeTeaserImage)
  val caption: TextView = itemView.findViewById(R.id.caption)
  val imageFrame: FrameLayout = itemView.findViewById(R.id.imageFrame)
}
