/*
 * Shows a subscription offer screen with a looping bundled video, price-filled description texts
 * and privacy and terms links, and runs Google Play Billing for the single subscription
 * "classy_addons". onCreate starts the billing connection. When setup succeeds, a purchased
 * subscription sends the user on to Consuellor; otherwise the product details are fetched and
 * their price is written into the texts. The buy button launches the billing flow only once those
 * details have arrived. onPurchasesUpdated acknowledges a new purchase, and
 * onAcknowledgePurchaseResponse then moves on to Consuellor, with receivedSkuDetails and
 * isCountinueFlag carrying state between these callbacks.
 */
package wings.flymod.gotofl.mainScreensActivity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

import wings.flymod.gotofl.R;

public class Culprit extends AppCompatActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    private AppCompatTextView textViewProgress;
    private TextView buttonTextview;
    private TextView onPrivacyT;
    private TextView onTermsT;
    private TextView capitalDescT;
    private TextView topCapitalDescT;
    private ConstraintLayout billButtonClickable;
    private VideoView plainVideoView;
    private BillingClient loadingBillingClient;
    /**
     * Set during billing setup when an owned purchase is found, which skips the product-details
     * query for a screen that is already finishing.
     */
    private boolean isCountinueFlag = false;
    private SkuDetailsResponseListener skuDetailsListener;
    /**
     * Null until the details query returns the "classy_addons" entry; the buy button checks it
     * before launching the billing flow.
     */
    private SkuDetails receivedSkuDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withvideosub_fragment);
        createAndStartBillingClient();
        mapViewIds();
        // Must run after mapViewIds because it writes to the views that call assigns; the texts
        // first show the price placeholder unreplaced, until the price arrives.
        mapTextResources();
        Uri firstUri = buildVideoUri();
        enableVideoRes(firstUri);
        bindViewClicks();
    }

    private void createAndStartBillingClient() {
        // Keeps only the "classy_addons" entry from an OK response; a failed, null or empty
        // response leaves receivedSkuDetails null, so tapping buy shows the error toast instead.
        skuDetailsListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                    if (list!=null && !list.isEmpty()) {
                        for (SkuDetails item : list) {
                            if (item.getSku().equals("classy_addons")){
                                receivedSkuDetails = item;
                                // Re-renders both description texts, with the store's formatted
                                // price in place of the placeholder.
                                setupScrolledText(receivedSkuDetails.getPrice());
                            }
                        }
                    }
                }
            }
        };

        loadingBillingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        loadingBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                    // Reads the client's record of subscription purchases synchronously, before
                    // any details request is made.
                    List<Purchase> purchasesList = loadingBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
                    if (purchasesList != null && !purchasesList.isEmpty()) {
                        for (Purchase curentPurches: purchasesList) {
                            // Only a purchase in PURCHASED state counts; a pending one falls
                            // through to the details query, so the offer stays on screen.
                            if (curentPurches.getSku().equals("classy_addons")
                                    && curentPurches.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                isCountinueFlag = true;
                                startActivity(new Intent(Culprit.this,Consuellor.class));
                                finish();
                            }
                        }
                    }
                    // Details are requested only when no owned subscription was found, so a
                    // finishing screen never fills its price texts.
                    if (!isCountinueFlag) {
                        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                                .setType(BillingClient.SkuType.SUBS).setSkusList(Collections.singletonList("classy_addons")).build();
                        loadingBillingClient.querySkuDetailsAsync(params, skuDetailsListener);
                    }

                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Reached after launchBillingFlow; a cancelled or failed result, or a null or empty list,
        // does nothing and leaves the user on this screen.
        if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && purchases!=null && !purchases.isEmpty()) {
            for (Purchase purch : purchases) {
                if (purch.getSku().equals("classy_addons")
                        && purch.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Subscription purchases have to be acknowledged, or Google Play refunds them;
                    // the purchase token identifies which one.
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purch.getPurchaseToken())
                                    .build();
                    // This activity is the listener, so the result arrives in
                    // onAcknowledgePurchaseResponse.
                    loadingBillingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                }
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        // A failed acknowledgement leaves the user on the offer screen without any message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            startActivity(new Intent(Culprit.this,Consuellor.class));
            finish();
        }
    }

    private Uri buildVideoUri() {
        // Parses the string from buildVideoUriString into the form VideoView accepts.
        return Uri.parse(buildVideoUriString());
    }

    private String buildVideoUriString() {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + getPackageName() + "/"+ R.raw.beach;
    }

    private void enableVideoRes(Uri videoUri) {
        plainVideoView.setVideoURI(videoUri);
        // Playback starts only once the media is prepared, and looping is set on that MediaPlayer
        // so the background video repeats.
        plainVideoView.setOnPreparedListener(mp -> {
            mp.start();
            mp.setLooping(true);
        });
    }

    private void mapViewIds(){
        buttonTextview = findViewById(R.id.capitals_btttext);
        onPrivacyT = findViewById(R.id.privacy_left_clickable);
        onTermsT = findViewById(R.id.privacy_right_clickable);
        capitalDescT = findViewById(R.id.general_textinscroll);
        topCapitalDescT = findViewById(R.id.top_general_textinscroll);
        plainVideoView = findViewById(R.id.mirage4);
        billButtonClickable = findViewById(R.id.clickConstraint);
    }

    private void bindViewClicks(){
        onPrivacyT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlLink = getString(R.string.externalPolicyPrivacies);
                startActivity(buildBrowserNewIntent(urlLink));
            }
        });

        onTermsT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlLink = getString(R.string.externalTermsUses);
                startActivity(buildBrowserNewIntent(urlLink));
            }
        });

        // receivedSkuDetails is filled asynchronously, so a tap that comes before the details
        // arrive, or after they failed, gets a toast instead of the billing flow.
        billButtonClickable.setOnClickListener(v -> {
            if (receivedSkuDetails != null) {
                BillingFlowParams billingFlowParams =
                        BillingFlowParams.newBuilder().setSkuDetails(receivedSkuDetails).build();
                loadingBillingClient.launchBillingFlow(this, billingFlowParams);
            } else {
                Toast.makeText(this, R.string.errmsg_skuempty, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds an ACTION_VIEW intent for the URL, which opens in the app that handles it, in a new
     * task because of the added flag.
     */
    private Intent buildBrowserNewIntent(String webUrlToParse) {
        Intent internalContent;
        internalContent = new Intent(Intent.ACTION_VIEW,Uri.parse(webUrlToParse));
        internalContent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return internalContent;
    }

    private void mapTextResources(){
        buttonTextview.setText(R.string.ababagalamaga);
        onPrivacyT.setText(R.string.prtext);
        onTermsT.setText(R.string.textterms);
        // Without LinkMovementMethod, the URLSpan set in setupScrolledText would draw but not
        // respond to taps.
        capitalDescT.setMovementMethod(LinkMovementMethod.getInstance());
        setupScrolledText(null);
    }

    /**
     * Called with null from mapTextResources, which leaves the placeholder in place, and again
     * with the store price once details arrive; replace swaps every occurrence of the placeholder
     * string.
     */
    public void setupScrolledText(String priceOfCapital) {
        String scrolledTextDescript = getString(R.string.general_longtext);
        String bottomScrollDescr = getResources().getString(R.string.general_shorttext);
        if (priceOfCapital != null) {
            scrolledTextDescript = scrolledTextDescript.replace(getString(R.string.pricrplica), priceOfCapital);
            bottomScrollDescr = bottomScrollDescr.replace(getString(R.string.pricrplica), priceOfCapital);
        }
        SpannableString externalTermes = new SpannableString(scrolledTextDescript);
        // The span covers the first occurrence of the link string; for example, a 10-character
        // link text found at index 40 spans 40 to 50. The span's URL is that same string, so the
        // visible text is the address that opens.
        int strStartPointLink = scrolledTextDescript.indexOf(getString(R.string.open_inscrolllink));
        int strEndPointLink = strStartPointLink + getString(R.string.open_inscrolllink).length();
        externalTermes.setSpan(new URLSpan(getString(R.string.open_inscrolllink)),
                strStartPointLink,
                strEndPointLink,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        capitalDescT.setText(externalTermes);
        // The top view gets the short text as plain text, with the price filled in but no link.
        topCapitalDescT.setText(bottomScrollDescr);
    }


}
