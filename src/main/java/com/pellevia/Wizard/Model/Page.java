package com.pellevia.Wizard.Model;

import java.util.List;

/**
 * One wizard page: a title and, for choice pages, the selected value. A required page is complete
 * once it has a value; any other page is always complete.
 */
public abstract class Page {

    protected final String mTitle;
    protected boolean mRequired;
    protected String mValue;

    protected Page(AbstractWizardModel model, String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isCompleted() {
        return !mRequired || mValue != null;
    }

    /**
     * Adds this page, and the pages it currently leads to, to the sequence.
     */
    void flattenCurrentPageSequence(List<Page> sequence) {
        sequence.add(this);
    }
}
