/*
 * Starts the app against the local test server and waits for the first teaser the server lists for
 * sort=newsmix. It then prints every text node on screen and saves a PNG of the root to
 * target/start-screen.png. NATIVE graphics mode makes Robolectric render real pixels, which the
 * screenshot needs.
 */
package se.soltavex

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.soltavex.features.navigation.OmniActivity

/**
 * The start command (README "Start"): the app on the local server under Robolectric. Launches
 * OmniActivity, waits for the Home feed's first teaser, prints the texts of the first screen and
 * writes its screenshot to target/start-screen.png. Not a test (the name keeps `mvn test` off it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // Without a limit parameter, the first article of the newsmix list is the one Home is
        // expected to show first.
        val firstTitle = Json.parseToJsonElement(URL("${TestApp.base}/v2/articles?sort=newsmix").readText())
            .jsonObject.getValue("articles").jsonArray.first()
            .jsonObject.getValue("article").jsonObject.getValue("title").jsonObject.getValue("value").jsonPrimitive.content
        ActivityScenario.launch(OmniActivity::class.java).use {
            // Polls for up to 30 seconds until a node's text contains that title.
            compose.waitUntil(30_000) { compose.onAllNodesWithText(firstTitle, substring = true).fetchSemanticsNodes().isNotEmpty() }
            // A node can hold several text entries; each one is printed on its own line.
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
                .flatMap { it.config[SemanticsProperties.Text] }
                .forEach { println(it.text) }
            // The relative path resolves against the working directory the run starts in.
            val screenshot = File("target/start-screen.png")
            screenshot.outputStream().use {
                // PNG is lossless, so the quality argument of 100 is ignored.
                compose.onAllNodes(isRoot()).onFirst().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            println("Screenshot: ${screenshot.absolutePath}")
        }
    }
}
