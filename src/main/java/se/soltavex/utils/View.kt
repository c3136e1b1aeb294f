/*
 * Extension helpers for views: changing visibility, attaching a multi-tap shortcut that starts an
 * activity, and scaling touch slop. The ViewPager2 variant reaches its private RecyclerView by
 * reflection and passes it to the RecyclerView variant, which rewrites a private field.
 */
package se.soltavex.utils

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import se.soltavex.App

/**
 * When gone is true (the default) the view becomes GONE and gives up its layout space; when false
 * it becomes INVISIBLE and keeps its space.
 */
fun View.hide(gone: Boolean = true) {
    if (visibility != View.GONE || visibility != View.INVISIBLE) {
        visibility = if (gone) View.GONE else View.INVISIBLE
    }
}

fun View.show() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun View.invisible() {
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

fun View.launchActivityAfterFourTapsOnlyProd(activity: Class<*>) {
    if (!App.isProductionVersion()) {
        // The detector is attached only when App.isProductionVersion() returns false. The callback
        // acts only on a successful run of four or more taps.
        MultiTapDetector(this) { numberOfTaps, successful ->
            if (successful && numberOfTaps >= 4) {
                context.startActivity(Intent(context, activity).apply {
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so the started
                    // activity becomes its root.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                })
            }
        }
    }
}

// Scales the touch slop of the pager's internal RecyclerView through reflection
fun ViewPager2.updateTouchSlopByFactor(factor: Float) {
    // This is a private field, so isAccessible has to be set before get is called.
    val recyclerView = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    recyclerView.isAccessible = true
    val recyclerViewInstance = recyclerView.get(this)
    (recyclerViewInstance as RecyclerView).updateTouchSlopByFactor(factor)
}

fun RecyclerView.updateTouchSlopByFactor(factor: Float) {
    val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlop.isAccessible = true
    val currentTouchSlop = touchSlop[this]
    // The result is truncated toward zero: a slop of 16 with factor 1.5f becomes 24, and 15 with
    // 0.5f becomes 7. Each call scales the current value, so repeated calls compound.
    touchSlop.set(this, (currentTouchSlop as Int).times(factor).toInt())
}
