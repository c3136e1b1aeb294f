/*
 * Renders a Compose preview of the top newsfeed from a bundled raw JSON content response. A shared
 * lenient Json instance decodes the resource once. Each item is wrapped with its index, and the
 * wrapped list becomes feed view models. Every view model is then linked to the full list with a
 * top-feed context and a mock view model, and the list is shown in a LazyColumn. Four preview
 * entry points draw the same feed in light and dark mode, two of them at a fixed 320x640 size.
 */
package se.soltavex.preview

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import se.soltavex.MockViewModel
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.features.newsfeed.NewsfeedType
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.toFeedVM
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.ActionsItem
import se.soltavex.sdk.api.data.ContentItem
import se.soltavex.sdk.api.data.ContentItemWrapper
import se.soltavex.sdk.api.data.ContentResponse
import se.soltavex.sdk.api.data.ContentResponseWrapper
import se.soltavex.sdk.api.data.FramedItem
import se.soltavex.sdk.api.data.ResourceItem
import se.soltavex.sdk.api.data.RichTextItem
import se.soltavex.sdk.api.data.Topic
import se.soltavex.sdk.api.data.UrlProperties

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
val JSON = Json {
    allowTrailingComma = true
    allowComments = true
    allowStructuredMapKeys = true
    allowSpecialFloatingPointValues = true
    // Extra fields in the JSON that the data classes do not declare are skipped instead of failing
    // the decode.
    ignoreUnknownKeys = true
    // A null or unrecognised enum value for a non-nullable property that has a default gets that
    // default instead of throwing.
    coerceInputValues = true
    // Missing nullable fields decode as null, and null properties are left out when encoding.
    explicitNulls = false
    encodeDefaults = true
    isLenient = true
    // Unrecognized polymorphic types fall back to their unknown/default variants
    serializersModule += SerializersModule {
        polymorphicDefaultDeserializer(ContentItem::class) { ContentItem.Unknown::class.serializer() }
        polymorphicDefaultDeserializer(UrlProperties::class) { UrlProperties.Unknown::class.serializer() }
        polymorphicDefaultDeserializer(ResourceItem::class) { ResourceItem.Unknown::class.serializer() }
        polymorphicDefaultDeserializer(RichTextItem::class) { RichTextItem.Unknown::class.serializer() }
        // Unlike the other types, Topic falls back to its Default variant rather than an Unknown
        // one.
        polymorphicDefaultDeserializer(Topic::class) { Topic.Default::class.serializer() }
        polymorphicDefaultDeserializer(ActionsItem::class) { ActionsItem.Unknown::class.serializer() }
    }
}

@Preview(
    name = "Box | Light",
    group = "Components",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    widthDp = 320,
    heightDp = 640,
)
@Composable
private fun Preview_Box_Core_Light() {
    PreviewSetup { Preview_Base_Feed() }
}

@Preview(
    name = "Box | Dark",
    group = "Components",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    widthDp = 320,
    heightDp = 640,
)
@Composable
private fun Preview_Box_Core_Dark() {
    PreviewSetup { Preview_Base_Feed() }
}

@Preview(
    name = "Box+Feed | Dark",
    group = "Components",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun Preview_Feed_Core_Dark() {
    PreviewSetup { Preview_Base_Feed() }
}

@Preview(
    name = "Box+Feed | Light",
    group = "Components",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Composable
private fun Preview_Feed_Core_Light() {
    PreviewSetup { Preview_Base_Feed() }
}

@Composable
private fun Preview_Base_Feed() {
    val context = LocalContext.current

    // remember has no keys, so the raw file is read and parsed only on the first composition. A
    // malformed file throws here and fails the preview.
    val contentResponse = remember {
        val resource = context.resources.openRawResource(R.raw.content_response)
        val content = resource.bufferedReader().readText()
        JSON.decodeFromString<ContentResponse>(string = content)
    }

    val content = contentResponse.copy(
        content = contentResponse.content
    )

    // The index is the position in the top-level list. For example, the third item gets index 2,
    // and its size comes from the item itself.
    val items = content.content.mapIndexed { index, item ->
        ContentItemWrapper(value = item, index = index, size = item.size)
    }

    val contentWrapper = ContentResponseWrapper(
        content = items,
        links = content.links
    )

    val vmItems =
        toFeedVM(response = contentWrapper.items, type = NewsfeedType.TOP)

    // setDOMTree runs on every view model before the LazyColumn draws them. Each one receives the
    // whole list as parentVMList and its own new MockViewModel. Because this is not remembered, it
    // repeats on each recomposition.
    vmItems.forEach { item ->
        item.setDOMTree(
            newsfeedContext = VMItem.VMNewsfeedContext(
                newsfeedType = NewsfeedType.TOP,
                source = Source.TOP,
                topTitle = "Toppnyheter",
            ),
            parentVMList = vmItems,
            viewModel = MockViewModel()
        )
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        content = { with(VMItem) { items(vmItems) } }
    )
}
