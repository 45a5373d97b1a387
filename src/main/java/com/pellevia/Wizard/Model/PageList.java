package com.pellevia.Wizard.Model;

import java.util.ArrayList;
import java.util.Collections;

/**
 * An ordered list of wizard pages, the root of a wizard or one branch of a BranchPage.
 */
public class PageList extends ArrayList<Page> {

    public PageList(Page... pages) {
        Collections.addAll(this, pages);
    }
}
