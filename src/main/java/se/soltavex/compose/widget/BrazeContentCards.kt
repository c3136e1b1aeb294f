/*
 * Renders in-app message cards from the Braze SDK in two app placements: a card shown before an
 * article's tags and a dismissible banner at the bottom of the start page. Each public entry point
 * reads the card wrapped in a VMBrazeCardContent, checks its CardType, casts it to the matching
 * Braze model and passes plain strings and callbacks to a private layout composable. Cards that
 * are missing required fields render nothing, and unsupported types are only logged. Clicks and
 * dismissals go back through the content object's onClick and dismiss. The banner's visibility
 * comes from the content's isVisible state, so toggling that state animates it in and out.
 */
package se.soltavex.compose.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.AsyncImage
import com.braze.enums.CardType
import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.getColors
import se.soltavex.compose.paddingArticle
import se.soltavex.compose.rippleClick
import se.soltavex.features.newsfeed.VMBrazeCardContent
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.features.newsfeed.VMItem
import timber.log.Timber

/**
 * Picks a layout from the card type: captioned-image cards use the centred captioned layout and
 * short-news cards the classic one. An early return inside a composable simply emits nothing, so a
 * card that fails its cast or lacks a domain (or a title for short news) leaves the placement
 * empty.
 */
@Composable
internal fun ArticleBeforeTagsCard(modifier: Modifier, content: VMBrazeCardContent) {
	when (content.card.cardType) {
		CardType.CAPTIONED_IMAGE -> {
			val card = (content.card as? CaptionedImageCard) ?: return
			val domain = card.domain ?: return
			ArticleBeforeTagsCaptionedCard(
				modifier = modifier,
				title = card.title,
				description = card.description,
				buttonText = domain,
				image = card.imageUrl,
				onClick = { content.onClick() },
			)
		}
		// Unlike the captioned branch, the title is nullable here and must be checked before use.
		CardType.SHORT_NEWS -> {
			val card = (content.card as? ShortNewsCard) ?: return
			val domain = card.domain ?: return
			val title = card.title ?: return
			ArticleBeforeTagsClassicCard(
				modifier = modifier,
				title = title,
				description = card.description,
				buttonText = domain,
				image = card.imageUrl,
				onClick = { content.onClick() },
			)
		}
		else -> {
			// Any other card type draws nothing; only a warning naming the target is logged.
			Timber.tag("HomeWidget").w("Card type not supported by this placement: ${content.target}")
		}
	}
}

/**
 * Only text-announcement cards are shown in this placement.
 */
@Composable
internal fun StartPageBottomCard(modifier: Modifier, content: VMBrazeCardContent) {
	when (content.card.cardType) {
		CardType.TEXT_ANNOUNCEMENT -> {
			val card = (content.card as? TextAnnouncementCard) ?: return
			// Reading isVisible.value during composition subscribes this composable to that state,
			// so each change recomposes and drives the AnimatedVisibility below.
			Timber.tag("HomeWidget").d("StartPageBottomCard - recomposition, isVisible: ${content.isVisible.value}")
			// The enter offset equals the content's own height, so the banner slides up from just
			// below its final position. The exit moves it its height plus 50 px, so a 200 px
			// banner ends 250 px down.
			AnimatedVisibility(
				visible = content.isVisible.value,
				modifier = modifier,
				enter = slideInVertically(initialOffsetY = { it }),
				exit = slideOutVertically(targetOffsetY = { it + 50 }) 
			) {
				// A missing title becomes an empty string. Description, domain and url stay
				// nullable, and StartPageBottomContent decides whether to show them.
				StartPageBottomContent(
					title = card.title.orEmpty(),
					description = card.description,
					buttonText = card.domain,
					link = card.url,
					onClick = { content.onClick() },
					onDismiss = { content.dismiss() }
				)
			}
		}
		else -> {
			Timber.tag("HomeWidget").w("Card type not supported by this placement: ${content.target}")
		}
	}
}

/**
 * The whole card and its button both call the same onClick, so a tap anywhere opens the card's
 * action.
 */
