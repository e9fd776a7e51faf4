// Stand-in for Samsung Apps' Plasma PurchasedItemInformation: a bought item (never made: no Plasma store is
// reached, so nothing is ever bought).
package com.samsungapps.plasma;

public class PurchasedItemInformation {
}
