/*
 * Launches OmniActivity under TestApp and checks what the Compose screens show against the test
 * server's data: the Home feed, two deep links and the full top feed with paging. Views are
 * launched with ActivityScenario and read through an empty compose rule. Deep-link tests first
 * launch and close one scenario so the session start has passed before the link's intent arrives.
 */
package se.soltavex

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.soltavex.features.navigation.OmniActivity

/**
 * The app starts on the Home feed from the server; a deep link opens an article or a topic.
 * The Home "Topp" feed shows the server's teasers in its order and loads the next page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AppStartTest {
    /**
     * An empty compose rule launches nothing itself; it only reads the semantics trees of the
     * activities started through ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startShowsHomeFeedFromServer() {
        ActivityScenario.launch(OmniActivity::class.java).use {
            compose.waitForText("Stormen Greta drar in över västkusten")
        }
    }

    /** Opens [url] as a link from outside the app and waits for [text]. */
    private fun openLink(url: String, text: String) {
        // A new session returns the app to Home; the link comes once that has passed.
        ActivityScenario.launch(OmniActivity::class.java).use { TestApp.awaitSessionStart() }
        // The intent names OmniActivity explicitly, so this activity receives the link.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .setClass(ApplicationProvider.getApplicationContext(), OmniActivity::class.java)
        ActivityScenario.launch<OmniActivity>(link).use {
            compose.waitForText(text)
        }
    }

    /**
     * An /a/ link with an article id opens that article, recognised by a phrase from its text.
     */
    @Test
    fun articleDeepLinkOpensArticle() = openLink("https://newsapp.example/a/a1002", "Priserna på bostadsrätter steg")

    /** A topic link's source the app does not know (one a web page added) falls back to the topic's own. */
    @Test
    fun topicDeepLinkWithAnUnknownSourceOpensTopic() =
        openLink("https://newsapp.example/t/t-klimat?title=Klimat&source=twitter", "Klimatmötet enades")

    @Test
    fun topFeedShowsServerOrderAndLoadsNextPage() {
        // Every page of the top list as the server orders it (the app asks for 10 a page).
        val expected = Json.parseToJsonElement(URL("${TestApp.base}/v2/articles?sort=newsmix&limit=100").readText())
            .jsonObject.getValue("articles").jsonArray
            .map { it.jsonObject.getValue("article").jsonObject.getValue("title").jsonObject.getValue("value").jsonPrimitive.content }
        ActivityScenario.launch(OmniActivity::class.java).use {
            compose.waitForText(expected.first())
            // The feed is the node that both scrolls to an index and has a vertical scroll range.
            val list = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            // CollectionInfo.rowCount is the number of items the list currently holds; it grows
            // when a next page loads.
            fun itemCount() = list.fetchSemanticsNode().config[SemanticsProperties.CollectionInfo].rowCount
            val seen = mutableListOf<String>()
            var index = 0
            while (seen.size < expected.size) {
                // At the end of the list only a next page can bring the missing teasers.
                if (index >= itemCount()) compose.waitUntil(30_000) { itemCount() > index }
                list.performScrollToIndex(index++)
                // Items composed ahead of the list's view are not placed: they lie above its top.
                val listTop = list.fetchSemanticsNode().boundsInRoot.top
                // Each on-screen text is mapped to the first expected title it contains. Titles
                // are taken top to bottom and appended only if new, so seen grows in display
                // order.
                seen += compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
                    .filter { it.boundsInRoot.top >= listTop }
                    .sortedBy { it.boundsInRoot.top }
                    .flatMap { node -> node.config[SemanticsProperties.Text].mapNotNull { text -> expected.firstOrNull { it in text.text } } }
                    .filter { it !in seen }
                    .distinct()
            }
            // Equality of the lists requires both the same titles and the server's order.
            assertEquals(expected, seen)
        }
    }
}