@Composable
private fun ArticleBeforeTagsCaptionedCard(
	modifier: Modifier,
	title: String,
	description: String,
	buttonText: String,
	image: String,
	onClick: () -> Unit,
) {
	val colors = getColors()
	// contentColor is the same as the container colour, so every Text here sets colors.text
	// explicitly to stay readable.
	Card(
		modifier = modifier.fillMaxWidth()
			.paddingArticle(horizontal = 16.dp)
			.clickable { onClick() },
		shape = RoundedCornerShape(4.dp),
		colors = CardDefaults.cardColors(
			containerColor = colors.canvasMessaging,
			contentColor = colors.canvasMessaging,
		),
		elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
	) {
		Column(
			modifier = modifier.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			// aspectRatio(2f) makes the image half as tall as it is wide; a 360dp-wide card gets a
			// 180dp-tall image.
			AsyncImage(
				model = image,
				contentDescription = null,
				modifier = Modifier.fillMaxWidth().aspectRatio(2f),
			)
			Spacer(modifier = Modifier.height(24.dp))
			Text(
				modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
				text = title,
				style = App.typography.messagingHeadingXL.copy(color = colors.text),
				textAlign = TextAlign.Center,
			)
			Spacer(modifier = Modifier.height(8.dp))
			Text(
				modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
				text = description,
				style = App.typography.messagingBodyBase.copy(color = colors.text),
				textAlign = TextAlign.Center,
			)
			Spacer(modifier = Modifier.height(24.dp))
			// The domain from the Braze card is shown as the button label.
			VMButton(
				text = buttonText,
				variant = ButtonVariant.Primary(true),
				size = ButtonSize.Large,
				onClick = { onClick() },
			).Widget(Modifier)
			
			Spacer(modifier = Modifier.height(24.dp))
		}
	}
}

/**
 * Draws the same visual layout as the captioned card. Text colour is passed as a separate argument
 * instead of being copied into the style.
 */
@Composable
private fun ArticleBeforeTagsClassicCard(
	modifier: Modifier,
	title: String,
	description: String,
	buttonText: String,
	image: String,
	onClick: () -> Unit,
) {
	val colors = getColors()
	Card(
		modifier = modifier.fillMaxWidth()
			.paddingArticle(horizontal = 16.dp)
			.clickable { onClick() },
		shape = RoundedCornerShape(4.dp),
		colors = CardDefaults.cardColors(
			containerColor = colors.canvasMessaging,
			contentColor = colors.canvasMessaging,
		),
		elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
	) {
		// The ConstraintLayout holds one Column that sets no constraints.
		ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
			Column(
				modifier = Modifier.fillMaxWidth(),
			) {
				AsyncImage(
					model = image,
					contentDescription = null,
					modifier = Modifier.fillMaxWidth().aspectRatio(2f),
				)
				Spacer(modifier = Modifier.height(24.dp))
				Text(
					modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
					text = title,
					color = colors.text,
					style = App.typography.messagingHeadingXL,
					textAlign = TextAlign.Center,
				)
				Spacer(modifier = Modifier.height(8.dp))
				Text(
					modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
					text = description,
					color = colors.text,
					style = App.typography.messagingBodyBase,
					textAlign = TextAlign.Center,
				)
				Spacer(modifier = Modifier.height(24.dp))
				// onClick is passed by reference here rather than wrapped in a lambda; either way
				// it is the same callback.
				VMButton(
					text = buttonText,
					variant = ButtonVariant.Primary(true),
					size = ButtonSize.Large,
					onClick = onClick,
				).Widget(Modifier)
				Spacer(modifier = Modifier.height(24.dp))
			}
			
		}
	}
}

/**
 * The whole banner is clickable through rippleClick. The close cross is layered in the same Box
 * and triggers onDismiss instead.
 */
