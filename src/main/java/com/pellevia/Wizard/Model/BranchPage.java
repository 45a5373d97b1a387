package com.pellevia.Wizard.Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A choice page whose choices are branch names; the pages of a branch follow it only while that
 * branch is the chosen value.
 */
public class BranchPage extends SingleFixedChoicePage {

    private final Map<String, PageList> mBranches = new HashMap<String, PageList>();

    public BranchPage(AbstractWizardModel model, String title) {
        super(model, title);
    }

    public BranchPage addBranch(String choice, Page... pages) {
        mChoices.add(choice);
        mBranches.put(choice, new PageList(pages));
        return this;
    }

    @Override
    void flattenCurrentPageSequence(List<Page> sequence) {
        super.flattenCurrentPageSequence(sequence);
        PageList branch = mValue == null ? null : mBranches.get(mValue);
        if (branch != null) {
            for (Page page : branch) {
                page.flattenCurrentPageSequence(sequence);
            }
        }
    }
}
