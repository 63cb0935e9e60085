/*
 * Holds the parsed company reference in one shared instance that the contact-list fragment reads.
 * The constructor registers a bundled raw resource and a payload name with PayloadManager. init
 * then loads the newest available data. importStream parses a stream and replaces the stored
 * reference only when parsing succeeds.
 */
package com.eldalix.app.android.customerservice;

import android.content.Context;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.PayloadManager;
import com.eldalix.app.android.customerservice.model.CompanyReference;
import com.eldalix.app.android.customerservice.model.CompanyReferenceParser;

import java.io.InputStream;

/**
 * A manager for the contact information for the customer service pages.
 */
public class CompanyReferenceManager extends PayloadManager {

    /**
     * Created eagerly when the class loads, even though the constructor stays public.
     */
    private static final CompanyReferenceManager INSTANCE = new CompanyReferenceManager();

    private CompanyReference mReference;

    /**
     * Gets the global instance of this class.
     *
     * @return The singleton instance.
     */
    public static CompanyReferenceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Constructs a new {@code CompanyReferenceManager} object.
     */
    public CompanyReferenceManager() {
        super(R.raw.company_reference, "companyReference", false);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Until this runs, getCompanyReference() returns null.
        loadNewestAvailableData(context);
    }

    @Override
    protected boolean importStream(InputStream target) {
        CompanyReference ref = CompanyReferenceParser.parseInputStream(target);

        // A failed parse returns false and keeps any reference loaded earlier.
        if (ref != null) {
            setCompanyReference(ref);
            return true;
        }

        return false;
    }

    public CompanyReference getCompanyReference() {
        return mReference;
    }

    private void setCompanyReference(CompanyReference reference) {
        mReference = reference;
    }
}
