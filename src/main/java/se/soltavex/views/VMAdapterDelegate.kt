/*
 * Binds VMItem lists into RecyclerView rows and renders each item with Jetpack Compose. The
 * adapter calls onCreateViewHolder to wrap a new ComposeView in a ComposeViewHolder. It then calls
 * onBindViewHolder, which records the item in vm, links the item to its list and has the holder
 * set Content as the view's composition. Subclasses supply Content and isForViewType, and
 * scrollToNthItemOfType smoothly scrolls the enclosing list to an item of a given class.
 */
package se.soltavex.views

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.soltavex.App
import se.soltavex.R
import se.soltavex.configuration.Configuration
import se.soltavex.events.EventTracker
import se.soltavex.features.newsfeed.VMItem

abstract class VMAdapterDelegate : AdapterDelegate<List<VMItem>>(), KoinComponent, VMItem.Widget {

  /**
   * Holds only the most recently bound item and is shared by every row this delegate binds; it is
   * null when the last bound position was out of range.
   */
  var vm: VMItem? = null
  protected val eventTracker: EventTracker by inject()
  protected val configuration: Configuration = App.configuration

  override fun onBindViewHolder(
    items: List<VMItem>,
    position: Int,
    holder: RecyclerView.ViewHolder,
    payloads: MutableList<Any>
  ) {
    // An out-of-range position yields null, so nothing is bound and vm is cleared.
    val item = items.getOrNull(position)
    vm = item
    item?.also {
      it.parentVMList = items
      when (holder) {
        is ComposeViewHolder -> {
          holder.bind(it)
          holder.itemView.setTag(it::class.java.simpleName)
        }
      }
    }
  }

  fun <T> scrollToNthItemOfType(
    items: List<VMItem>,
    itemView: View,
    type: Class<T>,
    nth: Int
  ) {
    items.withIndex()
      .filter { type.isInstance(it.value) }
      .map { it.index }
      .let { indices ->
        val smoothScroller:LinearSmoothScroller = object : LinearSmoothScroller(itemView.context){
          override fun getVerticalSnapPreference(): Int {
            // Aligns the target's top edge with the top of the list.
            return SNAP_TO_START
          }
        }
        // For items [A, B, A] with type A, indices are [0, 2]; nth 1 targets position 2, while nth
        // 5 falls back to position 0.
        smoothScroller.targetPosition = indices.getOrElse(nth) { 0 }
        (itemView.parent as? RecyclerView)?.let { recyclerView ->
          (recyclerView.layoutManager as LinearLayoutManager?)?.startSmoothScroll(smoothScroller)
        }
      }
  }

  inner class ComposeViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ComposeView(parent.context)){

    fun bind(vm: VMItem){
      itemView.setTag(R.id.vm, vm)
      Log.d("stuff", "COMPOSE BIND: ${vm::class.java}")
      (itemView as ComposeView).setContent { Content(vm, Modifier) }
    }

  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return when{
      else -> ComposeViewHolder(parent)
    }
  }

  open class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

  @Composable override fun Shimmer(item: VMItem, modifier: Modifier) = super.Shimmer(item, modifier)

  // Renders nothing by default; subclasses provide the item's content.
  @Composable override fun Content(vm: VMItem, modifier: Modifier) {
  }

  /**
   * Returns false, so this delegate handles no position unless a subclass overrides it.
   */
  override fun isForViewType(items: List<VMItem>, position: Int): Boolean = false
}
