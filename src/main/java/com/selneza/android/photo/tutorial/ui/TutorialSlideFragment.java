package com.selneza.android.photo.tutorial.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.tutorial.util.ImageLoader;

/**
 * Shows one tutorial slide. All inputs travel in the arguments bundle, so the system can recreate
 * the fragment with its empty constructor.
 */
public class TutorialSlideFragment extends Fragment {

	private static final String TAG = TutorialSlideFragment.class.getSimpleName();

	/**
	 * Keys are prefixed with the class name to keep them apart from other bundle entries.
	 */
	private static final String TITLE = TAG + "title";
	private static final String INSTRUCTIONS = TAG + "instructions";
	private static final String IMAGE_RES = TAG + "image_res";
	private static final String IS_VECTOR = TAG + "is_vector";
	private static final String IMAGE_URL = TAG + "image_url";
	private static final String LAYOUT_ID = TAG + "_layoutId";

	private TextView titleView;
	private TextView instructionsView;
	private ImageView imageView;

	private boolean isVector = false;
	private ViewGroup fragmentLayout;
	private int layoutId;

	public TutorialSlideFragment() {
	}

	/**
	 * Creates a new fragment with the parameters set, this is in lieu of the usual constructor with parameters
	 * to allow for recreation when saved to the bundle by the system
	 *
	 * @param title          the title
	 * @param instructions   the instructions
	 * @param drawableResId  the image resource ID
	 * @param isVector       whether the resource is a vector drawable
	 * @param layoutId       the layout to inflate
	 * @return the newly created fragment
	 */
	public static TutorialSlideFragment newTutorialFragment(String title, String instructions, int drawableResId,
															boolean isVector, int layoutId) {
		TutorialSlideFragment fragment = new TutorialSlideFragment();

		Bundle args = new Bundle();
		// Title and instructions are stored even when null, so setUI keeps those views visible
		// with empty text instead of hiding them.
		args.putString(TITLE, title);
		args.putString(INSTRUCTIONS, instructions);
		args.putInt(IMAGE_RES, drawableResId);
		args.putBoolean(IS_VECTOR, isVector);
		args.putInt(LAYOUT_ID, layoutId);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Creates a new fragment with the parameters set, this is in lieu of the usual constructor with parameters
	 * to allow for recreation when saved to the bundle by the system
	 *
	 * @param title        the title
	 * @param instructions the instructions
	 * @param imageUrl     the URL to the image asset
	 * @param isVector     whether the asset is a vector drawable
	 * @param layoutId     the layout to inflate
	 * @return the newly created fragment
	 */
	public static TutorialSlideFragment newTutorialFragment(String title, String instructions, String imageUrl,
															boolean isVector, int layoutId) {
		TutorialSlideFragment fragment = new TutorialSlideFragment();

		Bundle args = new Bundle();
		// A null title or instructions leaves its key out, which makes setUI hide the matching
		// view.
		if (title != null) {
			args.putString(TITLE, title);
		}

		if (instructions != null) {
			args.putString(INSTRUCTIONS, instructions);
		}
		args.putString(IMAGE_URL, imageUrl);
		args.putBoolean(IS_VECTOR, isVector);
		args.putInt(LAYOUT_ID, layoutId);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// layoutId must be read before inflating. Without LAYOUT_ID it stays 0.
		restoreState();
		fragmentLayout =
				(ViewGroup) inflater.inflate(layoutId,
						container, false);

		titleView = (TextView) fragmentLayout.findViewById(R.id.fragment_title);
		instructionsView = (TextView) fragmentLayout.findViewById(R.id.fragment_instructions);
		imageView = (ImageView) fragmentLayout.findViewById(R.id.fragment_img);

		if (getArguments() != null) {
			setUI(getArguments());
		}

		return fragmentLayout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the drawable so the destroyed view no longer holds the image.
		imageView.setImageDrawable(null);
	}

	private void restoreState() {
		Bundle args = getArguments();
		if (args != null && args.containsKey(LAYOUT_ID)) {
			layoutId = args.getInt(LAYOUT_ID);
		}
	}

	private void setUI(Bundle args) {
		if (args.containsKey(TITLE)) {
			titleView.setText(args.getString(TITLE));
			// The title also serves as the image's accessibility description.
			imageView.setContentDescription(args.getString(TITLE));
		}
		else {
			titleView.setVisibility(View.GONE);
		}

		if (args.containsKey(INSTRUCTIONS)) {
			instructionsView.setText(args.getString(INSTRUCTIONS));
		}
		else {
			instructionsView.setVisibility(View.GONE);
		}
		setImage(args);
	}

	private void setImage(Bundle args) {
		// Without the key, isVector keeps its previous value, which is false for a new fragment.
		if (args.containsKey(IS_VECTOR)) {
			isVector = args.getBoolean(IS_VECTOR);
		}

		// The resource ID takes precedence over the asset path. Each factory sets only one of
		// them.
		if (args.containsKey(IMAGE_RES)) {
			setImageFromResource(args.getInt(IMAGE_RES));
		}
		else if (args.containsKey(IMAGE_URL)) {
			setImageFromAssets(args.getString(IMAGE_URL));
		}
	}

	private void setImageFromResource(int drawableResId) {
		Drawable icon;
		if (isVector) {
			imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			icon = ImageLoader.loadSVGDrawable(drawableResId, getActivity().getResources());
			imageView.setImageDrawable(icon);
		}

		// isVector does not change between the two checks, so exactly one branch runs.
		if (!isVector) {
			icon = ContextCompat.getDrawable(imageView.getContext(), drawableResId);
			imageView.setImageDrawable(icon);
		}
	}

	private void setImageFromAssets(String url) {
		Drawable icon;
		if (isVector) {
			imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			icon = ImageLoader.loadSVGDrawable(url, getActivity().getAssets());
			imageView.setImageDrawable(icon);
		}
		else {
			Bitmap bitmap = ImageLoader.getBitmapFromAsset(url, getActivity().getAssets());
			// Passing Resources lets the drawable scale the decoded bitmap for the screen density.
			icon = new BitmapDrawable(getResources(), bitmap);
			imageView.setImageDrawable(icon);
		}
	}

}
