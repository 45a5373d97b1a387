package com.pellevia.Main.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Wizard.Model.AbstractWizardModel;
import com.pellevia.Wizard.Model.Page;
import com.pellevia.Wizard.Model.SingleFixedChoicePage;

import java.util.List;

/**
 * Assistant du premier démarrage : montre les pages de SandwichWizardModel une à une et, à la
 * fin, enregistre la ville, l'heure d'été et le réveil avant Sobh, puis rend RESULT_OK.
 */
public class StartWizard extends AppCompatActivity {

    private AbstractWizardModel mWizardModel;
    // Pages in the order they are shown, recomputed after each choice (a branch adds or drops pages)
    private List<Page> mPages;
    private int mPosition;

    private TextView mTitleView;
    private ListView mChoicesView;
    private Button mPrevButton;
    private Button mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_wizard);

        mTitleView = (TextView) findViewById(R.id.wizard_title);
        mChoicesView = (ListView) findViewById(R.id.wizard_list);
        mPrevButton = (Button) findViewById(R.id.wizard_prev_button);
        mNextButton = (Button) findViewById(R.id.wizard_next_button);

        mWizardModel = new SandwichWizardModel(this);
        mPages = mWizardModel.getCurrentPageSequence();

        mChoicesView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mChoicesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SingleFixedChoicePage page = (SingleFixedChoicePage) mPages.get(mPosition);
                page.setValue(page.getChoices().get(position));
                mPages = mWizardModel.getCurrentPageSequence();
                updateButtons();
            }
        });

        // Back on the first page leaves the wizard without storing anything, so intro11 stays true
        mPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPosition == 0) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    mPosition--;
                    showPage();
                }
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPosition == mPages.size() - 1) {
                    saveAndFinish();
                } else {
                    mPosition++;
                    showPage();
                }
            }
        });

        showPage();
    }

    /**
     * Shows the current page: its title and, for a choice page, its choices with the value checked.
     */
    private void showPage() {
        Page page = mPages.get(mPosition);
        mTitleView.setText(page.getTitle());
        if (page instanceof SingleFixedChoicePage) {
            List<String> choices = ((SingleFixedChoicePage) page).getChoices();
            // setAdapter clears the previous page's checked item
            mChoicesView.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_single_choice, choices));
            int checked = choices.indexOf(page.getValue());
            if (checked >= 0) {
                mChoicesView.setItemChecked(checked, true);
                mChoicesView.setSelection(checked);
            }
            mChoicesView.setVisibility(View.VISIBLE);
        } else {
            mChoicesView.setAdapter(null);
            mChoicesView.setVisibility(View.GONE);
        }
        updateButtons();
    }

    /**
     * Next reads Finish on the last page, and stays disabled while a required page has no choice.
     */
    private void updateButtons() {
        mNextButton.setText(mPosition == mPages.size() - 1 ? R.string.wizard_finish : R.string.wizard_next);
        mNextButton.setEnabled(mPages.get(mPosition).isCompleted());
    }

    /**
     * Stores the answers where the main screen and the alerts read them. Finish is reached only
     * through the required city page, so the city always has a value here.
     */
    private void saveAndFinish() {
        String yes = getString(R.string.yes);
        SingleFixedChoicePage cityPage = (SingleFixedChoicePage) findPage(R.string.Ville);
        // The city page lists R.array.Ville, in the same order as Ville_Values and Ville_arabic
        int villePos = cityPage.getChoices().indexOf(cityPage.getValue());

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("listVille", getResources().getStringArray(R.array.Ville_Values)[villePos]);
        editor.putInt("ville_pos", villePos);
        editor.putBoolean("checkboxGMT", yes.equals(findPage(R.string.HeureEte).getValue()));
        editor.putBoolean("checkboxAvantFajr", yes.equals(findPage(R.string.isReveil).getValue()));
        // The minutes page is in the sequence only when the wake-up answer is yes
        Page minutesPage = findPage(R.string.minuteReveil);
        if (minutesPage != null && minutesPage.getValue() != null) {
            editor.putString("EditboxFajr", minutesPage.getValue());
        }
        editor.putBoolean("intro11", false);
        editor.apply();

        setResult(RESULT_OK);
        finish();
    }

    /**
     * The page of the current sequence whose title is this string, or null.
     */
    private Page findPage(int titleId) {
        String title = getString(titleId);
        for (Page page : mPages) {
            if (title.equals(page.getTitle())) {
                return page;
            }
        }
        return null;
    }
}
