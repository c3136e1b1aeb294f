/*
 * Holds the map view of one article map row, looked up once when the holder is created.
 */
package se.soltavex.features.article.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R
import se.soltavex.views.CustomMapView

class ArticleMapHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val mapView: CustomMapView = itemView.findViewById(R.id.mapView)
}
