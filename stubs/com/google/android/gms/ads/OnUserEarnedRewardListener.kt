// Stand-in for Google Mobile Ads (not available here): every ad load ends in "no fill".
// No ad ever shows, so no reward is ever earned.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
