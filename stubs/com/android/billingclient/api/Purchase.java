/*
 * Built from plain field values instead of the library's purchase JSON and signature. Here only
 * the stub BillingClient sets acknowledged.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the billing library's purchase (see BillingClient).
 */
public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String packageName;
    private final String sku;
    private final int purchaseState;
    private final String purchaseToken;
    boolean acknowledged;

    public Purchase(String packageName, String sku, int purchaseState, String purchaseToken) {
        this.packageName = packageName;
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
