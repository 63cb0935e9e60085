package com.selneza.android.photo.util;

/**
 * The promo code waiting to be applied to the next order, kept in the user's preferences.
 */
public final class PromoCodeUtil {

    private PromoCodeUtil() {
    }

    public static void setPromoCode(String promoCode) {
        new UserPrefs().setUserPref(UserPrefs.UserPrefKey.PROMO_CODE_KEY, promoCode);
    }

    public static String getPromoCode() {
        return new UserPrefs().getUserStringPref(UserPrefs.UserPrefKey.PROMO_CODE_KEY);
    }

    public static boolean containsPromoCode() {
        return !StringUtil.isNullOrEmpty(getPromoCode());
    }

    public static void clearPromoCode() {
        new UserPrefs().remove(UserPrefs.UserPrefKey.PROMO_CODE_KEY);
    }
}
