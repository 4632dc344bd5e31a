/*
 * Shows a modal information dialog in Compose: a dimmed full-screen scrim that fades in and out,
 * with a centered card holding a title, a description and one button. Tapping the scrim calls
 * onDismiss, while the button calls onConfirm and then onDismiss. The dialog keeps no visibility
 * state of its own, so the caller must update its state in those callbacks. The card width is
 * capped on wide screens, and the side padding grows in landscape.
 */
package com.dordavex.velnetec.presentation.player_composable.composables.dialogs

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordavex.velnetec.R

/**
 * The whole dialog is rendered only while isCancelable is true, so changing that flag from the
 * caller is what shows or hides it.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun InformationDialog(
    title: String,
    description: String,
    buttonText: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    isCancelable: Boolean,
    modifier: Modifier = Modifier
) {
    // Read from the current configuration, so a rotation recomposes the dialog with the new side
    // padding.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    
    // Both fades last 200 ms, and on exit the content stays composed until the fade-out finishes.
    AnimatedVisibility(
        isCancelable,
        enter = fadeIn(animationSpec = tween(200)),
        exit = fadeOut(animationSpec = tween(200)),
    ) {
        // The 70% black scrim fills the screen and passes a null indication, so a tap dismisses
        // without a ripple. The remembered interaction source survives recompositions.
        Box(
            Modifier
                .fillMaxSize()
                .background(androidx.compose.ui.graphics.Color.Black.copy(0.7f))
                .clickable(
                    remember { MutableInteractionSource() }, null
                ) { onDismiss() },
            contentAlignment = Alignment.Center
        ) {
            // maxWidth here is measured inside this padding. On a 360 dp wide portrait screen it
            // is 336 dp, so the card uses all 336 dp. In landscape on a 900 dp screen it is 836
            // dp, which the cap below reduces to 500 dp.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = if (isLandscape) 32.dp else 12.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center,
                propagateMinConstraints = false
            ) {
                // Cap the dialog width on wide screens
                val dialogWidth = if (maxWidth > 600.dp) 500.dp else maxWidth
                // The caller's modifier is applied to the card, not to the scrim, and the width
                // and click-swallowing modifiers are chained after it.
                Card(
                    modifier = modifier
                        .width(dialogWidth)
                        .wrapContentHeight()
                        // Swallow clicks so they don't reach the dismissing background
                        .clickable(remember { MutableInteractionSource() }, null) {},
                    shape = RoundedCornerShape(16),
                    elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                ) {
                    // Content is centered with 24 dp of inner padding, and the texts' bottom
                    // paddings set the 12 dp and 24 dp gaps between title, description and button.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            modifier = Modifier.padding(bottom = 12.dp),
                            text = title,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 22.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                            textAlign = TextAlign.Center
                        )

                        Text(
                            modifier = Modifier.padding(bottom = 24.dp),
                            text = description,
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_light)),
                            textAlign = TextAlign.Center
                        )

                        // The confirm action runs before the dismissal, so onConfirm does not need
                        // to close the dialog itself. The button colour comes from the
                        // player_accent colour resource, with white label text.
                        Button(
                            modifier = Modifier,
                            shape = RoundedCornerShape(6),
                            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.player_accent)),
                            contentPadding = PaddingValues(24.dp, 12.dp),
                            onClick = {
                                onConfirm()
                                onDismiss()
                            }
                        ) {
                            Text(
                                text = buttonText,
                                color = Color.White,
                                fontFamily = FontFamily(Font(R.font.roboto_medium))
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Uses placeholder strings and no-op callbacks, with isCancelable set to true so the dialog is
 * visible in the preview.
 */
@Preview
@Composable
fun InformationDialogPreview() {
    InformationDialog(
        "Title",
        "Description",
        "OK",
        onDismiss = {},
        onConfirm = {},
        isCancelable = true
    )
}
