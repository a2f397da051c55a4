/*
 * Lets the user choose a wallpaper background from a horizontal gallery of thumbnails, with the
 * highlighted choice shown in a larger preview. onCreate picks the lite or full id list, finds the
 * stored background's position in it, wires the gallery and button listeners, then selects that
 * position. Selecting or clicking a thumbnail only updates mCurrentBg and the preview. The choice
 * is written to Prefs, logged as an analytics event and the screen closed only when the button is
 * pressed.
 */
package com.elvodex.livewallpaper.flowers.lite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elvodex.livewallpaper.tools.FlurryUtils;

import java.util.HashMap;
import java.util.Map;

public class BackgroundPickerActivity extends Activity {

	Button mButton;
	Gallery mGallery;
	ImageView mImageView;
	int mCurrentBg = 0;
	int mScreenWidth = 0;
	/**
	 * Entries are background ids as stored in Prefs, not gallery positions. The lite list offers
	 * the first spring and fall backgrounds only.
	 */
	private static final Integer[] mLiteBgIds = {
			Prefs.BG_SPRING_01, Prefs.BG_FALL_01
	};
	/**
	 * This is the full list, offered when Prefs.isLite is false; gallery positions index into
	 * whichever list is chosen.
	 */
	private static final Integer[] mProBgIds = {
		Prefs.BG_SPRING_01, Prefs.BG_SPRING_02, Prefs.BG_SPRING_03,
		Prefs.BG_FALL_01, Prefs.BG_FALL_02, Prefs.BG_FALL_03
	};
	/**
	 * Set in onCreate before the adapter is attached, because getCount and getView read it.
	 */
	private Integer[] mSelectBgIds = null;
	private int initialPosition = 0;
	int mScreenHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_layout);
		setScreenDimensions();

		if (Prefs.isLite(this)) {
			mSelectBgIds = mLiteBgIds;
		} else {
			mSelectBgIds = mProBgIds;
		}

		mCurrentBg = Prefs.getBackground(this);

		// If the stored id is not in the list, initialPosition stays 0 and the first entry is
		// preselected.
		for (int i = 0; i < mSelectBgIds.length; i++) {
			int selectBgId = mSelectBgIds[i];

			if (mCurrentBg == selectBgId) {
				initialPosition = i;
			}
		}

		mGallery = (Gallery) findViewById(R.id.gallery);
		mImageView = (ImageView) findViewById(R.id.image_view);
		mButton = (Button) findViewById(R.id.button_select);

		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves whatever mCurrentBg holds at the moment of the click, as last set by the
				// gallery listeners or read from Prefs in onCreate.
				Prefs.setBackground(BackgroundPickerActivity.this, mCurrentBg);

				// set flurry event
				Map<String, String> mappedInfo = new HashMap<String, String>();
				mappedInfo.put("value", Prefs.getBackgroundName()); 
				FlurryUtils.logEvent("background", mappedInfo);

				finish();
			}

		});

		mGallery.setAdapter(new AddImgAdp(getApplicationContext()));

		// set Item Sel Lis
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter position maps through mSelectBgIds to a background id, which picks
				// both the preview thumbnail and the value saved on click.
				mImageView.setImageResource(Prefs.getBgThumbnail(mSelectBgIds[position]));
				mCurrentBg = mSelectBgIds[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// set Item Click Lis
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Repeats the selection handling, so tapping an item updates the preview and
				// mCurrentBg even if it is already selected.
				mImageView.setImageResource(Prefs.getBgThumbnail(mSelectBgIds[position]));
				mCurrentBg = mSelectBgIds[position];
			}
		});

		mGallery.setSelection(initialPosition);

	}

	@Override
	protected void onStart() {
		super.onStart();

		// The analytics session opened here is closed in onStop.
		FlurryUtils.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryUtils.onEndSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public class AddImgAdp extends BaseAdapter {

		int GalItemBg;

		public AddImgAdp(Context c) {
			// sets Attributes for Gallery.
			TypedArray typArray = BackgroundPickerActivity.this
					.obtainStyledAttributes(R.styleable.GalleryTheme);
			// Reads the theme's gallery item background resource, defaulting to 0 when absent;
			// recycle returns the TypedArray once the id is read.
			GalItemBg = typArray.getResourceId(R.styleable.GalleryTheme_android_galleryItemBackground, 0);
			typArray.recycle();
		}

		@Override
		public int getCount() {
			return mSelectBgIds.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new ImageView is built on each call and convertView is not reused. Each one is a
			// square 23% of the screen height, e.g. 184 px on an 800 px tall display.
			ImageView imgView = new ImageView(getApplicationContext());
			imgView.setImageResource(Prefs.getBgThumbnail(mSelectBgIds[position]));
			imgView.setLayoutParams(new Gallery.LayoutParams(
					(int) (mScreenHeight * 0.23f), (int) (mScreenHeight * 0.23f)));
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setBackgroundResource(GalItemBg);
			return imgView;

		}

	}

	/* set the new phone dimesion */
	private void setScreenDimensions() {
		// set bg and size
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		mScreenWidth = display.getWidth();
		// The height feeds the thumbnail size in getView.
		mScreenHeight = display.getHeight();
	}

}
