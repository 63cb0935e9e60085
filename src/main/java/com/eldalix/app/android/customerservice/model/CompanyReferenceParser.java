/*
 * Builds a CompanyReference from a JSON stream. The root must hold "contactInfo" and "ecomUrls".
 * Each of these holds one object per locale key, walked with JSONHelper.runOverKeys and parsed
 * into ContactInfo or EcomUrls. Contact info holds arrays of link objects, and each link is parsed
 * by trying the phone, link and email keys in turn. Failures are logged and turned into null where
 * they occur, so one bad locale or link drops only that entry.
 */
package com.eldalix.app.android.customerservice.model;

import com.eldalix.app.android.utils.IOUtils;
import com.raizlabs.android.coreutils.json.JSONArrayParserDelegate;
import com.raizlabs.android.coreutils.json.JSONHelper;
import com.raizlabs.android.coreutils.logging.Logger;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import com.eldalix.app.android.locale.LocaleUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyReferenceParser {

    public static CompanyReference parseInputStream(InputStream inputStream) {
        // Stays null when the stream yields no JSON object, so callers get null rather than an
        // empty reference.
        CompanyReference companyReference = null;
        JSONObject companyRefJSON = IOUtils.readJSONStream(inputStream);
        if (companyRefJSON != null) {
            companyReference = new CompanyReference();
            // Contact info is set before the e-commerce URLs are read, so a missing or malformed
            // "ecomUrls" still returns a reference that has contact info but no URL set.
            try {
                JSONObject contactInfoJSON = companyRefJSON.getJSONObject("contactInfo");
                LocalizedContactInfo localizedContactInfo = parseLocalizedContactInfo(contactInfoJSON);
                companyReference.setLocalizedContactInfo(localizedContactInfo);

                JSONObject ecomUrlsJSON = companyRefJSON.getJSONObject("ecomUrls");
                LocalizedEcomUrls localizedEcomUrls = parseLocalizedEcomUrls(ecomUrlsJSON);
                companyReference.setLocalizedEcomUrls(localizedEcomUrls);
            } catch (JSONException e) {
                Logger.e(CompanyReferenceParser.class.getSimpleName(), "Error parsing Company Reference", e);
            }
        }
        return companyReference;
    }

    public static CompanyReference parseCompanyReference(JSONObject companyReference) {
        return null;
    }

    /**
     * Throws on null input so that the caller's catch handles it like any other JSON error.
     */
    private static LocalizedContactInfo parseLocalizedContactInfo(JSONObject contactInfoJSON) throws JSONException {
        if (contactInfoJSON == null) {
            throw new JSONException("Empty Localized Contact Info JSON");
        }
        final LocalizedContactInfo localizedContactInfo = new LocalizedContactInfo();
        JSONHelper.runOverKeys(contactInfoJSON, new JSONHelper.JSONKeyDelegate() {
            @Override
            public void execute(JSONObject json, String locale) {
                // Keys that parseLocale cannot turn into a Locale are skipped, and so are locales
                // whose contact info fails to parse, so the map holds only usable entries.
                Locale loc = LocaleUtils.parseLocale(locale);
                if (loc != null) {
                    JSONObject contactInfoJSON = json.optJSONObject(locale);
                    ContactInfo contactInfo = parseContactInfo(contactInfoJSON);
                    if (contactInfo != null) {
                        localizedContactInfo.putContactInfo(loc, contactInfo);
                    }
                }
            }
        });
        return localizedContactInfo;
    }

    private static LocalizedEcomUrls parseLocalizedEcomUrls(JSONObject ecomUrlsJSON) throws JSONException {
        if (ecomUrlsJSON == null) {
            throw new JSONException("Empty Localized Ecom URLs JSON");
        }
        final LocalizedEcomUrls localizedEcomUrls = new LocalizedEcomUrls();
        JSONHelper.runOverKeys(ecomUrlsJSON, new JSONHelper.JSONKeyDelegate() {
            @Override
            public void execute(JSONObject json, String locale) {
                final Locale loc = LocaleUtils.parseLocale(locale);
                if (loc != null) {
                    JSONObject ecomUrlsJSON = json.optJSONObject(locale);
                    EcomUrls ecomUrls = parseEcomUrls(ecomUrlsJSON);
                    if (ecomUrls != null) {
                        localizedEcomUrls.putEcomUrls(loc, ecomUrls);
                    }
                }
            }
        });
        return localizedEcomUrls;
    }

    /**
     * Returns null for null input. "contactUs" and the second array are required; any
     * JSONException discards the whole ContactInfo for that locale, and the caller then leaves
     * that locale out of the map.
     */
    static ContactInfo parseContactInfo(JSONObject contactInfoJSON) {
        ContactInfo contactInfo = null;
        if (contactInfoJSON != null) {
            contactInfo = new ContactInfo();
            try {
                JSONArray contactUsLinksJSON = contactInfoJSON.getJSONArray("contactUs");
                List<CompanyReferenceLink> links = parseCompanyReferenceLinks(contactUsLinksJSON);
                contactInfo.getContactUsLinks().addAll(links);

                JSONArray costcoComLinksJSON = contactInfoJSON.getJSONArray("eldalix.com");
                links = parseCompanyReferenceLinks(costcoComLinksJSON);
                contactInfo.getCostcoComLinks().addAll(links);

                // Without the has() check, a locale lacking this optional array would throw and
                // lose all its contact info; with it, the opinion-lab list just stays empty.
                if (contactInfoJSON.has("androidOpinionLab")) {
                    JSONArray androidOpinionLabJSON = contactInfoJSON.getJSONArray("androidOpinionLab");
                    links = parseCompanyReferenceLinks(androidOpinionLabJSON);
                    contactInfo.getOpinionLabLinks().addAll(links);
                }
            } catch (JSONException e) {
                Logger.e(CompanyReferenceParser.class.getSimpleName(), "Error parsing Contact Info JSON", e);
                contactInfo = null;
            }
        }
        return contactInfo;
    }

    /**
     * All four objects are required. One missing key makes the whole EcomUrls null, so the locale
     * is left out of LocalizedEcomUrls and lookups for it fall back to the default locale.
     */
    static EcomUrls parseEcomUrls(JSONObject ecomURLsJSON) {
        EcomUrls ecomUrls = null;
        if (ecomURLsJSON != null) {
            ecomUrls = new EcomUrls();
            try {
                JSONObject termsJSON = ecomURLsJSON.getJSONObject(EcomUrls.KEYS.TERMS_AND_CONDITIONS);
                ecomUrls.setTermsAndConditions(parseEcomUrl(termsJSON));
                JSONObject privacyJSON = ecomURLsJSON.getJSONObject(EcomUrls.KEYS.PRIVACY);
                ecomUrls.setPrivacy(parseEcomUrl(privacyJSON));
                JSONObject myAccountJSON = ecomURLsJSON.getJSONObject(EcomUrls.KEYS.MY_ACCOUNT);
                ecomUrls.setMyAccount(parseEcomUrl(myAccountJSON));
                JSONObject shoppingCartJSON = ecomURLsJSON.getJSONObject(EcomUrls.KEYS.SHOPPING_CART);
                ecomUrls.setShoppingCart(parseEcomUrl(shoppingCartJSON));
            } catch (JSONException e) {
                Logger.e(CompanyReferenceParser.class.getSimpleName(), "Error parsing Contact Info JSON", e);
                ecomUrls = null;
            }
        }
        return  ecomUrls;
    }

    private static List<CompanyReferenceLink> parseCompanyReferenceLinks(JSONArray companyReferenceLinksJSON) {
        // Each array element is one object whose key names the link's type.
        List<CompanyReferenceLink> links = JSONHelper.parseJSONArray(companyReferenceLinksJSON, new JSONArrayParserDelegate<CompanyReferenceLink>() {
            @Override
            public CompanyReferenceLink parseObject(JSONObject json) {
                // Keys are tried in the order phone, link, email, and the first one present wins;
                // for {"link": {...}, "email": {...}} the result is a LINK. An element with none
                // of the three keys yields null.
                CompanyReferenceLink companyReferenceLink = tryParseLinkType(json, CompanyReferenceLink.Type.PHONE.toName());
                if (companyReferenceLink == null) {
                    companyReferenceLink = tryParseLinkType(json, CompanyReferenceLink.Type.LINK.toName());
                }
                if (companyReferenceLink == null) {
                    companyReferenceLink = tryParseLinkType(json, CompanyReferenceLink.Type.EMAIL.toName());
                }
                return companyReferenceLink;
            }
        });
        return links;
    }

    /**
     * Always returns an EcomUrl, even for null input, in which case its url is null.
     */
    private static EcomUrl parseEcomUrl(JSONObject ecomUrlJSON) {
        EcomUrl ecomUrl;
        if (ecomUrlJSON == null) {
            ecomUrl = new EcomUrl(null);
        } else {
            // optString does not throw when "url" is missing, so a missing URL does not discard
            // the whole group.
            String url = ecomUrlJSON.optString("url");
            ecomUrl = new EcomUrl(url);
        }
        return ecomUrl;
    }

    /**
     * type is a lowercase key from Type.toName, and the same string later picks the enum constant.
     */
    static CompanyReferenceLink tryParseLinkType(JSONObject jsonObject, String type) {
        CompanyReferenceLink companyReferenceLink = null;
        if (jsonObject != null) {
            JSONObject linkJSON = jsonObject.optJSONObject(type);
            if (linkJSON != null) {
                companyReferenceLink = parseCompanyReferenceLink(linkJSON, type);
            }
        }
        return companyReferenceLink;
    }

    private static CompanyReferenceLink parseCompanyReferenceLink(JSONObject companyReferenceLinkJSON, String type) {
        CompanyReferenceLink companyReferenceLink = null;
        if (companyReferenceLinkJSON != null) {
            companyReferenceLink = new CompanyReferenceLink();
            // Upper-casing with Locale.ROOT reverses toName, so "email" maps back to EMAIL
            // whatever the device locale.
            CompanyReferenceLink.Type linkType = CompanyReferenceLink.Type.valueOf(type.toUpperCase(Locale.ROOT));
            companyReferenceLink.setType(linkType);

            try {
                // "title" is required for every type; the value key depends on the type: "email",
                // "number" or "url".
                String title = companyReferenceLinkJSON.getString("title");
                companyReferenceLink.setTitle(title);
                switch (companyReferenceLink.getType()) {
                    case EMAIL:
                        String email = companyReferenceLinkJSON.getString("email");
                        companyReferenceLink.setValue(email);
                        break;
                    case PHONE:
                        String number = companyReferenceLinkJSON.getString("number");
                        companyReferenceLink.setValue(number);
                        break;
                    case LINK:
                        String value = companyReferenceLinkJSON.getString("url");
                        companyReferenceLink.setValue(value);
                        break;
                    default:
                        throw new JSONException("Unrecognized type: " + companyReferenceLink.getType());
                }
            } catch (JSONException e) {
                // A missing title or value key drops only this link, which is returned as null.
                Logger.e(CompanyReferenceParser.class.getSimpleName(), "Failed to parse Company Reference Link", e);
                companyReferenceLink = null;
            }
        }
        return companyReferenceLink;
    }
}
