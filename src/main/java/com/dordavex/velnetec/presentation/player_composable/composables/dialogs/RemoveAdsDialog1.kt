/*
 * Wraps the two remove-ads label objects as composable lambdas so they can be passed as button
 * content.
 */
package com.dordavex.velnetec.presentation.player_composable.composables.dialogs

import callbacks.ButtonContent
import composition.ComposableLambda

internal val lambda_1: ButtonContent = ComposableLambda(1157024492, RemoveAdsButtonLabel1, false)

internal val lambda_2: ButtonContent = ComposableLambda(1676275171, RemoveAdsButtonLabel2, false)
