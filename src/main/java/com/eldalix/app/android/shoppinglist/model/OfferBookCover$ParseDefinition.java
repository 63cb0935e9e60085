/*
 * Builds `OfferBookCover` objects from parsed data. `getInstance` supplies an empty cover, and
 * `parse` copies thirteen string fields by key. It then passes the same data to the model's own
 * `parse`, which builds and stores its offer books.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.parser.ParseHandler;
import com.raizlabs.android.parser.Parser;

public final class OfferBookCover$ParseDefinition implements ParseHandler<OfferBookCover> {
  public final OfferBookCover getInstance() {
    return new OfferBookCover();
  }

  public final void parse(OfferBookCover model, Object data, Parser parser) {
    // The source key is `ADADescription`, while the field and column are `adaDescription`. `id` is
    // never read here, so a new instance keeps its default of 0.
    model.adaDescription = (String)parser.getValue(data, "ADADescription", null, false);
    model.lowerHeader = (String)parser.getValue(data, "lowerHeader", null, false);
    model.lowerDetail = (String)parser.getValue(data, "lowerDetail", null, false);
    model.country = (String)parser.getValue(data, "country", null, false);
    model.backgroundImageName = (String)parser.getValue(data, "backgroundImageName", null, false);
    model.foregroundImageName = (String)parser.getValue(data, "foregroundImageName", null, false);
    model.title = (String)parser.getValue(data, "title", null, false);
    model.proofRequiredImageName = (String)parser.getValue(data, "proofRequiredImageName", null, false);
    model.buyOnlineImageName = (String)parser.getValue(data, "buyOnlineImageName", null, false);
    model.termsAndConditions = (String)parser.getValue(data, "termsAndConditions", null, false);
    model.nextStartDate = (String)parser.getValue(data, "nextStartDate", null, false);
    model.nextStartHeader = (String)parser.getValue(data, "nextStartHeader", null, false);
    model.nextStartText = (String)parser.getValue(data, "nextStartText", null, false);
    // Runs after the string fields are set; parsing the "catalogs" list and writing those books to
    // the database both happen inside this call.
    model.parse(data, parser);
  }
}
