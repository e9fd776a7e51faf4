// Stand-in for Samsung Apps' Plasma in-app purchase PlasmaListener: told the results of Plasma requests. No
// Plasma store is reached, so nothing ever calls it and nothing is ever bought through it.
package com.samsungapps.plasma;

import java.util.ArrayList;

public interface PlasmaListener {
    void onItemInformationListReceived(int transactionId, int statusCode, ArrayList itemInformationList);

    void onPurchaseItemInitialized(int transactionId, int statusCode, PurchaseTicket ticket);

    void onPurchaseItemFinished(int transactionId, int statusCode, PurchasedItemInformation purchasedItemInformation);

    void onPurchasedItemInformationListReceived(int transactionId, int statusCode, ArrayList purchasedItemInformationList);
}
