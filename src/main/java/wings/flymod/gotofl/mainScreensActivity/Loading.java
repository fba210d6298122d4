/*
 * Splash screen that animates the logo text from bottom to top while a billing connection checks
 * for an owned subscription, then opens Consuellor if one was found and Culprit otherwise. The
 * choice is read only when the animation ends, so onBillingSetupFinished has to set
 * isCountinueFlag before that moment; if setup finishes later, the user goes to Culprit, which
 * runs its own purchase check. The billing client is closed right after the redirect.
 */
package wings.flymod.gotofl.mainScreensActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import wings.flymod.gotofl.R;

public class Loading extends AppCompatActivity implements PurchasesUpdatedListener, BillingClientStateListener {

    private AppCompatTextView textViewLogo;
    private View fragViewRef;
    private BillingClient loadingBillingClient;
    /**
     * Written by onBillingSetupFinished and read in onAnimationEnd; it stays false if setup fails
     * or the service disconnects.
     */
    private boolean isCountinueFlag = false;
    private SkuDetailsResponseListener skuDetailsListener;
    private SkuDetails receivedSkuDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_loading);
        loadingBillingClient = BillingClient.newBuilder(this)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
        loadingBillingClient.startConnection(this);
        initViewLoadingScreen();
        mainLoadingAnimation();
    }


    private void initViewLoadingScreen() {

        textViewLogo = findViewById(R.id.textViewTest);
        // Given a single TextView, overrideFonts just sets its typeface; given a ViewGroup, it
        // would walk every descendant.
        overrideFonts(this, textViewLogo);
    }

    /**
     * Recurses through child views. Any exception, such as a missing "risque.ttf" asset, is
     * caught, and the affected views keep their default font.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "risque.ttf"));
            }
        } catch (Exception e) {
        }
    }

    private void mainLoadingAnimation() {
        Animation animation = AnimationUtils.loadAnimation(Loading.this,
                R.anim.bottom_to_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag holds whatever setup had found by the time the animation ended.
                if (isCountinueFlag) {
                    startActivity(new Intent(Loading.this, Consuellor.class));
                    finish();
                } else {
                    startActivity(new Intent(Loading.this, Culprit.class));
                    finish();
                }
                // finish does not destroy the activity at once, so the connection is still closed
                // after the redirect is started.
                loadingBillingClient.endConnection();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textViewLogo.startAnimation(animation);
    }


    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchasesList = loadingBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
            for (Purchase curentPurches: purchasesList){
                // Matches on the app's package name rather than the product id, so any purchased
                // subscription of this app counts here, while Culprit requires "classy_addons".
                if (curentPurches.getPackageName().equals(getPackageName())
                        && curentPurches.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    isCountinueFlag = true;
                }}

        }
    }

    @Override
    public void onBillingServiceDisconnected() {}


}
