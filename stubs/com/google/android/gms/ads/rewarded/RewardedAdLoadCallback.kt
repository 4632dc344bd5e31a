// Stand-in for Google Mobile Ads (not available here): every ad load ends in "no fill".
package com.google.android.gms.ads.rewarded

import com.google.android.gms.ads.AdLoadCallback

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()
