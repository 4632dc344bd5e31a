/*
 * Manages ads for one context. On construction it gets a consent helper for the application
 * context. For an Activity it asks the consent information for an update, with callbacks built
 * around this manager; for any other context it starts the Mobile Ads SDK only when consent
 * already allows ad requests. Interstitial and rewarded interstitial loads each set a loading flag
 * and post an AdTask to the main looper, so a repeat request is ignored while one is pending or an
 * ad is held. As a lifecycle observer it posts a delayed task on resume and drops held ads and
 * callbacks on destroy.
 */
package com.dordavex.velnetec.common.manager;

import adapters.ListenerAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.b_2;

import com.bumptech.glide.manager.t_2;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.internal.consent_sdk.zzl;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import consent.ConsentInfoSuccessListener;

import callbacks.ConsentUpdateListener;

import functions.AdCallback;
import functions.AdResultCallback;

import helpers.ConsentHelper;

import ads.AdTask;
import ads.ConsentCallback;
import ads.InitializationListener;

import factories.ConsentHelperFactory;

public final class AdManager implements DefaultLifecycleObserver {

    /**
     * Held weakly so the manager does not keep an Activity alive. Each use re-reads it and skips
     * the work if the referent has been cleared.
     */
    public final WeakReference contextRef;

    public ConsentHelper consentHelper;

    /**
     * Guards initializeMobileAds so the SDK is started at most once per manager, even when callers
     * run on different threads.
     */
    public final AtomicBoolean mobileAdsInitialized;

    public InterstitialAd interstitialAd;

    public RewardedInterstitialAd rewardedInterstitialAd;

    public AdCallback adLoadedCallback;

    public AdResultCallback rewardCallback;

    /**
     * Together with interstitialAd, this decides whether loadInterstitial may start another load.
     * It is set before the task is posted.
     */
    public boolean isLoadingInterstitial;

    /**
     * Same role as isLoadingInterstitial, for the rewarded interstitial.
     */
    public boolean isLoadingRewardedInterstitial;

    public AdCallback dismissCallback;

    public AdCallback failureCallback;

    public AdCallback rewardedDismissCallback;

    public AdCallback rewardedFailureCallback;

    public AdManager(Context context) {
        this.contextRef = new WeakReference(context);
        this.mobileAdsInitialized = new AtomicBoolean(false);
        // The field was just set from the argument, so this is the passed context unless that was
        // null.
        Context currentContext = (Context) this.contextRef.get();
        if (currentContext != null) {
            ConsentHelperFactory consentHelperFactory = ConsentHelper.factory;
            // The factory gets the application context, not the caller, so the helper does not tie
            // itself to an Activity.
            Context applicationContext = currentContext.getApplicationContext();
            this.consentHelper = consentHelperFactory.getInstance(applicationContext);
            zzl consentInformation = this.consentHelper.consentInformation;
            // Activities run the consent update; other contexts start ads only if consent already allows it
            if (currentContext instanceof Activity) {
                Activity activity = (Activity) currentContext;
                ConsentCallback consentCallback = new ConsentCallback(this);
                t_2 consentOptions = new t_2(2);
                // The update call needs an Activity. One ConsentCallback is shared by both the
                // update listener and the failure adapter, so both outcomes report back to this
                // manager.
                consentInformation.requestConsentInfoUpdate(activity, new ConsentInfoSuccessListener(consentOptions), new ConsentUpdateListener(18, activity, consentCallback), new ListenerAdapter(consentCallback, 27));
            } else if (consentInformation.canRequestAds()) {
                initializeMobileAds();
            }
        }
    }

    public final void initializeMobileAds() {
        // getAndSet returns the old value. The first call sees false and goes on; every later call
        // sees true and returns.
        if (this.mobileAdsInitialized.getAndSet(true)) {
            return;
        }
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            // If the context was already collected, nothing is initialized, but the flag stays
            // set.
            MobileAds.initialize(context, new InitializationListener(this));
        }
    }

    public final void loadInterstitial() {
        // Example: the first call with no ad held sets the flag and posts the task. A second call
        // before the load ends returns here.
        if (this.isLoadingInterstitial || this.interstitialAd != null) {
            return;
        }
        this.isLoadingInterstitial = true;
        // The load is posted, not run directly, so the work happens on the main thread whichever
        // thread called this.
        new Handler(Looper.getMainLooper()).post(new AdTask(this, 3));
    }

    public final void loadRewardedInterstitial() {
        // Same guard as loadInterstitial, checked in the other order; the result is the same.
        if (this.rewardedInterstitialAd != null || this.isLoadingRewardedInterstitial) {
            return;
        }
        this.isLoadingRewardedInterstitial = true;
        new Handler(Looper.getMainLooper()).post(new AdTask(this, 4));
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        b_2.a(this, lifecycleOwner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        // Dropping these references lets the ads and the listener objects be collected once the
        // owner is gone. mobileAdsInitialized is left set, so the SDK is not started again.
        this.interstitialAd = null;
        this.rewardedInterstitialAd = null;
        this.adLoadedCallback = null;
        this.rewardCallback = null;
        this.dismissCallback = null;
        this.failureCallback = null;
        this.rewardedDismissCallback = null;
        this.rewardedFailureCallback = null;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner lifecycleOwner) {
        b_2.c(this, lifecycleOwner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner lifecycleOwner) {
        // The task runs on the main thread 100 ms after resume, not inside the callback.
        new Handler(Looper.getMainLooper()).postDelayed(new AdTask(this, 0), 100L);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner lifecycleOwner) {
        b_2.e(this, lifecycleOwner);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner lifecycleOwner) {
        b_2.f(this, lifecycleOwner);
    }
}
