/*
 * Draws a full-screen overlay darkened to 70% black, with a centred card that holds a back arrow,
 * a title, a message and two accent buttons. It fades in and out over 200 ms as isVisible changes.
 * The scrim and the card each take clicks with no ripple: the scrim's click dismisses the dialog,
 * while the card's click does nothing, so taps inside the card never reach the scrim. The dialog
 * keeps no state of its own, so isVisible and isPremium come only from the caller, and each button
 * passes its tap straight to the caller's lambda.
 */
package com.dordavex.velnetec.presentation.player_composable.composables.dialogs

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordavex.velnetec.R

/**
 * Offers two ways to drop the ads: watch a rewarded ad, or pay. Premium users can't take the ad
 * again, so its button is disabled. A tap outside the card or on the arrow calls onNavigateBack.
 */
@Composable
fun RemoveAdsDialog(
    isPremium: Boolean,
    onWatchAdClick: () -> Unit,
    onRemoveWithPayClick: () -> Unit,
    onNavigateBack: () -> Unit,
    isVisible: Boolean
) {
    // When isVisible turns false, the content stays on screen until the 200 ms fade-out has
    // finished.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(animationSpec = tween(200)),
        exit = fadeOut(animationSpec = tween(200)),
    ) {
        // The remembered interaction source keeps one instance across recompositions, and the null
        // indication removes the ripple from the scrim.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.7f))
                .clickable(remember { MutableInteractionSource() }, null) { onNavigateBack() },
            contentAlignment = Alignment.Center
        ) {
            // The cap applies first, so the card takes 85% of min(screen, 420 dp). On a 360 dp
            // screen that is 306 dp, and on a 600 dp screen it is 85% of 420, which is 357 dp. The
            // empty clickable comes before the padding, so the whole card, padding included,
            // swallows taps that would otherwise dismiss the dialog.
            Column(
                modifier = Modifier
                    .widthIn(max = 420.dp)
                    .fillMaxWidth(0.85f)
                    .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
                    .clickable(remember { MutableInteractionSource() }, null) {}
                    .padding(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The arrow calls the same onNavigateBack as a tap on the scrim, and align(Start)
                // pulls it to the start edge even though the column centres its other children.
                IconButton(onClick = onNavigateBack, modifier = Modifier.align(Alignment.Start)) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = MaterialTheme.colorScheme.onBackground)
                }
                Text(
                    text = stringResource(id = R.string.remove_ads_title),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(id = R.string.remove_ads_message),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 15.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_light)),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(20.dp))
                // enabled = !isPremium greys this button out and ignores its taps for premium
                // users, while the pay button below has no such condition and stays enabled in
                // both cases.
                Button(
                    onClick = onWatchAdClick,
                    enabled = !isPremium,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.player_accent))
                ) {
                    Text(
                        text = stringResource(id = R.string.remove_ads_watch_ad),
                        color = Color.White,
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                Button(
                    onClick = onRemoveWithPayClick,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.player_accent))
                ) {
                    Text(
                        text = stringResource(id = R.string.remove_ads_pay),
                        color = Color.White,
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * The preview shows the visible dialog for a non-premium user, so both buttons are enabled. Its
 * arguments are positional: isPremium, then the three callbacks, then isVisible.
 */
@Preview
@Composable
fun RemoveAdsDialogPreview() {
    RemoveAdsDialog(false, {}, {}, {}, true)
}
