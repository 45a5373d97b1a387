package com.pellevia.Wizard.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A page whose value is one of a fixed list of choices. The setters return the page so that a
 * model can chain them.
 */
public class SingleFixedChoicePage extends Page {

    protected final List<String> mChoices = new ArrayList<String>();

    public SingleFixedChoicePage(AbstractWizardModel model, String title) {
        super(model, title);
    }

    public List<String> getChoices() {
        return mChoices;
    }

    public SingleFixedChoicePage setChoices(String... choices) {
        mChoices.clear();
        Collections.addAll(mChoices, choices);
        return this;
    }

    public SingleFixedChoicePage setRequired(boolean required) {
        mRequired = required;
        return this;
    }

    public SingleFixedChoicePage setValue(String value) {
        mValue = value;
        return this;
    }
}
