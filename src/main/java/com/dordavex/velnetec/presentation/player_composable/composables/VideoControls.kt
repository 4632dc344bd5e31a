package com.dordavex.velnetec.presentation.player_composable.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PictureInPicture
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.velnetec.utils.formatDuration
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.player_composable.SubmenuType
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData

private val speeds = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

/**
 * The player's own controls drawn over the video: back and title, the no-ads, volume and menu
 * icons, -10 s / play-pause / +10 s, the seek bar with the times, and the bottom row (lock,
 * fit/zoom, orientation, picture in picture, download). The menu opens the speed and quality
 * submenus. While the screen is locked only the lock button is drawn.
 */
@Composable
fun VideoControls(
    isLoading: Boolean,
    isPlaying: Boolean,
    onPlay: () -> Unit,
    onPause: () -> Unit,
    isFitMode: Boolean,
    onResizeFit: () -> Unit,
    onResizeFull: () -> Unit,
    controlsVisible: Boolean,
    videoData: VideoPlayerData,
    onToggleControls: () -> Unit,
    currentPosition: Long,
    duration: Long,
    onSeek: (Long) -> Unit,
    onRewind10: () -> Unit,
    onForward10: () -> Unit,
    onBackPressed: () -> Unit,
    isScreenLocked: Boolean,
    onToggleScreenLock: () -> Unit,
    onOrientationChange: () -> Unit,
    isLandscape: Boolean,
    showVolumeSlider: Boolean,
    onVolumeIconClick: () -> Unit,
    volume: Float,
    maxVolume: Float,
    onVolumeChange: (Float) -> Unit,
    onShowRemoveAdsDialog: () -> Unit,
    onFloatingMode: () -> Unit,
    onShowDownloadDialog: () -> Unit,
    onChangeSpeed: (Float) -> Unit,
    submenuType: SubmenuType,
    onSubmenuTypeChange: (SubmenuType) -> Unit,
    hasQualities: Boolean,
    currentVideoUrl: String,
    onQualityChange: (String) -> Unit,
    currentSpeed: Float,
    isFullscreen: Boolean
) {
    if (isScreenLocked) {
        // Only the unlock button; taps elsewhere do nothing while locked.
        Box(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            ControlIcon(Icons.Filled.Lock, stringResource(R.string.player_unlock), onToggleScreenLock, Modifier.align(Alignment.CenterStart))
        }
        return
    }
    val accent = colorResource(id = R.color.player_accent)
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
    ) {
        val (topBar, menuIcon, soundIcon, noAdIcon, volumeSlider, center, bottomBar, submenu) = createRefs()

        // Back and title
        Row(
            modifier = Modifier.constrainAs(topBar) {
                top.linkTo(parent.top, 8.dp)
                start.linkTo(parent.start, 8.dp)
                end.linkTo(noAdIcon.start, 8.dp)
                width = androidx.constraintlayout.compose.Dimension.fillToConstraints
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            ControlIcon(Icons.Filled.ArrowBack, stringResource(R.string.player_back), onBackPressed)
            Text(
                text = videoData.name,
                color = Color.White,
                fontSize = 16.sp,
                maxLines = 1
            )
        }

        // Top-right icons: no-ads, volume and the menu, in that order from the left
        IconButton(
            onClick = VolumeOrSubmenuToggleClick(showVolumeSlider, onVolumeIconClick, submenuType, onSubmenuTypeChange),
            modifier = Modifier.constrainAs(menuIcon, IconRowConstraints)
        ) {
            Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.player_menu), tint = Color.White)
        }
        IconButton(
            onClick = CloseSubmenuAndVolumeClick(onSubmenuTypeChange, onVolumeIconClick),
            modifier = Modifier.constrainAs(soundIcon, MenuIconStartConstraints(menuIcon))
        ) {
            Icon(Icons.Filled.VolumeUp, contentDescription = "vol", tint = if (showVolumeSlider) accent else Color.White)
        }
        IconButton(
            onClick = onShowRemoveAdsDialog,
            modifier = Modifier.constrainAs(noAdIcon, SoundIconStartConstraints(soundIcon))
        ) {
            Icon(painterResource(id = R.drawable.ic_sinads), contentDescription = "noAd", tint = Color.Unspecified, modifier = Modifier.size(40.dp))
        }
        if (showVolumeSlider) {
            Slider(
                value = volume,
                onValueChange = onVolumeChange,
                valueRange = 0f..maxVolume.coerceAtLeast(1f),
                colors = SliderDefaults.colors(thumbColor = accent, activeTrackColor = accent),
                modifier = Modifier
                    .width(180.dp)
                    .constrainAs(volumeSlider, SoundIconEndConstraints(soundIcon))
            )
        }

        // -10 s, play/pause (a spinner while loading), +10 s
        Row(
            modifier = Modifier.constrainAs(center) { centerTo(parent) },
            horizontalArrangement = Arrangement.spacedBy(32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ControlIcon(Icons.Filled.Replay10, "Rewind 10s", onRewind10, size = 40.dp)
            if (isLoading) {
                CircularProgressIndicator(color = accent, modifier = Modifier.size(56.dp))
            } else if (isPlaying) {
                ControlIcon(Icons.Filled.Pause, stringResource(R.string.player_pause), onPause, size = 56.dp)
            } else {
                ControlIcon(Icons.Filled.PlayArrow, stringResource(R.string.player_play), onPlay, size = 56.dp)
            }
            ControlIcon(Icons.Filled.Forward10, "Forward 10s", onForward10, size = 40.dp)
        }

        // Seek bar with the times, then the bottom row
        Column(
            modifier = Modifier.constrainAs(bottomBar) {
                bottom.linkTo(parent.bottom, if (isFullscreen) 8.dp else 24.dp)
                start.linkTo(parent.start, 16.dp)
                end.linkTo(parent.end, 16.dp)
                width = androidx.constraintlayout.compose.Dimension.fillToConstraints
            }
        ) {
            val total = if (duration > 0L) duration else 0L
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = formatDuration(currentPosition), color = Color.White, fontSize = 12.sp)
                Slider(
                    value = if (total > 0L) currentPosition.coerceIn(0L, total).toFloat() else 0f,
                    onValueChange = { onSeek(it.toLong()) },
                    valueRange = 0f..(if (total > 0L) total.toFloat() else 1f),
                    colors = SliderDefaults.colors(thumbColor = accent, activeTrackColor = accent),
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp)
                )
                Text(text = formatDuration(total), color = Color.White, fontSize = 12.sp)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ControlIcon(Icons.Filled.LockOpen, stringResource(R.string.player_lock), onToggleScreenLock)
                Row {
                    ControlIcon(
                        Icons.Filled.AspectRatio,
                        stringResource(if (isFitMode) R.string.player_fit else R.string.player_zoom),
                        if (isFitMode) onResizeFit else onResizeFull
                    )
                    ControlIcon(
                        if (isLandscape) Icons.Filled.FullscreenExit else Icons.Filled.Fullscreen,
                        stringResource(R.string.player_rotate),
                        onOrientationChange
                    )
                    ControlIcon(Icons.Filled.PictureInPicture, stringResource(R.string.player_pip), onFloatingMode)
                    if (videoData.showDownload) {
                        ControlIcon(Icons.Filled.Download, stringResource(R.string.player_download), onShowDownloadDialog)
                    }
                }
            }
        }

        // Menu, speed and quality submenus, under the menu icon
        if (submenuType != SubmenuType.NONE) {
            Column(
                modifier = Modifier
                    .constrainAs(submenu) {
                        top.linkTo(menuIcon.bottom, 4.dp)
                        end.linkTo(parent.end, 16.dp)
                    }
                    .width(200.dp)
                    .background(Color.Black.copy(alpha = 0.85f), RoundedCornerShape(8.dp))
                    .verticalScroll(rememberScrollState())
                    .padding(vertical = 4.dp)
            ) {
                when (submenuType) {
                    SubmenuType.MAIN -> {
                        SubmenuItem(stringResource(R.string.player_speed) + "  ${speedLabel(currentSpeed)}", false) {
                            onSubmenuTypeChange(SubmenuType.SPEED)
                        }
                        if (hasQualities) {
                            SubmenuItem(stringResource(R.string.player_quality), false) {
                                onSubmenuTypeChange(SubmenuType.QUALITY)
                            }
                        }
                    }
                    SubmenuType.SPEED -> speeds.forEach { speed ->
                        SubmenuItem(speedLabel(speed), speed == currentSpeed) {
                            onChangeSpeed(speed)
                            onSubmenuTypeChange(SubmenuType.NONE)
                        }
                    }
                    SubmenuType.QUALITY -> videoData.qualities.entries.sortedBy { it.key }.forEach { (name, url) ->
                        SubmenuItem(name, url == currentVideoUrl) {
                            onQualityChange(url)
                            onSubmenuTypeChange(SubmenuType.NONE)
                        }
                    }
                    else -> Unit
                }
            }
        }
    }
}

@Composable
private fun ControlIcon(
    icon: ImageVector,
    description: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: androidx.compose.ui.unit.Dp = 28.dp
) {
    IconButton(onClick = onClick, modifier = modifier.size(size + 16.dp)) {
        Icon(icon, contentDescription = description, tint = Color.White, modifier = Modifier.size(size))
    }
}

@Composable
private fun SubmenuItem(text: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        text = text,
        color = if (selected) colorResource(id = R.color.player_accent) else Color.White,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        fontSize = 14.sp,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .height(20.dp)
    )
}

private fun speedLabel(speed: Float): String = "${speed}x".replace(".0x", "x")
