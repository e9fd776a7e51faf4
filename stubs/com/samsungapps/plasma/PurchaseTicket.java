// Stand-in for Samsung Apps' Plasma PurchaseTicket: a started purchase (never made: no Plasma store is reached).
package com.samsungapps.plasma;

public class PurchaseTicket {
}
