/*
 * Builds the wizard's root page list from app resources, in order: a customer info page titled
 * with the welcome text, a required single choice of city filled from the Ville string array, a
 * required yes/no page that starts on yes, and a branch page where yes leads to a choice of
 * minutes and no ends the branch.
 */
package com.pellevia.Main.Activity;

import android.content.Context;

import com.elnovel.salatMaroct.R;
import com.pellevia.Wizard.Model.AbstractWizardModel;
import com.pellevia.Wizard.Model.BranchPage;
import com.pellevia.Wizard.Model.CustomerInfoPage;
import com.pellevia.Wizard.Model.PageList;
import com.pellevia.Wizard.Model.SingleFixedChoicePage;

public class SandwichWizardModel extends AbstractWizardModel {

	public SandwichWizardModel(Context context) {
		super(context);
	}

	@Override
	protected PageList onNewRootPageList() {
		// The Ville array must hold at most 500 entries; a longer array makes the write in the
		// loop throw ArrayIndexOutOfBoundsException.
		String[] listeVille2 = new String[500];
		String[] listeVille = mContext.getResources().getStringArray(R.array.Ville);
		int i = 0;
		for (String ville:listeVille){
			listeVille2[i] = ville;
			i++;
		}
		// Trims the 500-slot buffer to the i entries actually filled, so the choice list has no
		// null tail; for example, 40 cities give a 40-element array.
		String[] ListeVille_Final= new String [i];
		System.arraycopy(listeVille2,0,ListeVille_Final,0,i);
		return new PageList(
				new CustomerInfoPage(this, mContext.getResources().getString(R.string.Welcome)),				
				new SingleFixedChoicePage(this, mContext.getResources().getString(R.string.Ville))
										.setChoices(ListeVille_Final)
										.setRequired(true),
				new SingleFixedChoicePage(this, mContext.getResources().getString(R.string.HeureEte))
				.setChoices(mContext.getResources().getString(R.string.yes), mContext.getResources().getString(R.string.no))
				.setValue(mContext.getResources().getString(R.string.yes))
				.setRequired(true),
				new BranchPage(this, mContext.getResources().getString(R.string.isReveil))
										.addBranch(mContext.getResources().getString(R.string.yes),
											new SingleFixedChoicePage(this, mContext.getResources().getString(R.string.minuteReveil)).setChoices("5", "10", "15", "20", "25", "30", "60"))
										.addBranch(mContext.getResources().getString(R.string.no))
			);
	}
}
