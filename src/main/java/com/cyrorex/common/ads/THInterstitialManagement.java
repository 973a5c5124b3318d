/*
 * Decides whether an interstitial may appear for a config key, then loads and shows one, trying
 * the key's ad units in list order. Both public loadAndShowInterstitial variants read the current
 * AdManagement from ConfigManager and resolve the key's AdUnitCollection. They apply the per-key
 * frequency counter in interstitialCountTimes before any loading starts. The private loadAndShow
 * pair walks the unit list recursively: a unit that fails to load is removed and the next enabled
 * one is tried, while the show pair forwards the ad's full-screen events. One variant reports
 * through a plain Runnable, the other through THInterstitialContentCallback, and both pass a
 * runnable that closes the optional loading dialog.
 */
package com.cyrorex.common.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.cyrorex.common.ads.admob.AdmobInterstitialAdvertisement;
import com.cyrorex.common.ads.interf.THInterstitialAdCallback;
import com.cyrorex.common.ads.interf.THInterstitialAdvertisement;
import com.cyrorex.common.ads.interf.THInterstitialContentCallback;
import com.cyrorex.common.data.AdManagement;
import com.cyrorex.common.data.AdUnitCollection;
import com.cyrorex.common.data.AdUnitItem;
import com.cyrorex.common.data.ConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class THInterstitialManagement {
    private static final String TAG = "THInterstitial";
    private final ConfigManager configManager;

    /**
     * key: key config
     * value: count times user interstitial
     */
    private final Map<String, Integer> interstitialCountTimes = new HashMap<>();

    public THInterstitialManagement(Context context) {
        configManager = new ConfigManager(context);
    }

    /**
     * Bumps the per-key call count and says whether this call may show an ad. It fires first when
     * the count equals getFirst(), then whenever the count reaches getNext(), where it is reset to
     * getFirst(). Example with first 2 and next 4: calls 1 to 6 give counts 1, 2, 3, 4→2, 3, 4→2,
     * so calls 2, 4 and 6 return true. Counts live in this instance only, so a new manager starts
     * from zero.
     */
    private boolean validateInterstitial(String key,AdUnitCollection adCollection) {
        Integer counting = interstitialCountTimes.get(key);
        if (counting == null) {
            counting = 0;
        }
        counting++;
        interstitialCountTimes.put(key, counting);
        if (counting.intValue() == adCollection.getFirst()) {
            return true;
        } else if (counting >= adCollection.getNext()) {
            counting = adCollection.getFirst();
            interstitialCountTimes.put(key, counting);
            return true;
        }
        return false;
    }

    /**
     * Returns null when ads are disabled, the key is null or empty, or the key has no entry, so
     * callers can treat every miss the same way.
     */
    private AdUnitCollection getAdCollection(AdManagement adManagement, String key) {
        if (!adManagement.isEnable()) return null;

        if (key == null || key.isEmpty()) return null;

        Map<String, AdUnitCollection> collections = adManagement.getAdUnits();
        if (collections == null || !collections.containsKey(key)) {
            return null;
        }
        return collections.get(key);
    }

    /**
     * Only a network name resolving to ADMOB produces an ad object; any other name gives null,
     * which the loaders handle like a missing unit.
     */
    private THInterstitialAdvertisement createInterstitial(AdUnitItem adUnit) {
        if (adUnit == null)
            return null;

        AdNetwork adNetwork = AdNetwork.fromName(adUnit.getAdNetwork());

        if (adNetwork == AdNetwork.ADMOB)
            return AdmobInterstitialAdvertisement.fromUnit(adUnit.getAdUnit());

        return null;
    }

    /**
     * Picks the first enabled unit in list order. Disabled units are skipped but stay in the list;
     * null comes back when none is enabled.
     */
    private AdUnitItem getAdUnit(List<AdUnitItem> adUnits) {
        if (adUnits == null || adUnits.isEmpty())
            return null;

        for (AdUnitItem adUnit : adUnits) {
            if (adUnit.isEnable()) return adUnit;
        }

        return null;
    }

    /**
     * Each call tries the first enabled unit; on a load failure that unit is removed from the
     * passed list and the method calls itself again, until no enabled unit is left.
     * adsEventRunnable runs either when no ad could be obtained or after the shown ad closes or
     * fails to show.
     */
    private void loadAndShow(Activity context, List<AdUnitItem> adUnits, Runnable adsEventRunnable, Runnable dismissProgressRunnable) {
        Log.d(TAG, "loadAndShow: " + adUnits);
        AdUnitItem adUnit = getAdUnit(adUnits);
        if (adUnit == null) {
            // Here the caller's event runs before the dialog is dismissed; the callback variant
            // below uses the opposite order.
            if (adsEventRunnable != null) adsEventRunnable.run();
            if (dismissProgressRunnable != null) dismissProgressRunnable.run();
            return;
        }

        THInterstitialAdvertisement interstitialAds = createInterstitial(adUnit);
        if (interstitialAds == null) {
            if (adsEventRunnable != null) adsEventRunnable.run();
            if (dismissProgressRunnable != null) dismissProgressRunnable.run();
            return;
        }

        interstitialAds.load(context, new THInterstitialAdCallback() {
            @Override
            public void onAdLoaded(THInterstitialAdvertisement interstitialAds) {
                Log.d(TAG, "onAdLoaded: " + adUnit.getAdNetwork());
                // The dialog closes only once an ad is ready; a failed load keeps it open while
                // the next unit is tried.
                if (dismissProgressRunnable != null)
                    dismissProgressRunnable.run();

                show(context, interstitialAds, adsEventRunnable);
            }

            @Override
            public void onAdFailedToLoad(String errorCode) {
                Log.d(TAG, "onAdFailedToLoad: " + adUnit.getAdNetwork() + " " + errorCode);
                // Removing the failed unit is what lets the recursion move on, since getAdUnit
                // would otherwise return the same unit again. This changes the list the public
                // method got from getUnits().
                adUnits.remove(adUnit);
                loadAndShow(context, adUnits, adsEventRunnable, dismissProgressRunnable);
            }
        });
    }

    /**
     * adsEventRunnable runs when the ad is dismissed or fails to show, not when it appears, so the
     * caller's next step waits until the ad is off screen.
     */
    private void show(Activity activity, THInterstitialAdvertisement interstitialAds, Runnable adsEventRunnable) {
        interstitialAds.show(activity, new THInterstitialContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(String adError) {
                if (adsEventRunnable != null)
                    adsEventRunnable.run();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (adsEventRunnable != null)
                    adsEventRunnable.run();
            }
        });
    }

    /**
     * In the callback variant every outcome is reported through the callback. A missing unit or an
     * unsupported network gives a short message instead of an error code. As in the Runnable
     * variant, dismissProgressRunnable runs just before showing, or when the chain ends without an
     * ad.
     */
    private void loadAndShow(Activity activity, List<AdUnitItem> adUnits, THInterstitialContentCallback callback, Runnable dismissProgressRunnable) {
        AdUnitItem adUnit = getAdUnit(adUnits);
        if (adUnit == null) {
            if (dismissProgressRunnable != null) dismissProgressRunnable.run();
            if (callback != null)
                callback.onAdFailedToShowFullScreenContent("Not ad config");
            return;
        }

        THInterstitialAdvertisement interstitialAds = createInterstitial(adUnit);
        if (interstitialAds == null) {
            if (dismissProgressRunnable != null) dismissProgressRunnable.run();
            if (callback != null)
                callback.onAdFailedToShowFullScreenContent("Adnetwork does not config");
            return;
        }

        interstitialAds.load(activity, new THInterstitialAdCallback() {
            @Override
            public void onAdLoaded(THInterstitialAdvertisement interstitialAds) {
                if (dismissProgressRunnable != null)
                    dismissProgressRunnable.run();

                // Resolves to the callback overload of show, which passes each full-screen event
                // on to the caller.
                show(activity, interstitialAds, callback);
            }

            @Override
            public void onAdFailedToLoad(String errorCode) {
                adUnits.remove(adUnit);
                loadAndShow(activity, adUnits, callback, dismissProgressRunnable);
            }
        });
    }

    private void show(Activity activity, THInterstitialAdvertisement interstitialAds, THInterstitialContentCallback callback) {
        interstitialAds.show(activity, new THInterstitialContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(String adError) {
                if (callback != null)
                    callback.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                if (callback != null)
                    callback.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (callback != null)
                    callback.onAdDismissedFullScreenContent();
            }
        });
    }

    // API
    public void loadAndShowInterstitial(Activity context, boolean showProgress, String key, Runnable adsEventRunnable) {
        // On every path that shows no ad, adsEventRunnable still runs, so callers can place their
        // next action there whether or not an ad appears.
        Log.d(TAG, "loadAndShowInterstitial: ");
        AdManagement adManagement = configManager.getAdManagement();
        if (adManagement == null || !adManagement.isEnable()) {
            if (adsEventRunnable != null)
                adsEventRunnable.run();
            return;
        }
        Log.d(TAG, "loadAndShowInterstitial: " + adManagement.toString());

        AdUnitCollection adCollection = getAdCollection(adManagement, key);
        if (adCollection == null) {
            if (adsEventRunnable != null)
                adsEventRunnable.run();
            return;
        }

        List<AdUnitItem> adUnits = adCollection.getUnits();
        // The empty check short-circuits before validateInterstitial, so a key with no units does
        // not advance its counter. When the counter says no, the event runs at once and no dialog
        // is built.
        if (adUnits == null || adUnits.isEmpty() || !validateInterstitial(key,adCollection)) {
            if (adsEventRunnable != null)
                adsEventRunnable.run();
            return;
        }

        // Shown only when showProgress is set and the activity is not finishing; the dismiss
        // runnable checks isShowing, so it does nothing when the dialog never appeared.
        AlertDialog mProgressDialog = new AlertDialog.Builder(context)
                .setMessage("Loading, maybe ad show")
                .setCancelable(false)
                .create();

        if (showProgress && !mProgressDialog.isShowing() && !context.isFinishing())
            mProgressDialog.show();

        // This lambda is the dismissProgressRunnable, run when an ad loads or when the chain ends
        // without one.
        loadAndShow(context, adUnits, adsEventRunnable, () -> {
            if (mProgressDialog != null && mProgressDialog.isShowing() && !context.isFinishing())
                mProgressDialog.dismiss();
        });
    }

    // API
    public void loadAndShowInterstitial(Activity activity, boolean showProgress, String key, THInterstitialContentCallback callback) {
        Log.d(TAG, "loadAndShowInterstitial: ");
        // Each early exit reports onAdFailedToShowFullScreenContent with its own message, so the
        // caller can tell disabled ads, an unknown key and an empty or skipped collection apart.
        AdManagement adManagement = configManager.getAdManagement();
        if (adManagement == null || !adManagement.isEnable()) {
            if (callback != null)
                callback.onAdFailedToShowFullScreenContent("Ads is not enable");
            return;
        }
        Log.d(TAG, "loadAndShowInterstitial: " + adManagement.toString());

        AdUnitCollection adCollection = getAdCollection(adManagement, key);
        if (adCollection == null) {
            if (callback != null)
                callback.onAdFailedToShowFullScreenContent("Ads is not configured");
            return;
        }

        List<AdUnitItem> adUnits = adCollection.getUnits();
        if (adUnits == null || adUnits.isEmpty() || !validateInterstitial(key,adCollection)) {
            if (callback != null)
                callback.onAdFailedToShowFullScreenContent("Ads is not valid");
            return;
        }

        ProgressDialog mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage("Loading, maybe ad show");
        mProgressDialog.setCancelable(false);

        if (showProgress && !mProgressDialog.isShowing() && !activity.isFinishing())
            mProgressDialog.show();

        loadAndShow(activity, adUnits, callback, () -> {
            if (mProgressDialog.isShowing() && !activity.isFinishing())
                mProgressDialog.dismiss();
        });
    }
}
