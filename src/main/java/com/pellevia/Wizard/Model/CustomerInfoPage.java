package com.pellevia.Wizard.Model;

/**
 * Welcome page: shows only its title and is always complete.
 */
public class CustomerInfoPage extends Page {

    public CustomerInfoPage(AbstractWizardModel model, String title) {
        super(model, title);
    }
}