@Composable
private fun StartPageBottomContent(
	title: String,
	description: String?,
	buttonText: String?,
	link: String?,
	onClick: () -> Unit,
	onDismiss: () -> Unit,
) {
	val colors = getColors()
	Box(	
		Modifier.fillMaxWidth()
			.wrapContentHeight()
			.background(colors.canvasMessaging)
			.rippleClick { onClick() },
	) {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.padding(horizontal = 16.dp, vertical = 24.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			// weight(1f) gives the text column whatever width remains after the 16dp spacer and
			// the optional button, so long titles wrap instead of pushing the button off screen.
			Column(
				modifier = Modifier.weight(1f),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start,
			) {
				Text(title, color = colors.text, style = App.typography.messagingHeadingLG)
				Spacer(modifier = Modifier.height(8.dp))
				// Empty or null descriptions are skipped along with their trailing 9dp spacer.
				if (!description.isNullOrEmpty()) {
					Text(description, color = colors.text, style = App.typography.messagingBodyBase)
					Spacer(modifier = Modifier.height(9.dp))
				}
			}
			Spacer(modifier = Modifier.width(16.dp))
			// The button appears only when both a label and a link are present. The link is used
			// only for this check; the click itself still goes to onClick.
			if (!buttonText.isNullOrEmpty() && !link.isNullOrEmpty()) {
				VMButton(
					text = buttonText,
					variant = ButtonVariant.Primary(true),
					size = ButtonSize.Small,
					onClick = { onClick() },
				).Widget(
					Modifier,
				)
			}
		}
		// offset(y = -20.dp) lifts the 40dp cross so half of it sits above the banner's top edge.
		// The 16dp end padding lines it up with the row's horizontal padding.
		CloseCross(
			modifier =
				Modifier
					.align(Alignment.TopEnd)
					.offset(y = -20.dp)
					.padding(end = 16.dp),
			onDismiss = onDismiss,
		)
	}
}

/**
 * requiredSize keeps the 40dp circle even if the parent offers less space. Clipping before
 * background and rippleClick keeps both the fill and the ripple inside the circle.
 */
@Composable
private fun CloseCross(
	modifier: Modifier,
	onDismiss: () -> Unit,
) {
	val colors = getColors()
	Column(
		modifier =
			modifier
				.requiredSize(40.dp)
				.clip(CircleShape)
				.background(colors.canvasMessaging)
				.rippleClick { onDismiss() },
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		// The 16dp icon is centred in the 40dp circle by the Column's arrangement and alignment,
		// and it uses colors.text for contrast.
		Icon(
			painter = painterResource(id = R.drawable.ic_close),
			contentDescription = null,
			modifier = Modifier.size(16.dp),
			tint = colors.text,
		)
	}
}

/**
 * Renders the start-page banner inside the app's preview setup and widget frame.
 */
@Preview
@Composable
private fun Preview_StartPageBottom_Core() = PreviewSetup {
	WidgetPreview(Modifier) {
		Column {
			Preview_BaseStartPageBottom()
		}
	}
}

/**
 * Renders the same banner content with the same setup as the preview above.
 */
@Preview
@Composable
private fun Preview_StartPageBottom_Core_Dark() = PreviewSetup {
	WidgetPreview(Modifier) {
		Column {
			Preview_BaseStartPageBottom()
		}
	}
}

/**
 * The 25dp padding leaves room above the banner for the close cross, which extends 20dp above the
 * box.
 */
@Composable
private fun Preview_BaseStartPageBottom() {
	Column(
		modifier = Modifier.padding(25.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		// A non-empty buttonText and link are both passed so the preview shows the button branch.
		StartPageBottomContent(
			title = "Få mer förklaring, fördjupning och uppläst material med Omni Mer",
			description = "Specialerbjudande: 2 månader för bara 2 kr!",
			buttonText = "Press Me",
			link = "httpslink",
			onClick = {},
			onDismiss = {},
		)
	}
}

/**
 * Renders both article placement layouts, one after the other, for preview.
 */
@Preview
@Composable
private fun Preview_ArticleBeforeTags_Core() = PreviewSetup {
	WidgetPreview(Modifier) {
		Preview_BaseArticleBeforeTags()
	}
}

/**
 * Uses the same setup and content as the article preview above.
 */
@Preview
@Composable
private fun Preview_ArticleBeforeTags_Core_Dark() = PreviewSetup {
	WidgetPreview(Modifier) {
		Preview_BaseArticleBeforeTags()
	}
}

/**
 * Calls the private layouts directly, bypassing the card-type dispatch and the Braze models.
 */
@Composable
private fun Preview_BaseArticleBeforeTags() {
	Column(
		modifier = Modifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		ArticleBeforeTagsClassicCard(
			modifier = Modifier,
			title = "Få mer förklaring, fördjupning och uppläst material med Omni Mer",
			description = "Specialerbjudande: 2 månader för bara 2 kr!",
			buttonText = "Bli medlem!",
			onClick = {},
			image = "",
		)
		ArticleBeforeTagsCaptionedCard(
			modifier = Modifier,
			title = "Få mer förklaring, fördjupning och uppläst material med Omni Mer",
			description = "Specialerbjudande: 2 månader för bara 2 kr!",
			buttonText = "Bli medlem!",
			onClick = {},
			image = "",
		)
	}
}
