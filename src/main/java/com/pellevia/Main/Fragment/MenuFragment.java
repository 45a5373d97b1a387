/*
 * Shows the app's main menu: a grid of seven circular shortcuts, each starting one feature screen,
 * plus Twitter, Facebook and email buttons handled by this fragment's onClick. The inflated root
 * view is kept in a static field so the static setImageForCity can find the bottom background
 * image; it runs at creation and again on every resume.
 */
package com.pellevia.Main.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.elnovel.salatMaroct.R;
import com.pellevia.Athan.Activity.AthanActivity;
import com.pellevia.Calendar.Activity.AthanCalendarActivity;
import com.pellevia.Coran.Activity.SouratesIndexesActivity;
import com.pellevia.Hadith.Activity.HadithActivity;
import com.pellevia.Main.Adapter.MenuCircleAdapter;
import com.pellevia.Main.Model.CircleItem;
import com.pellevia.Qibla.Activity.QiblaActivity;
import com.pellevia.Streams.Activity.Streams;
import com.pellevia.Tasbih.Activity.TasbihActivity;

import java.util.ArrayList;

/**
 * Fragment menu de l'application.
 */
@SuppressLint("NewApi")
public class MenuFragment extends Fragment implements View.OnClickListener {
	final String TAG = getClass().getSimpleName();

	/**
	 * Static and set by onCreateView, so it always points at the most recently created menu view,
	 * shared by all instances.
	 */
	static View mView;

	private MenuCircleAdapter adapter;
	private GridView grid;
	private ArrayList<CircleItem> menuItems;

	/**
	 * Appelé au démarrage de l'application pour définir l'image en fond pour le
	 * menu
	 */
	public static void setImageForCity(Activity activity) {
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(activity);
		SP.getString("listVille", "Casablanca");
		// Reads the static root view, so calling this before any onCreateView throws
		// NullPointerException.
		ImageView bgImg = (ImageView) mView.findViewById(R.id.menu_bottom_img);
		int imgRes;

		imgRes = R.drawable.mosquecasa;

		bgImg.setImageResource(imgRes);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assigning the static field before initWidgets is required, because initWidgets ends by
		// calling setImageForCity, which reads mView.
		mView = inflater.inflate(R.layout.menu_fullscreen, null);
		initWidgets(mView);
		return mView;
	}

	/**
	 * The list order is the grid order, top left first.
	 */
	private void initMenuItems() {
		menuItems = new ArrayList<>();

		addMenuItem(getString(R.string.holares_priere), R.drawable.menu_horaires_priere, new Intent(getActivity(), AthanActivity.class));
		addMenuItem(getString(R.string.calendrier), R.drawable.calendrier, new Intent(getActivity(), AthanCalendarActivity.class));
		addMenuItem(getString(R.string.coran), R.drawable.menu_coran, new Intent(getActivity(), SouratesIndexesActivity.class));
		addMenuItem(getString(R.string.tasbih), R.drawable.tasbih, new Intent(getActivity(), TasbihActivity.class));
		addMenuItem(getString(R.string.hadith_menu), R.drawable.menu_douaa, new Intent(getActivity(), HadithActivity.class));
		addMenuItem(getString(R.string.media), R.drawable.menu_media, new Intent(getActivity(), Streams.class));
		addMenuItem(getString(R.string.qibla), R.drawable.menu_quibla, new Intent(getActivity(), QiblaActivity.class));
	}

	private void addMenuItem(String title, int imgRes, Intent intent) {
		menuItems.add(new CircleItem(title, imgRes, intent));
	}

	/**
	 * The parameter shadows the static field of the same name; both point at the same view when
	 * called from onCreateView.
	 */
	private void initWidgets(View mView) {
		grid = (GridView) mView.findViewById(R.id.menu_fullscreen_grid);

		initMenuItems();
		// The adapter keeps this list, so the seven items built just above are the ones it
		// displays.
		adapter = new MenuCircleAdapter(getActivity(), menuItems);
		grid.setAdapter(adapter);

		mView.findViewById(R.id.menu_bottom_img).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.menu_facebook).setOnClickListener(this);
		mView.findViewById(R.id.menu_twitter).setOnClickListener(this);
		mView.findViewById(R.id.menu_mail).setOnClickListener(this);

		setImageForCity(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();

		// Au cas où le Fragment est appelé alors qu'un autre est afiché, il faut
		// donc changer la ville afichée en bas.
		if (mView.findViewById(R.id.menu_bottom_img) != null) {
			setImageForCity(getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Si c'est twitter
			case R.id.menu_twitter:
				String twitter_user_name = "example_user";
				try{
					// Tries the Twitter app's own URI scheme first; if no app handles it,
					// startActivity throws, and the catch opens the profile page in a browser
					// instead.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitter_user_name));
					startActivity(intent);
				}catch (Exception e){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + twitter_user_name)));
				}
				break;

			case R.id.menu_facebook:
				// This case has no fallback; if no app can view the URL, startActivity throws
				// ActivityNotFoundException.
				String facebookUrl = "https://www.facebook.com/pages/Example-Page/0000000000000000?sk=timeline";
				Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
				facebookIntent.setData(Uri.parse(facebookUrl));
				startActivity(facebookIntent);
				break;

		// Si c'est le mail
		case R.id.menu_mail:
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type limits the chooser to apps that handle email.
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
			intent.putExtra(Intent.EXTRA_SUBJECT, "Support pour Example App");
			// The chooser is shown even when only one app matches, letting the user pick each
			// time.
			startActivity(Intent.createChooser(intent, "Contact us using:"));
			break;

		// Any other view id is ignored.
		default:
			break;
		}
	}
}
