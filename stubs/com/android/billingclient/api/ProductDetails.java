// Stand-in for Google Play Billing's ProductDetails: the stand-in store lists no products, so none is ever made.
package com.android.billingclient.api;

public class ProductDetails {
}
