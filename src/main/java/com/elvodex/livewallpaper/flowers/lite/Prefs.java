package com.elvodex.livewallpaper.flowers.lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.elvodex.billing.InAppUtils;
import com.elvodex.livewallpaper.tools.FlurryUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings screen plus static accessors for every stored preference. In the lite build,
 * isLite(context) makes most accessors return fixed values instead of what is stored, so every
 * caller sees the same limits.
 */
public class Prefs extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
	
    /**
     * Enable "super-secret" testing features. 
     */
    public static final boolean ENABLE_TESTING_FEATURES = false;
    /** Master switch for debug logging. */
    public static final boolean MASTER_DEBUG = false;
    /** Debug option for showing draw calls. */
    public static final boolean SHOW_DRAW_CALLS = false;
    
	public static final String PROJECT_LOGCAT_PREFIX = "FlowersHD";
    public static final String PRO_PACKAGE_NAME = "com.elvodex.livewallpaper.flowers";
    public static final String LITE_PACKAGE_NAME = "com.elvodex.livewallpaper.flowers.lite";
    public static final String PACKAGE_NAME = Prefs.class.getPackage().getName();
    /**
     * Both flags test the fixed PRO_PACKAGE_NAME, not PACKAGE_NAME, so IS_LW is true and IS_SS
     * false in every build.
     */
    public static final boolean IS_SS = PRO_PACKAGE_NAME.contains(".screensaver.");
    public static final boolean IS_LW = PRO_PACKAGE_NAME.contains(".livewallpaper.");    
    private static final String LOGTAG = createLogtag("Prefs");
    public static final String SKU_MK = "mk";
    public static final String SKU_VZ = "vz";
    public static final String SKU_SE = "se";
    public static final String SKU_AZ = "az";
    public static final String SKU_BN = "bn";

    static public final int BUG_SPEED_SLOW = 0;
    static public final int BUG_SPEED_MEDIUM = 1;
    static public final int BUG_SPEED_FAST = 2;
    
    static public final int BG_SPRING_01    = 0;
    static public final int BG_SPRING_02    = 1;
    static public final int BG_SPRING_03    = 2;
    static public final int BG_FALL_01      = 3;
    static public final int BG_FALL_02      = 4;
    static public final int BG_FALL_03      = 5;
    
    static public final int BG_TYPE_SPRING  = 100;
    static public final int BG_TYPE_FALL    = 200;

    Preference chooseBackground;
    Preference chooseBugs;
    Preference randomizeFlowers;
    Preference getMore;
    

    CheckBoxPreference enableBees;
    ListPreference beeAmount;    
    CheckBoxPreference enableBlueButterflies;
    ListPreference blueButterflyAmount;
    CheckBoxPreference enableButterflies;
    ListPreference butterflyAmount;
    ListPreference dragonflyAmount;
    CheckBoxPreference enableDragonFlies;
    
    
    /**
     * Created a tag for logging 
     * @param classTag The string logtag for the class to be used.
     * @return A normalized logtag restricted to be a max of 23 characters
     */
    public static String createLogtag(String classTag) {
    	return createLogtag(classTag, false);
    }
    
    
    public static String createLogtag(String classTag, boolean logConcat) {
    	String tag = String.format("%s-%s", PROJECT_LOGCAT_PREFIX, classTag);
        
        // Android limits log tags to 23 characters on older releases. The "FlowersHD-" prefix uses
        // 10 of them, so class tags over 13 characters are cut: "FlowersHD-BackgroundPicker"
        // becomes "FlowersHD-BackgroundPic".
        if (tag.length() > 23) {
        	tag = tag.substring(0, 23);
        }
        
        return tag;
    }
    
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // Lite users are sent to SettingsActivity instead of this screen.
        if (isLite(this)) {
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
                
        addPreferencesFromResource(R.xml.settings);
        
        // Paired with the unregister call in onDestroy; drop one and the listener outlives the
        // activity.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        
        chooseBugs = this.findPreference("choose_bugs");
        chooseBugs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {           
            public boolean onPreferenceClick(Preference preference)
            {
                FlurryUtils.logEvent("btn_choose_bugs_pressed");
                Intent i = new Intent(getApplicationContext(), ItemPrefs.class);
                startActivity(i);
                // Returning false lets the preference's default click handling run as well.
                return false;
            }
        });
        
        chooseBackground = this.findPreference("background");
        chooseBackground.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {           
            public boolean onPreferenceClick(Preference preference)
            {
                FlurryUtils.logEvent("btn_choose_background_pressed");
                Intent i = new Intent(getApplicationContext(), BackgroundPickerActivity.class);
                startActivity(i);
                return false;
            }
        });
        
        randomizeFlowers = this.findPreference("randomize_flowers");
        randomizeFlowers.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {           
            public boolean onPreferenceClick(Preference preference)
            {
                FlurryUtils.logEvent("btn_randomize_flowers_pressed");
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                // Only the change matters. The current time, cut to its low 32 bits (possibly
                // negative), almost always differs from the stored value, so change listeners on
                // this key fire on each press.
                editor.putInt("randomize_flowers", (int) System.currentTimeMillis());
                editor.commit();
                Toast.makeText(getApplicationContext(), "Randomizing flower locations", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        
        getMore = this.findPreference("get_more");
        getMore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
			public boolean onPreferenceClick(Preference preference)
            {
                FlurryUtils.logEvent("btn_get_more_live_wallpapers_pressed");
                String url = getResources().getString(R.string.get_more_live_wallpapers_url);  
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return false;
            }
        });
        
        // These SKUs hide the "other" group of settings.
        if (isSeSku(this) || isBnSku(this)) {
            PreferenceScreen prefScreen = (PreferenceScreen)findPreference("settings");
            prefScreen.removePreference(findPreference("other"));
        }
    }
    
    private void handlePrefs() {
        if (enableButterflies.isChecked())
            butterflyAmount.setEnabled(true);
        else
            butterflyAmount.setEnabled(false);
        
        if (enableBlueButterflies.isChecked())
            blueButterflyAmount.setEnabled(true);
        else
            blueButterflyAmount.setEnabled(false);
        
        if (enableBees.isChecked())
            beeAmount.setEnabled(true);
        else
            beeAmount.setEnabled(false);
        
        if (enableDragonFlies.isChecked())
            dragonflyAmount.setEnabled(true);
        else
            dragonflyAmount.setEnabled(false);
    }
    
    
    @Override
    protected void onStart()
    {
        super.onStart();
        FlurryUtils.onStartSession(this);
    }
    
    
    @Override
    protected void onStop()
    {
        super.onStop();
        FlurryUtils.onEndSession(this);
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
              
    }
    
    
    @Override
    protected void onDestroy()
    {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
    
    
    /**
     * Logs changes of the tracked preferences as Flurry events.
     */
    public void onSharedPreferenceChanged(SharedPreferences sh_Pref, String key)
    {
        // Logs the display name of the effective value, read back through the getters. In the lite
        // build the fixed value is reported, not the one just stored.
        if (key.equals("flower_amount")) {
            Map<String,String> mappedInfo = new HashMap<String,String>();
            mappedInfo.put("value", getFlowerAmountName());
            FlurryUtils.logEvent(key, mappedInfo);
            
        } else if (key.equals("sway")) {
            Map<String,String> mappedInfo = new HashMap<String,String>();
            mappedInfo.put("value", getSwayAmountName());
            FlurryUtils.logEvent(key, mappedInfo);
            
        } else if (key.equals("butterfly_speed")) {
            Map<String,String> mappedInfo = new HashMap<String,String>();
            mappedInfo.put("value", getButterflySpeedName());
            // Butterfly speed and amount are logged under the shared event names "bug_speed" and
            // "bug_amount".
            FlurryUtils.logEvent("bug_speed", mappedInfo);
            
        } else if (key.equals("butterfly_amount")) {
            Map<String,String> mappedInfo = new HashMap<String,String>();
            mappedInfo.put("value", getButterflyAmountName());
            FlurryUtils.logEvent("bug_amount", mappedInfo);
            
        }
    }
    
    
    public static boolean isLitePackagename() {
    	// True when the class name contains ".lite", as this package's does.
    	return Prefs.class.getName().indexOf(".lite") >= 0;
    }
    

    /**
     * Gets the market name of the SKU as specified in the resources of this app.
     * @return The market name of the SKU as specified in the resources of this app.
     */
    public static String getSkuName(Context context) {
    	return context.getString(R.string.sku_name);
    }
    
    
    /**
     * Checks if the SKU for this app is self-stated as being the MK SKU.
     * @return True if the SKU for this app is self-stated as being the MK SKU, false otherwise
     * @see #getSkuName(Context)
     */
    public static boolean isMkSku(Context context) {
    	return getSkuName(context).equals(SKU_MK);
    }
    
    
    /**
     * Checks if the SKU for this app is self-stated as being the VZ SKU.
     * @return True if the SKU for this app is self-stated as being the VZ SKU, false otherwise
     * @see #getSkuName(Context)
     */
    public static boolean isVzSku(Context context) {
    	return getSkuName(context).equals(SKU_VZ);
    }
    
    
    /**
     * Checks if the SKU for this app is self-stated as being the SE SKU.
     * @return True if the SKU for this app is self-stated as being the SE SKU, false otherwise
     * @see #getSkuName(Context)
     */
    public static boolean isSeSku(Context context) {
    	return getSkuName(context).equals(SKU_SE);
    }
    
    
    /**
     * Checks if the SKU for this app is self-stated as being the AZ SKU.
     * @return True if the SKU for this app is self-stated as being the AZ SKU, false otherwise
     * @see #getSkuName(Context)
     */
    public static boolean isAzSku(Context context) {
    	return getSkuName(context).equals(SKU_AZ);
    }
    
    
    /**
     * Checks if the SKU for this app is self-stated as being the BN SKU.
     * @return True if the SKU for this app is self-stated as being the BN SKU, false otherwise
     * @see #getSkuName(Context)
     */
    public static boolean isBnSku(Context context) {
    	return getSkuName(context).equals(SKU_BN);
    }
    
    
    public static boolean isLite(Context context) {
    	// Lite means a lite package without a verified in-app upgrade; once the upgrade verifies,
    	// this build behaves as the full one.
    	return isLitePackagename() && !InAppUtils.verifiedAppUpgrade(context);
    }
    
    
    public static void openSettingsActivity(Context context) {        
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    
    /**
     * Gets the entry name that belongs to a value, using two parallel array
     * resources where the name at each index belongs to the value at the same index.
     * @param namesArrayResId An array resource ID that holds the entry names
     * @param valuesArrayResId An array resource ID that holds the entry values, in the same order as the names
     * @param valueToFindInMap The value whose name is looked up
     * @return The name belonging to the value, or an empty string if the value is not found
     */
    public static String getNameFromArrayValues(int namesArrayResId, int valuesArrayResId, String valueToFindInMap) {
        // The two arrays must be parallel. If values is shorter than names, the loop throws
        // ArrayIndexOutOfBoundsException; extra values are ignored.
        String names[] = CustomApplication.getContext().getResources().getStringArray(namesArrayResId);
        String values[] = CustomApplication.getContext().getResources().getStringArray(valuesArrayResId);
        
        Map<String,String> hashMappedEntries = new HashMap<String,String>();
        for (int i = 0; i < names.length; i++) {
            // With duplicate values, the name at the later index wins.
            hashMappedEntries.put(values[i], names[i]);
        }
        String valueSearchedFor = hashMappedEntries.get(valueToFindInMap);
        // Unknown values yield "" instead of null, so callers can log the result directly.
        if (valueSearchedFor == null) {
            valueSearchedFor = "";
        }
        return valueSearchedFor;
    }
    
    
    /**
     * Whether or not the butterfly on the screen should fly off the flower.
     * @param context The Android application context to pull preference values from
     * @return Whether the butterfly on the screen should fly off the flower.
     */
    public static boolean getFlyOnTap(Context context) {
    	return isLite(context) ? false : PreferenceManager.getDefaultSharedPreferences(context).getBoolean("butterfly_on_tap", true);
    }
    
    
    /**
     * Whether the text overlay should be shown or not
     */
    public static boolean getEnableOverlay(Context context)
    {
        return isLite(context) ? false : PreferenceManager.getDefaultSharedPreferences(context).getBoolean("overlay", true);
    }
    
    
    public static int getBackground(Context context)
    {
        // Lite reads allow only BG_SPRING_01 or BG_FALL_01. Any other stored id reads as
        // BG_SPRING_01 but stays stored.
        int bgId = PreferenceManager.getDefaultSharedPreferences(context).getInt("background", BG_SPRING_01);
        if (isLite(context)) {
            if ((bgId != Prefs.BG_SPRING_01) && (bgId != BG_FALL_01)) {
                bgId = Prefs.BG_SPRING_01;     
            }
        }
        return bgId;
    }
    
    
    public static String getBackgroundName()
    {
    	String s;
        switch(getBackground(CustomApplication.getContext()))
        {
            case BG_SPRING_01:
               s = "spring_01";
               break;
               
            case BG_SPRING_02:
                s = "spring_02";
                break;
                
            case BG_SPRING_03:
                s = "spring_03";
                break;
                
            case BG_FALL_01:
                s = "fall_01";
                break;
                
            case BG_FALL_02:
                s = "fall_02";
                break;
                
            case BG_FALL_03:
                s = "fall_03";
                break;
                
            // Unknown ids fall back to the spring_01 name, matching getBgType's spring default.
            default:
                s = "spring_01";
            
        }
        return s;
    }
    
    
    public static void setBackground(Context context, int newBgId) {
    	// In lite, ids other than the two free backgrounds are dropped without a write or an
    	// error. commit() writes synchronously.
    	if (isLite(context)) {
    		if ((newBgId == Prefs.BG_SPRING_01) || (newBgId == Prefs.BG_FALL_01)) {    		
	    		 PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("background", newBgId).commit();
	    	}
    	} else {
    		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("background", newBgId).commit();
    	}
    }
    

    public static int getBgType()
    {
        int bgType = BG_TYPE_SPRING;
        switch(getBackground(CustomApplication.getContext()))
        {
            case BG_SPRING_01:
            case BG_SPRING_02:
            case BG_SPRING_03:
                bgType = BG_TYPE_SPRING;
                break;
                
            case BG_FALL_01:
            case BG_FALL_02:
            case BG_FALL_03:
                bgType = BG_TYPE_FALL;
                break;
                
            default:
                bgType = BG_TYPE_SPRING;
                break;
            
        }
        return bgType;
    }
    
    
    public static int getBgThumbnail(int backgroundId)
    {
        int bgThumb = R.drawable.bg_spring_01_thumb;
        switch(backgroundId)
        {
            case BG_SPRING_01:
               bgThumb = R.drawable.bg_spring_01_thumb;
               break;
               
            case BG_SPRING_02:
                bgThumb = R.drawable.bg_spring_02_thumb;
                break;
                
            case BG_SPRING_03:
                bgThumb = R.drawable.bg_spring_03_thumb;
                break;
                
            case BG_FALL_01:
                bgThumb = R.drawable.bg_fall_01_thumb;
                break;
                
            case BG_FALL_02:
                bgThumb = R.drawable.bg_fall_02_thumb;
                break;
                
            case BG_FALL_03:
                bgThumb = R.drawable.bg_fall_03_thumb;
                break;
                
            default:
                bgThumb = R.drawable.bg_spring_01_thumb;
            
        }
        return bgThumb;
    }
    
    
    public static int getSwayAmount(Context context) {
    	// ListPreference stores its value as a String, hence the parse. A non-numeric stored value
    	// makes Integer.valueOf throw NumberFormatException. Lite always gets sway 2.
    	return isLite(context) ? 2 : Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("sway", "2"));
    }
    
    
    public static String getSwayAmountName() {
    	return getNameFromArrayValues(R.array.sway_amount_entries,
				R.array.sway_amount_values, 
				String.valueOf(getSwayAmount(CustomApplication.getContext())));
    }
    
	
	public static boolean getEnableButterflies(Context context) {
    	// Lite keeps only the default butterflies, with amount 2; blue butterflies, bees and
    	// dragonflies are off.
    	return isLite(context) ? true : PreferenceManager.getDefaultSharedPreferences(context).getBoolean("random_fly", true);
    }
    
	
	public static int getButterflyAmount(Context context) {
	    return isLite(context) ? 2 : Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("butterfly_amount", "3"));
	}
	
	
	public static String getButterflyAmountName() {
	    return getNameFromArrayValues(R.array.butterfly_amount_entries, 
	            R.array.butterfly_amount_values, 
	            String.valueOf(getButterflyAmount(CustomApplication.getContext())));
	}

	
	public static boolean getEnableBlueButterflies(Context context) {
        return isLite(context) ? false : PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_blue_butterflies", true);
    }
    
    
    public static int getBlueButterflyAmount(Context context) {
        // Blue butterflies, bees and dragonflies have no amount of their own and share
        // butterfly_amount.
        return getButterflyAmount(context);
    }


    public static boolean getEnableBees(Context context) {
        return isLite(context) ? false : PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_bees", true);
    }
    
    
    public static int getBeeAmount(Context context) {
        return getButterflyAmount(context);
    }
    
    
    public static boolean getEnableDragonflies(Context context) {
        return isLite(context) ? false : PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_dragonflies", true);
    }
    
    
    public static int getDragonflyAmount(Context context) {
        return getButterflyAmount(context);
    }
    
    
    /**
     * Retrieves a factor for the current picked speed
     * @return A factor for the picked speed
     */
    public static int getBugSpeedFactor() {
    	int f;
    	switch (getButterflySpeed()) {
    	// Maps the speed list values 7, 25 and 15 to slow, fast and medium; any other value counts
    	// as medium.
    	case 7:
    		f = BUG_SPEED_SLOW;
    		break;
    	case 25:
    		f = BUG_SPEED_FAST;
    		break;
    	case 15:
    	default:
			f = BUG_SPEED_MEDIUM;
    	}
    	return f;
	}
    
    
    public static int getButterflySpeed() {
        // The default 15 is the value getBugSpeedFactor treats as medium, and lite is fixed to it.
        return isLite(CustomApplication.getContext()) ? 15 : Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext()).getString("butterfly_speed", "15"));
    }
    
    
    public static String getButterflySpeedName() {
        return getNameFromArrayValues(R.array.butterfly_speed_entries, R.array.butterfly_speed_values, String.valueOf(getButterflySpeed()));
    }
    

    public static int getFlowerAmount(Context context) {
        // Lite is fixed to flower amount 1, the same as the stored default.
        return isLite(context) ? 1 : Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("flower_amount", "1"));
    }
    
    
    public static String getFlowerAmountName() {
        return getNameFromArrayValues(R.array.flower_amount_entries, 
                R.array.flower_amount_values, 
                String.valueOf(getFlowerAmount(CustomApplication.getContext())));
    }
    
}
