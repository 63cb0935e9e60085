/*
 * Builds the about section by inflating a layout, filling its title and three text blocks with
 * resource strings whose placeholders AboutViewFormatter replaces, and turning URLs into links.
 * The three about texts are parsed as HTML after substitution, while the title is used as plain
 * text. Links in the second block depend on accessibility. With it off, its anchor spans are
 * tapped in place. With it on, tapping the block opens a popup menu whose two items open the
 * formatter's privacy and terms URLs through setMenuListener.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.accessibility.AccessibilityDispatcher;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;

public class AboutView
    extends FrameLayout
{

  public AboutView(Context context, AttributeSet attrs) throws PackageManager.NameNotFoundException {
    super(context, attrs);

    //inflate from layout
    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.about_section, null);
    // Inflating with a null parent drops the root's layout attributes, so width and height are set
    // here before the group is added to this frame.
    viewGroup.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    //populate elements
    PniSkinTextView title = (PniSkinTextView) viewGroup.findViewById(R.id.title);
    final PniSkinTextView about_1 = (PniSkinTextView) viewGroup.findViewById(R.id.about_1);
    final PniSkinTextView about_2 = (PniSkinTextView) viewGroup.findViewById(R.id.about_2);
    final PniSkinTextView about_3 = (PniSkinTextView) viewGroup.findViewById(R.id.about_3);


    // The formatter reads package info and retailer data once; its URL fields are reused later by
    // the popup menu items.
    final AboutViewFormatter formatter = new AboutViewFormatter(this, context);


    String string_title = context.getString(R.string.about_title);

    //replacement logic happens in the formatter
    Spanned string_about_1 = Html.fromHtml(formatter.apply(context.getText(R.string.about_1)));
    Spanned string_about_2 = Html.fromHtml(formatter.apply(context.getText(R.string.about_2)));
    Spanned string_about_3 = Html.fromHtml(formatter.apply(context.getText(R.string.about_3)));

    title.setText(formatter.apply(string_title));
    about_1.setText(string_about_1);
    about_2.setText(string_about_2);
    about_3.setText(string_about_3);


    int linkColor1 = this.getContext().getResources().getColor(R.color.link_color1);


    about_1.setLinkTextColor(linkColor1);
    about_2.setLinkTextColor(linkColor1);
    about_3.setLinkTextColor(linkColor1);

    // The first block is always scanned for plain URLs, emails and phone numbers; the third only
    // when the retailer config enables linking to its website.
    Linkify.addLinks(about_1, Linkify.ALL);
    if( PniApp.getInstance().getRetailerConfig().linkToRetailerWebsite())
      Linkify.addLinks(about_3, Linkify.ALL);

    if (!AccessibilityDispatcher.isEnabled()) {
      about_2.setMovementMethod(LinkMovementMethod.getInstance());
    } else {
      // accessible mode: offer the links through a popup menu instead of inline spans
      about_2.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {

          // A new menu is built on each tap, anchored to the tapped block, and its two items are
          // looked up by id from the inflated menu resource.
          final PopupMenu menu = new PopupMenu(getContext(), v);
          menu.inflate(R.menu.settings_accessible_links);

          MenuItem privacy = menu.getMenu().findItem(R.id.pni_privacy_policy);
          MenuItem terms = menu.getMenu().findItem(R.id.pni_terms_and_conditions);

          privacy.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
              return setMenuListener(formatter.privacy_policy);
            }
          });

          terms.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
              return setMenuListener(formatter.terms_and_conditions);
            }
          });

          menu.show();

        }
      });
    }

    //add inflated content
    addView(viewGroup);
  }

  /**
   * Parses the given string as a URI and starts an ACTION_VIEW intent from this view's context,
   * then returns false so the menu click is reported as not consumed.
   */
  final boolean setMenuListener(String link) {
    Uri uri = Uri.parse(link);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    getContext().startActivity(intent);

    return false;
  }


}
