package com.elvodex.billing;

/**
 * Constants of the in-app upgrade record.
 */
public class Consts {
	/** The state of a purchase as the store reports it. */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	/** The product id of the in-app upgrade to the full version. */
	public static final String INAPP_ITEM_UPGRADE = "upgrade_pro";
}
