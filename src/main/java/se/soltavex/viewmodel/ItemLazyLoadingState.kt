/*
 * Pairs an id and an item state with a list of items, empty by default.
 */
package se.soltavex.viewmodel

@Deprecated("Prevent usage of this base class by default - use LazyColum or LazyRow directly instead")
data class ItemLazyLoadingState<T>(
  val id: String, val state: ItemState, val item: List<T> = listOf())
