/*
 * Checks the splash screen, Loading, and the paywall, Culprit, against the BillingClient stub.
 * Before starting a screen, the tests fill the stub's static lists of owned purchases and products
 * on sale, and the purchase the next flow buys. unpaid resets these before each test because
 * static fields outlive a single test's app. start builds and resumes a screen, then advances the
 * main looper so the stub's posted answers run. next reports which screen, if any, was started.
 */
package wings.flymod.gotofl.mainScreensActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import wings.flymod.gotofl.R;

/**
 * The subscription check on the splash screen and the paywall, through the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    /**
     * The app's own package, under which the test purchases are made.
     */
    private static final String PACKAGE = "wings.flymod.gotofl";

    @Before
    public void unpaid() {
        // Static fields persist between tests in one JVM, so each test must start with nothing
        // owned, nothing on sale and no flow purchase.
        BillingClient.ownedPurchases.clear();
        BillingClient.skusOnSale.clear();
        BillingClient.flowPurchase = null;
    }

    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Three seconds lets delayed main-thread work run, including the billing answers that the
        // stub posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when the screen started nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensMainScreenOnlyForAPurchasedSubscriptionOfThisApp() {
        // A pending purchase does not count, so the splash still opens the paywall.
        BillingClient.ownedPurchases.add(new Purchase(PACKAGE, "classy_addons", Purchase.PurchaseState.PENDING, "a"));
        assertEquals(Culprit.class.getName(), next(start(Loading.class)));

        // Added alongside the pending one. Once a purchased subscription is owned, the splash
        // opens Consuellor and finishes itself.
        BillingClient.ownedPurchases.add(new Purchase(PACKAGE, "classy_addons", Purchase.PurchaseState.PURCHASED, "b"));
        Loading loading = start(Loading.class);
        assertEquals(Consuellor.class.getName(), next(loading));
        assertTrue(loading.isFinishing());
    }

    @Test
    public void withNothingOnSaleTheTextsKeepThePlaceholderAndTheButtonToasts() {
        Culprit culprit = start(Culprit.class);
        String placeholder = culprit.getString(R.string.pricrplica);
        String link = culprit.getString(R.string.open_inscrolllink);
        Spanned longText = (Spanned) ((TextView) culprit.findViewById(R.id.general_textinscroll)).getText();
        assertTrue(longText.toString().contains(placeholder));
        assertTrue(((TextView) culprit.findViewById(R.id.top_general_textinscroll)).getText().toString().contains(placeholder));
        // The long text holds exactly one link, and the visible text of that link is the URL
        // itself.
        URLSpan[] spans = longText.getSpans(0, longText.length(), URLSpan.class);
        assertEquals(1, spans.length);
        assertEquals(link, spans[0].getURL());
        assertEquals(link, longText.subSequence(longText.getSpanStart(spans[0]), longText.getSpanEnd(spans[0])).toString());

        // With no product details loaded, a tap on the buy area only shows the errmsg_skuempty
        // toast and starts nothing.
        culprit.findViewById(R.id.clickConstraint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(culprit.getString(R.string.errmsg_skuempty), ShadowToast.getTextOfLatestToast());
        assertNull(next(culprit));
    }

    @Test
    public void privacyAndTermsOpenTheirPagesAndTheVideoPlaysFromTheApp() {
        Culprit culprit = start(Culprit.class);
        culprit.findViewById(R.id.privacy_left_clickable).performClick();
        Intent privacy = shadowOf(culprit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(culprit.getString(R.string.externalPolicyPrivacies), privacy.getDataString());
        // The privacy and terms areas each open their resource URL through ACTION_VIEW.
        culprit.findViewById(R.id.privacy_right_clickable).performClick();
        assertEquals(culprit.getString(R.string.externalTermsUses), shadowOf(culprit).getNextStartedActivity().getDataString());

        VideoView video = culprit.findViewById(R.id.mirage4);
        // The video plays from this package's raw beach resource.
        assertEquals("android.resource://" + PACKAGE + "/" + R.raw.beach, shadowOf(video).getVideoURIString());
    }

    @Test
    public void aProductOnSaleShowsItsPriceAndItsBillingFlowOpensTheMainScreen() {
        // The id must be classy_addons. The stub returns only the SKUs that were asked for, and a
        // flow buys only the SKU it was launched for.
        BillingClient.skusOnSale.add(new SkuDetails("classy_addons", "$1.99"));
        Purchase bought = new Purchase(PACKAGE, "classy_addons", Purchase.PurchaseState.PURCHASED, "token");
        // The stub clears this field at launch, so only one flow can buy it.
        BillingClient.flowPurchase = bought;
        Culprit culprit = start(Culprit.class);
        String longText = ((TextView) culprit.findViewById(R.id.general_textinscroll)).getText().toString();
        String shortText = ((TextView) culprit.findViewById(R.id.top_general_textinscroll)).getText().toString();
        // The price replaces the placeholder in both texts.
        assertTrue(longText.contains("$1.99") && shortText.contains("$1.99"));
        assertFalse(longText.contains(culprit.getString(R.string.pricrplica)));
        assertFalse(shortText.contains(culprit.getString(R.string.pricrplica)));

        culprit.findViewById(R.id.clickConstraint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stub's acknowledgePurchase marks the owned purchase whose token matches.
        assertTrue(bought.isAcknowledged());
        assertEquals(Consuellor.class.getName(), next(culprit));
        assertTrue(culprit.isFinishing());
    }

    @Test
    public void anOwnedSubscriptionOpensTheMainScreenAtOnce() {
        // An already owned, purchased subscription skips the paywall entirely.
        BillingClient.ownedPurchases.add(new Purchase(PACKAGE, "classy_addons", Purchase.PurchaseState.PURCHASED, "c"));
        Culprit culprit = start(Culprit.class);
        assertEquals(Consuellor.class.getName(), next(culprit));
        assertTrue(culprit.isFinishing());
    }
}
