package com.elvodex.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * This is the main class for doing calculations or tool functions for in app payment
 * to reduce the amount of functions from the main class.
 */
public class InAppUtils {
    private static final String LOGTAG = "InAppUtils";
    
    /**
     * Save an in app payment check to the shared preferences and use for authenticating beyond the life of the app.
     *
     * @param context - the current context
     * @param purchaseState - the state of the purchase
     * @param productId - the item type that was purchased
     * @param orderId - the order id
     * @param purchaseTime - the time the item was purchased
     * @param developerPayload - the payload we sent to the purchase and turned back
     */
    static void updateInAppPrefs(Context context, Consts.PurchaseState purchaseState,
    		String productId, String orderId, long purchaseTime, String developerPayload) {
		// States other than REFUNDED, CANCELED and PURCHASED leave stored entries untouched.
		// Nothing is committed for them.
		SharedPreferences prefs = InAppUtils.getInAppPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		// If refunded or just canceled, remove our item entry
		if ((purchaseState == Consts.PurchaseState.REFUNDED) || (purchaseState == Consts.PurchaseState.CANCELED)) {
			// Clear the "key" and the "check" from shared preferences
			editor.remove("key_com.elvodex.livewallpaper.flowers." + productId);
			// With both entries gone, verifyPref returns false, since it needs both to be
			// non-empty.
			editor.remove("check_com.elvodex.livewallpaper.flowers." + productId);
			editor.commit();
			
		// If we purchased the item then...
		} else if (purchaseState == Consts.PurchaseState.PURCHASED) {
			// Create a new obfuscator which we will generate a pass key for
			AESObfuscator obfuscator = getObfuscator(context);
			
			// Generate a random unique identifier to use as our protection key
			// when later checking for ownership
			String uniqueId = UUID.randomUUID().toString();
			
			// Assign this key against the item we purchased
			editor.putString("key_com.elvodex.livewallpaper.flowers." + productId, uniqueId);
			
			// Obfuscate our value and assign it against the item we purchased as well
			String obfuscatedVal = obfuscator.obfuscate(uniqueId);
			editor.putString("check_com.elvodex.livewallpaper.flowers." + productId, obfuscatedVal);

			editor.commit();
		}
    }
    
    
    public static void saveTestPurchase(Context context, String productId) {
    }
    
    /**
     * Get the shared preferences that tracks in app information.
     *
     * @param context - the current application context
     * @return the in app shared preferences
     */
	public static SharedPreferences getInAppPrefs(Context context) {
		// Every method here reads and writes the same private "in_app_purchases" file.
		return context.getSharedPreferences("in_app_purchases", Context.MODE_PRIVATE);
	}
    
	
	public static boolean verifiedAppUpgrade(Context context) {
		return verifyPref(context, Consts.INAPP_ITEM_UPGRADE);
	}
	
    /**
	 * Check that the stored key matches the unobfuscated check for the given item
	 */
	private static boolean verifyPref(Context context, String item) {
		boolean verified = false;
		
		// Get all the shared pref info to check for secret key
		SharedPreferences prefs = InAppUtils.getInAppPrefs(context);
		// The key stored for the item
		String key = prefs.getString("key_com.elvodex.livewallpaper.flowers." + item, "");
		// The obfuscated check to match the key with
		String check = prefs.getString("check_com.elvodex.livewallpaper.flowers." + item, "");
		
		if (!key.equals("") && !check.equals("")) {
			try {
				verified = key.equals(getObfuscator(context).unobfuscate(check));
			} catch (ValidationException e) {
				// Reset the obfuscator and try once more
				try {
					AESObfuscator.reset();
					verified = key.equals(getObfuscator(context).unobfuscate(check));
				} catch (Exception ex) {
				}
			} catch (Exception e) {
			}
		}
		
		return verified;
	}
	
	/**
	 * Writes the same key/check pair as the PURCHASED branch of updateInAppPrefs, without needing
	 * a purchase state.
	 */
	public static void updateAzInAppPrefs(Context context, String item) {
		SharedPreferences prefs = InAppUtils.getInAppPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();

		AESObfuscator obfuscator = getObfuscator(context);
			
		// Generate a random unique identifier to use as our protection key when later checking for ownership
		String uniqueId = UUID.randomUUID().toString();

		// Assign this key against the item we purchased
		editor.putString("key_com.elvodex.livewallpaper.flowers." + item, uniqueId);

		// Obfuscate our value and assign it against the item we purchased as well
		String obfuscatedVal = obfuscator.obfuscate(uniqueId);
		editor.putString("check_com.elvodex.livewallpaper.flowers." + item, obfuscatedVal);
		editor.commit();
	}
	
	public static void removeAzInAppPrefs(Context context, String item) {
		SharedPreferences prefs = InAppUtils.getInAppPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();

		// Clear the "key" and the "check" from shared preferences
		editor.remove("key_com.elvodex.livewallpaper.flowers." + item);
		editor.remove("check_com.elvodex.livewallpaper.flowers." + item);
		editor.commit();
	}
    
	private static AESObfuscator getObfuscator(Context context) {
		AESObfuscator ao;
		if (AESObfuscator.isReady()) {
			ao = new AESObfuscator("", "");
		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing TelephonyManager or device ID falls back to a fixed string, so the
			// concatenation below never contains "null".
			String deviceId = (tm == null || tm.getDeviceId() == null) ? "nodeviceid758gab70as14h8sd8f9sf" : tm.getDeviceId();
	
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			androidId = (androidId == null) ? "noandroidid0239547sbqeif12357a" : androidId;
	
			// Construct the obfuscator based on the device and android IDs
			String obfuscatePart = deviceId + androidId;
			ao = new AESObfuscator(context.getPackageName(), obfuscatePart);
		}
		return ao;
	}
	
	
}
