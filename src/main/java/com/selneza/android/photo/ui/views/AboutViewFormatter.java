/*
 * Gathers the values that replace the about-text placeholders and performs the substitution. The
 * constructor fills every field once. When the retailer code resource is non-empty, it reads app
 * resources, package info and the default retailer's links; otherwise every field gets a fixed
 * literal. AboutView then calls apply on each text and reads the privacy and terms URLs directly
 * for its popup menu.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.util.PniLocaleUtils;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.LinkEnum;
import com.selneza.model.Retailer;

class AboutViewFormatter {

  private final String app_name;
  private final String version_name;
  /**
   * Package-private so AboutView's accessible popup opens the same URLs that appear in the text.
   */
  final String privacy_policy;
  final String terms_and_conditions;
  private final String photo_site;
  private final String full_name;
  private final String retailer_name;
  private final String build_number;



  final AboutView aboutView;
  final Context context;
  AboutViewFormatter(AboutView aboutView, Context context) throws PackageManager.NameNotFoundException{
    this.aboutView = aboutView;
    this.context = context;


    String retailer_code = context.getString(R.string.pni_retailer_code);

    // A non-empty retailer code selects the data path; an empty code skips the retailer lookup and
    // the package manager entirely.
    if(retailer_code != null && !retailer_code.equals("")){
      Retailer retailer = Pni.get()
              .getDefaultRetailer();

      app_name = context.getString(R.string.pni_app_name);
      version_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;


      // The retailer config decides whether the site domain comes from a fixed string resource or
      // from the retailer's photo-site link.
      if( PniApp.getInstance().getRetailerConfig().showHardcodedRetailerLink() )
        photo_site = aboutView.getResources().getString(R.string.temp_hardcoded_link);
      else
        photo_site = retailer.getLinks().getLink(LinkEnum.PHOTO_SITE);


      full_name = context.getString(R.string.retailer_full_name);
      retailer_name = context.getString(R.string.pni_retailer_name);
      // versionCode is rendered as a decimal string, so 42 becomes "42".
      build_number = Integer.toString( context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode );

      boolean use_hard_coded_about_links = aboutView.getResources().getBoolean(R.bool.pni_use_hard_coded_about_links);
      if (use_hard_coded_about_links) {
        privacy_policy = aboutView.getResources().getString(R.string.pni_privacy_url);
        terms_and_conditions = aboutView.getResources().getString(R.string.pni_terms_url);
      }
      else {
        // Each retailer link gets the numeric locale code as a query string, so a code of 3 turns
        // link L into L followed by "?lang=3".
        int localeCode = PniLocaleUtils.lookupPniLocaleCode();

        privacy_policy = retailer.getLinks().getLink(LinkEnum.PRIVACY_POLICY) + "?lang=" + localeCode;
        terms_and_conditions = retailer.getLinks().getLink(LinkEnum.TERMS_AND_CONDITIONS) + "?lang=" + localeCode;
      }
    }
    else{
      app_name          = "app_name";
      version_name      = "test";
      privacy_policy    = "privacy";
      terms_and_conditions     = "terms";
      photo_site    = "photo_site";
      full_name     = "full_name";
      retailer_name = "retailer_name";
      build_number  = "build_number";
    }
  }
  /**
   * Replaces every occurrence of each placeholder, in the chained order shown, with its stored
   * value inserted as-is; text with no placeholders comes back unchanged apart from conversion to
   * String.
   */
  String apply(CharSequence initial){
    return initial.toString()
        .replace("$APP_NAME", app_name)
        .replace("$RETAILER_FULL_NAME", full_name)
        .replace("$RETAILER_NAME", retailer_name)
        .replace("$VERSION_NAME", version_name)
        .replace("$PRIVACY_POLICY_URL", privacy_policy)
        .replace("$TERMS_AND_CONDITIONS_URL", terms_and_conditions)
        .replace("$SITE_DOMAIN", photo_site)
        .replace("$BUILD_NUMBER", build_number);

  }
}
