/*
 * Holds the single text view of one article text row, looked up once per holder.
 */
package se.soltavex.features.article.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R

class ArticleTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val text: TextView = itemView.findViewById(R.id.textView)
}
