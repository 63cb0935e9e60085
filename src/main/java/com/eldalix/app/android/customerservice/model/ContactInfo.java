package com.eldalix.app.android.customerservice.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service links of one locale: contact us, the website's pages and the feedback
 * (Opinion Lab) links.
 */
public class ContactInfo {

    private final List<CompanyReferenceLink> contactUsLinks = new ArrayList<>();
    private final List<CompanyReferenceLink> costcoComLinks = new ArrayList<>();
    private final List<CompanyReferenceLink> opinionLabLinks = new ArrayList<>();

    public List<CompanyReferenceLink> getContactUsLinks() {
        return contactUsLinks;
    }

    public List<CompanyReferenceLink> getCostcoComLinks() {
        return costcoComLinks;
    }

    public List<CompanyReferenceLink> getOpinionLabLinks() {
        return opinionLabLinks;
    }
}
