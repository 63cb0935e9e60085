/*
 * Chooses the app's locale and formats locale-dependent strings. init stores a context and records
 * whether the device language is among the retailer's supported languages. If it is not, init
 * overrides the app resources with a default locale built from a language resource and the
 * retailer's country code. init must run first, because several methods read the stored context
 * without a null check.
 */
package com.selneza.android.photo.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.api.helpers.Pni;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocalizationUtil {

	private static Context context;
	public static String LOCALE_FR = "fr";
	/**
	 * Only ever set to true, by setLocalizationFlag.
	 */
	private static boolean deviceLocaleSupported = false;

	public static void init(Context cont) {
		context = cont;
		setLocalizationFlag();
		forceDefaultLocalization();
	}

	public static Locale getDefaultLocale() {
		String defaultLanguage = context.getResources().getString(R.string.pni_default_language_code).toLowerCase();
		String defaultCountry = PniApp.getInstance().getRetailerConfig().getCountryCode().toUpperCase();
		return new Locale(defaultLanguage, defaultCountry);
	}

	public static String getLocalizedLanguageCode() {
		return context.getResources().getConfiguration().locale.getLanguage().toLowerCase(); //this is the current locale
	}

	// French places the currency symbol after the amount
	public static String toLocalCurrency(Double amount) {
		// The decimal separator follows the JVM default locale. With a context set, 12.5 becomes
		// "12.50" followed by a space and the retailer's currency symbol for French, or the symbol
		// followed by "12.50" otherwise; without a context the bare number is returned.
		String amountString = String.format("%.2f", amount);
		if(context != null) {
			String currentLanguage = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
			if (currentLanguage.equals("fr")) {
				amountString += " " + Pni.get().getDefaultRetailer().getCurrency().symbol;
			} else {
				amountString = Pni.get().getDefaultRetailer().getCurrency().symbol+amountString;
			}
		}
		return amountString;
	}

	public static String getStringResourceByName(String aString) {
		String packageName = PniApp.getInstance().getPackageName();
		int resId = PniApp.getInstance().getResources().getIdentifier(aString, "string", packageName);
		// getIdentifier yields 0 when no string resource has that name, which gives an empty
		// string.
		if (resId > 0) {
			return PniApp.getInstance().getResources().getString(resId);
		} else {
			return "";
		}
	}

	public static String unknownAmount() {
		// Replaces every '0' in a formatted zero amount, for example each digit of "0.00", with
		// the placeholder, keeping the currency symbol and its position.
		return toLocalCurrency(0.0d).replaceAll("0", context.getResources().getString(R.string.pni_unknown_digit_placeholder));
	}

	private static void setLocalizationFlag() {
		String deviceLang = Locale.getDefault().getLanguage();
		List<String> supportedLangCodes = PniApp.getInstance().getRetailerConfig().getSupportedLanguages();
		for (String langCode : supportedLangCodes) {
			// Matching ignores case, and one match among the supported codes is enough.
			if (langCode.equalsIgnoreCase(deviceLang)) {
				deviceLocaleSupported = true;
			}
		}
	}

	public static boolean isDeviceLocaleSupported() {
		return deviceLocaleSupported;
	}

	public static boolean isDeviceLocaleSupported(String localeCode) {
		String deviceLang = Locale.getDefault().getLanguage();
		// True only when the given code is the device language and that language was found
		// supported at init.
		return (deviceLang.compareToIgnoreCase(localeCode) == 0 ? isDeviceLocaleSupported() : false);
	}

	public static void forceDefaultLocalization() {
		if (!deviceLocaleSupported) {
			Configuration conf = new Configuration();
			// The language is lower-cased and the country upper-cased before the Locale is built.
			conf.locale = getDefaultLocale();
			//Update system config, if necessary
			PniApp.getInstance().getResources().updateConfiguration(conf, PniApp.getInstance().getResources().getDisplayMetrics());
		}
	}

	// checks whether the assets contain a subdirectory for the current language
	public static boolean hasSubDir(Activity act, String dir) {
		boolean hasSubDir = false;
		
		// For example, dir "help" with current language fr is looked up as "help/fr".
		String regionFullSubDir = dir + "/" + getLocalizedLanguageCode();

		AssetManager assetManager = act.getAssets();
		try {
			String[] list = assetManager.list(regionFullSubDir);
			// An empty listing and an IOException both give false.
			if (list.length > 0) {
				hasSubDir = true;
			}
		} catch (IOException e) {
		}
		
		return hasSubDir;
	}
}
