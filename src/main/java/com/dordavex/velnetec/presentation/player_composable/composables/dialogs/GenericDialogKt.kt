/*
 * Draws a modal confirmation dialog in Compose: a full-screen dimmed layer with a centered card
 * that holds a title, a description and a cancel/confirm button pair. GenericDialog only renders
 * and forwards clicks. It keeps no state of its own, so hiding it is up to the caller, whose
 * isCancelable flag controls visibility. Cancel can be reached by tapping the backdrop or the
 * cancel button, and both call the same onCancelClick. DownloadDialogPreview renders it with
 * placeholder strings and empty callbacks.
 */
package com.dordavex.velnetec.presentation.player_composable.composables.dialogs

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dordavex.velnetec.R

/**
 * Passes isCancelable = true because that flag is what makes the dialog visible; with false
 * nothing would be drawn.
 */
@Composable
public fun DownloadDialogPreview() {
  GenericDialog(
    title = "Title",
    description = "Description",
    cancelButtonText = "Cancel",
    confirmButtonText = "Confirm",
    onConfirmClick = {},
    onCancelClick = {},
    isCancelable = true,
  )
}

@Composable
public fun GenericDialog(
  title: String,
  description: String,
  cancelButtonText: String,
  confirmButtonText: String,
  onConfirmClick: () -> Unit,
  onCancelClick: () -> Unit,
  isCancelable: Boolean,
  modifier: Modifier = Modifier,
) {
  // Read from the composition local, so a rotation recomposes and recomputes the width below.
  val config: Configuration = LocalConfiguration.current
  // Fraction of the backdrop's width given to the card. On a 1000 px wide landscape screen the
  // card is 450 px; in portrait on a 400 px screen it is 340 px.
  val dialogWidth: Float = if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) 0.45f else 0.85f
  // Everything, backdrop included, fades in over 200 ms when isCancelable turns true and fades out
  // over 200 ms when it turns false. The content is composed only while visible or while animating
  // out.
  AnimatedVisibility(
    visible = isCancelable,
    enter = fadeIn(
      animationSpec = tween(
        durationMillis = 200,
      ),
    ),
    exit = fadeOut(
      animationSpec = tween(
        durationMillis = 200,
      ),
    ),
  ) {
    // Dimmed backdrop; tapping outside the dialog cancels it
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(Color.Black.copy(alpha = 0.7f))
        .clickable(
          interactionSource = remember { MutableInteractionSource() },
          indication = null,
          onClick = { onCancelClick() },
        ),
      contentAlignment = Alignment.Center,
    ) {
      // The caller's modifier is applied to the card only, not to the backdrop. The background is
      // set before the padding, so the 18 dp padding falls inside the rounded 8 dp shape.
      Column(
        modifier = modifier
          .fillMaxWidth(dialogWidth)
          .wrapContentHeight()
          .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
          .padding(18.dp)
          // Swallows clicks so they don't reach the backdrop
          .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {},
          ),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        // The title fills the card width with default start alignment, while the description below
        // is centered.
        Text(
          text = title,
          modifier = Modifier.fillMaxWidth(),
          color = MaterialTheme.colorScheme.onBackground,
          fontSize = 16.sp,
          fontFamily = FontFamily(Font(R.font.roboto_medium)),
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
          text = description,
          modifier = Modifier.fillMaxWidth(),
          color = MaterialTheme.colorScheme.onBackground,
          fontSize = 15.sp,
          fontFamily = FontFamily(Font(R.font.roboto_light)),
          textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // SpaceEvenly puts equal gaps before, between and after the two buttons, so they stay
        // spread across the card whatever the length of their labels.
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceEvenly,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // Neither button hides the dialog itself; it stays on screen until the caller sets
          // isCancelable to false.
          Button(
            onClick = onCancelClick,
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
              containerColor = colorResource(id = R.color.player_cancel),
            ),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
          ) {
            Text(
              text = cancelButtonText,
              color = MaterialTheme.colorScheme.surface,
              fontFamily = FontFamily(Font(R.font.roboto_medium)),
              textAlign = TextAlign.Center,
            )
          }
          // Confirm uses the accent color resource with onPrimary text, while cancel uses its own
          // color resource with surface-colored text.
          Button(
            onClick = onConfirmClick,
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
              containerColor = colorResource(id = R.color.player_accent),
            ),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
          ) {
            Text(
              text = confirmButtonText,
              color = MaterialTheme.colorScheme.onPrimary,
              fontFamily = FontFamily(Font(R.font.roboto_medium)),
              textAlign = TextAlign.Center,
            )
          }
        }
      }
    }
  }
}
