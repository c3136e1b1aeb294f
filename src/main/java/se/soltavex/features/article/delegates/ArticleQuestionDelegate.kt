/*
 * Shows article question items in a RecyclerView with buttons that jump to the previous or next
 * question. isForViewType claims only VMArticleQuestion items, and onCreateViewHolder inflates the
 * question layout into an ArticleQuestionHolder. onBindViewHolder then sets the text and shows,
 * colours and wires each button from the item's position. Navigation assumes questionNumber counts
 * from zero among the question items and that totalNumberOfQuestions is their count, because
 * RecyclerViewNavigator is asked for the nth VMArticleQuestion.
 */
package se.soltavex.features.article.delegates

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton

import se.soltavex.R
import se.soltavex.features.article.RecyclerViewNavigator
import se.soltavex.features.article.VMArticleQuestion
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.utils.getColor
import se.soltavex.utils.hide
import se.soltavex.utils.setHyphenation
import se.soltavex.utils.show
import se.soltavex.utils.tintDrawable
import se.soltavex.views.VMAdapterDelegate

class ArticleQuestionDelegate(val activity: Activity, val recyclerViewNavigator: RecyclerViewNavigator) :
    VMAdapterDelegate() {
    override fun isForViewType(items: List<VMItem>, position: Int) = items[position] is VMArticleQuestion

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = activity.layoutInflater.inflate(R.layout.article_question_view, parent, false)
        return ArticleQuestionHolder(view)
    }

    override fun onBindViewHolder(
        items: List<VMItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        val item = items[position]
        // These casts throw ClassCastException if an item or holder other than this delegate's own
        // reaches here.
        item as VMArticleQuestion
        // The colour comes from the item's decoration, with R.color.primary passed as the second
        // argument, and styles both buttons.
        val color = activity.getColor(item.decoration, R.color.primary)
        holder as ArticleQuestionHolder
        holder.questionText.setHyphenation().text = item.text

        val nextQuestion = holder.nextQuestion
        // Next is shown for every question except the last; with 3 questions, numbers 0 and 1 show
        // it and 2 hides it.
        if (item.questionNumber < item.totalNumberOfQuestions - 1) {
            nextQuestion.show()
            nextQuestion.tintDrawable(color)
            nextQuestion.strokeColor = ColorStateList.valueOf(color)
            nextQuestion.strokeWidth = 4
            nextQuestion.rippleColor = ColorStateList.valueOf(color)
            nextQuestion.setTextColor(color)
            nextQuestion.setOnClickListener {
                // The listener captures the item bound now, so rebinding a recycled holder
                // replaces it with the new target.
                recyclerViewNavigator.scrollToNthItemOfType(VMArticleQuestion::class.java, item.questionNumber + 1)
            }
        } else {
            // Hiding is needed because holders are reused, and a holder that last showed a middle
            // question would otherwise keep a visible button.
            nextQuestion.hide()
        }

        val previousQuestion = holder.previousQuestion
        // Only the first question, number 0, has no previous button.
        if (item.questionNumber > 0) {
            previousQuestion.show()
            previousQuestion.tintDrawable(color)
            previousQuestion.rippleColor = ColorStateList.valueOf(color)
            previousQuestion.setTextColor(color)
            previousQuestion.setOnClickListener {
                recyclerViewNavigator.scrollToNthItemOfType(VMArticleQuestion::class.java, item.questionNumber - 1)
            }
        } else {
            previousQuestion.hide()
        }
    }

    /**
     * Looks up the three child views once per inflated view, so binds do not repeat findViewById.
     */
    class ArticleQuestionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val questionText: TextView = view.findViewById(R.id.questionText)
        val previousQuestion: MaterialButton = view.findViewById(R.id.previousQuestion)
        val nextQuestion: MaterialButton = view.findViewById(R.id.nextQuestion)
    }
}
