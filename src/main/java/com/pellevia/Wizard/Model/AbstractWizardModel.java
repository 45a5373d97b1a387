package com.pellevia.Wizard.Model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A wizard: the root pages its subclass builds, walked in order with the branches taken so far.
 */
public abstract class AbstractWizardModel {

    protected Context mContext;

    private PageList mRootPageList;

    public AbstractWizardModel(Context context) {
        mContext = context;
        mRootPageList = onNewRootPageList();
    }

    /**
     * Builds the root pages; called once by the constructor, after mContext is set.
     */
    protected abstract PageList onNewRootPageList();

    /**
     * The pages in the order they are shown, given the answers so far: a branch page is followed
     * by the pages of its chosen branch only.
     */
    public List<Page> getCurrentPageSequence() {
        List<Page> sequence = new ArrayList<Page>();
        for (Page page : mRootPageList) {
            page.flattenCurrentPageSequence(sequence);
        }
        return sequence;
    }
}
