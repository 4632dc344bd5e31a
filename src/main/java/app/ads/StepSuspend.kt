package app.ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * The manager's launched steps. Each runs the body compiled in its *StepSuspend class: the first
 * two initialize the SDK, the third and fourth load the interstitial, the fifth and sixth load the
 * rewarded interstitial.
 */
@Suppress("UNCHECKED_CAST")
private suspend fun runStep(step: (Any?, Any?) -> Any?) = coroutineScope { (step as suspend CoroutineScope.() -> Unit)(this) }

suspend fun firstStepSuspend(manager: InterstitialAdManager) = runStep(FirstStepSuspend(manager, null))

suspend fun secondStepSuspend(manager: InterstitialAdManager) = runStep(SecondStepSuspend(manager, null))

suspend fun thirdStepSuspend(manager: InterstitialAdManager) = runStep(ThirdStepSuspend(manager, null))

suspend fun fourthStepSuspend(manager: InterstitialAdManager) = runStep(FourthStepSuspend(manager, null))

suspend fun fifthStepSuspend(manager: InterstitialAdManager) = runStep(FifthStepSuspend(manager, null))

suspend fun sixthStepSuspend(manager: InterstitialAdManager) = runStep(SixthStepSuspend(manager, null))
