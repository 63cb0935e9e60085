package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.parser.ParseHandler;
import com.raizlabs.android.parser.Parser;

/**
 * Fills an OfferDepartment from one "departments" entry of a book, then lets OfferDepartment.parse store its
 * link to the book and its offers. The book id must be set before.
 */
public final class OfferDepartment$ParseDefinition implements ParseHandler<OfferDepartment> {
    public final OfferDepartment getInstance() {
        return new OfferDepartment();
    }

    public final void parse(OfferDepartment model, Object data, Parser parser) {
        model.id = (String) parser.getValue(data, "id", null, false);
        model.description = (String) parser.getValue(data, "description", null, false);
        model.name = (String) parser.getValue(data, "name", null, false);
        model.orderIndex = (String) parser.getValue(data, "orderIndex", null, false);
        model.parse(data, parser);
    }
}
