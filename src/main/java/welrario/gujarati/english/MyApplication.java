/*
 * Keeps the app's ad state in one process-wide object, reachable through the static instance set
 * in onCreate. Startup begins the first interstitial load, initializes the ads SDK, and subscribes
 * to both per-activity and process-level lifecycle events. Each process ON_START asks the inner
 * manager to show an app-open ad over the activity recorded in onActivityStarted. Banners and the
 * interstitial live in public fields that activities drive through loadBanner, loadTopBanner, the
 * pause, resume and destroy calls, and showInterstitial.
 */
package welrario.gujarati.english;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Date;
import java.util.Map;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private AppOpenAdManager appOpenAdManager;
    /**
     * Last activity started while no app-open ad was showing; it is the activity the app-open ad
     * is shown over.
     */
    private Activity currentActivity;
    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    public static MyApplication instance;
    public AdView banner;
    public AdView topBanner;
    public InterstitialAd interstitialAd;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Holds at most one loaded app-open ad together with its load time and a flag for whether it
     * is on screen.
     */
    private class AppOpenAdManager {

        private boolean isAdAvailable() {
            return appOpenAd != null && isFresh();
        }

        private AppOpenAd appOpenAd = null;
        /**
         * True from the show call until the ad is dismissed or fails to show; it blocks a second
         * show and stops onActivityStarted from recording the ad's own activity.
         */
        private boolean showing = false;
        /**
         * Stays 0 until the first successful load; the null check in isAdAvailable runs first, so
         * this value matters only once an ad is held.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {}

        // A loaded app open ad is considered usable for four hours.
        private boolean isFresh() {

            // The limit is computed in int arithmetic: 3600000 * 4 = 14,400,000 ms, which fits in
            // an int. An ad loaded at time t is still fresh at t + 14,399,999 and stale from t +
            // 14,400,000.
            return new Date().getTime() - loadTime < 3600000 * 4;
        }

        private static void doNothing(){
        }

        /**
         * Returns early only when a fresh ad is held, so a stale ad gets replaced. A failed load
         * leaves the field unchanged, and the next showAdIfAvailable call starts another load.
         */
        private void loadAd(Context context) {
            if (isAdAvailable()) {
                return;
            }

            String AD_UNIT_ID = getResources().getString(R.string.admob_appopen);

            AppOpenAd.AppOpenAdLoadCallback loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {

                            appOpenAd = ad;
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                        }
                    };
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, AD_UNIT_ID, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }

        /**
         * Runs the callback once when no ad is ready or when the ad closes or fails to show. It
         * returns without running the callback if an ad is already showing.
         */
        private void showAdIfAvailable(
                final Activity activity,
                final AdFlowCallback callback) {

            if (showing) {

                return;
            }


            if (!isAdAvailable()) {

                // The flow continues at once, and a load is started so an ad may be ready at the
                // next foreground event.
                callback.onFinished();
                loadAd(activity);
                return;
            }

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            // The ad is cleared before loadAd so that loadAd's availability check
                            // does not return early and skip the reload.
                            appOpenAd = null;
                            showing = false;

                            callback.onFinished();

                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            showing = false;

                            callback.onFinished();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Set before show() so that the ad activity's own start event does not overwrite
            // currentActivity.
            showing = true;
            appOpenAd.show(activity);
        }

        /**
         * Used for the foreground event, where nothing has to continue after the ad, so the
         * callback does nothing.
         */
        private void showIfReady(Activity activity) {
            showAdIfAvailable(
                    activity,
                    () -> doNothing());
        }
    }

    public interface AdFlowCallback {

        void onFinished();
    }

    private static void logAdapterStatuses(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
        }
    }

    /**
     * Each banner exists only after its load method has run, so every call is null-checked.
     */
    public void destroyBanners() {

        if (banner != null) banner.destroy();
        if (topBanner != null) topBanner.destroy();
    }

    public void pauseBanners() {

        if (banner != null) banner.pause();
        if (topBanner != null) topBanner.pause();
    }

    public void resumeBanners() {

        if (banner != null) banner.resume();
        if (topBanner != null) topBanner.resume();
    }

    /**
     * Creates a new AdView on every call, adds it to the given container, and sets the banner
     * field that loadAdaptiveBanner reads.
     */
    public void loadBanner(Activity activity, FrameLayout adContainerView) {
        banner = new AdView(activity);
        String AD_UNIT_ID = activity.getResources().getString(R.string.admob_banner);
        banner.setAdUnitId(AD_UNIT_ID);
        adContainerView.addView(banner);
        loadAdaptiveBanner(activity);
    }
    public void loadTopBanner(Activity activity, FrameLayout adContainerView) {
        topBanner = new AdView(activity);
        String AD_UNIT_ID = activity.getResources().getString(R.string.admob_banner_top);
        topBanner.setAdUnitId(AD_UNIT_ID);
        adContainerView.addView(topBanner);
        loadTopAdaptiveBanner(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        loadInterstitial();


        registerActivityLifecycleCallbacks(this);
        // The interstitial load above is already requested before this initialization call.
        MobileAds.initialize(this, initializationStatus -> logAdapterStatuses(initializationStatus));


        // Routes the process-wide ON_START to onMoveToForeground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Created last; its users, onActivityStarted and onMoveToForeground, run only after
        // onCreate has returned.
        appOpenAdManager = new MyApplication.AppOpenAdManager();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Exceptions raised while showing are printed and swallowed, so a failure here does not
        // end the foreground transition.
        try {
            appOpenAdManager.showIfReady(currentActivity);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When an ad loads, it is stored with a callback that clears it and loads again after it is
     * dismissed or fails to show. A failed load clears the field and calls this method again right
     * away, with no delay or retry limit.
     */
    public void loadInterstitial() {
        String INTER_UNIT_ID = getResources().getString(R.string.admob_inter);
        InterstitialAd.load(
                this,
                INTER_UNIT_ID,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialAd = null;

                                        loadInterstitial();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd = null;

                                        loadInterstitial();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }
                                });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;

                        loadInterstitial();
                    }
                });
    }

    public void loadAdaptiveBanner(Activity activity) {

        Bundle extras = new Bundle();
        // Passes the "collapsible" extra with value "top" to the AdMob adapter. The top banner
        // request below uses the same extra.
        extras.putString("collapsible", "top");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();


        // The banner field must already be set by loadBanner, because it is dereferenced here
        // without a check.
        AdSize adSize = getAdSize(activity);



        banner.setAdSize(adSize);


        banner.loadAd(adRequest);
    }
    public void loadTopAdaptiveBanner(Activity activity) {

        Bundle extras = new Bundle();
        extras.putString("collapsible", "top");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();


        AdSize adSize = getAdSize(activity);



        topBanner.setAdSize(adSize);


        topBanner.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units and truncates it. For
     * example, 1080 px at density 2.75 gives 392.7, which becomes 392. That width sizes an
     * anchored adaptive banner for the current orientation.
     */
    public AdSize getAdSize(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;


        int adWidth = (int) (adWidthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

    }

    // Shows the interstitial only on every seventh call; the call before it reloads the ad.
    public void showInterstitial(Activity activity) {
        if (AdShowCounter.count == 7) {
            AdShowCounter.count = 1;
            // If no ad is held when the count reaches 7, this call only requests a load, and the
            // count restarts without anything being shown.
            if (interstitialAd != null)
                interstitialAd.show(activity);
            else
                loadInterstitial();
        }
        else if (AdShowCounter.count == 6) {
            AdShowCounter.count++;
            loadInterstitial();
        }
        else {
            AdShowCounter.count++;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Skipped while an app-open ad is showing, so the ad's own activity never becomes the
        // target for later shows.
        if(!appOpenAdManager.showing)
            currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
