// Stand-in for Google Mobile Ads (not available here): every ad load ends in "no fill".
// RewardItem: what a shown rewarded ad grants; never handed out, since no ad shows.
package com.google.android.gms.ads.rewarded

interface RewardItem {
    val amount: Int
}
