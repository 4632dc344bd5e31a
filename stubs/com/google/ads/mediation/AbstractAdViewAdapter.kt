// Stand-in for Google Mobile Ads (not available here): every ad load ends in "no fill".
// AbstractAdViewAdapter: base of the AdMob mediation adapters; nothing here creates one.
package com.google.ads.mediation

abstract class AbstractAdViewAdapter
