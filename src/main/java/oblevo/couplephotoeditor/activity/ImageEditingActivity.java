/*
 * Runs the editing screen, where a photo sits under a chosen frame and the user adds stickers,
 * text, colour effects and brightness, then saves the composed picture. onCreate takes the photo
 * from SelectFrameActivity.selectedBitmap, loads two interstitial ads and wires the views and
 * panels, and onClick routes toolbar buttons to panels or to other activities. Results return
 * through onActivityResult by request code: 2 for a gallery pick, 7 for a text bitmap from
 * AddTextActivity, 1 when ShareActivity finishes. Stickers and text stickers are added to
 * mainFrame and tracked in stickerViews. currentSticker and currentTextSticker hold the one of
 * each kind last put in edit mode. Saving renders mainFrame to a bitmap, writes it as a JPEG and
 * opens ShareActivity.
 */
package oblevo.couplephotoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import oblevo.couplephotoeditor.R;
import oblevo.couplephotoeditor.adapter.EffectAdapter;
import oblevo.couplephotoeditor.adapter.StickerAdapter;
import oblevo.couplephotoeditor.listener.EditDeselectListener;
import oblevo.couplephotoeditor.sticker.StickerView;
import oblevo.couplephotoeditor.sticker.TextStickerView;
import oblevo.couplephotoeditor.touch.ImageTouchListener;
import oblevo.couplephotoeditor.view.AppUtils;
import oblevo.couplephotoeditor.view.HorizontalListView;

public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Source photo shown in photoView; it starts as SelectFrameActivity.selectedBitmap and is
	 * replaced after a gallery pick.
	 */
	Bitmap photoBitmap;

	/**
	 * Static so other classes can read where the last save went; saveBitmap sets it before
	 * writing, so it holds the path even if the write then fails.
	 */
	public static String savedPath;
	/**
	 * Static copy of the last rendered frame, set in shareImage just before saving and starting
	 * ShareActivity.
	 */
	public static Bitmap resultBitmap;

	/**
	 * A 4x5 Android colour matrix, starting as identity; only indices 4, 9 and 14 change, and
	 * these are the offsets added to red, green and blue.
	 */
	public float[] colorMatrix = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0,
			0, 1, 0, 0, 0, 0, 0, 1, 0 };

	private ImageView frameView, photoView;
	private LinearLayout bottomLayout, stickerLayout, brightnessLayout,
			effectLayout;
	private FrameLayout mainFrame;
	private Animation slideAnimation;
	private InterstitialAd fbInterstitial;
	private com.google.android.gms.ads.InterstitialAd adInterstitial;

	private StickerAdapter stickerAdapter;
	private EffectAdapter effectAdapter;

	private SeekBar brightnessBar;
	private HorizontalListView stickerList, effectList;

	private ArrayList<Integer> effectIcons = new ArrayList<>();
	private ArrayList<Integer> stickerIcons = new ArrayList<>();

	/**
	 * Holds both StickerView and TextStickerView instances in the order added, and the onTop
	 * callbacks move an entry to the end.
	 */
	private ArrayList<View> stickerViews = new ArrayList<View>();
	private int selectedStickerRes;
	private TextStickerView currentTextSticker;
	private StickerView currentSticker;

	// Renders the layout with everything on it into a bitmap.
	private Bitmap captureLayout(FrameLayout layout) {
		// The layout must already be measured, because a width or height of zero makes
		// Bitmap.createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(),
				layout.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		layout.draw(canvas);

		return bitmap;
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG into a folder named AppUtils.appName on external
	 * storage. Returns false if the file could not be written.
	 */
	private boolean saveBitmap(Bitmap finalBitmap) {
		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File myDir = new File(root + "/" + AppUtils.appName);
		// The result of mkdirs is ignored; if the folder can't be made, opening the stream below
		// fails and the method returns false.
		myDir.mkdirs();

		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		// The name has one-second resolution, so two saves in the same second share a name and
		// FileOutputStream overwrites the first file.
		String fileName = timeStampFormat.format(new Date()) + ".jpeg";
		File file = new File(myDir, fileName);

		file.renameTo(file);

		String fileToUri = "file://" + root + "/" + AppUtils.appName + "/" + fileName;
		savedPath = root + "/" + AppUtils.appName + "/" + fileName;
		Log.d("cache uri=", fileToUri);
		try (FileOutputStream out = new FileOutputStream(file)) {
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();

			// Asks the media scanner to index the new file so gallery apps can list it.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(file)));
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes one offset into the red, green and blue slots and sets a new filter on photoView,
	 * replacing any filter set there before. With the seek bar's +50, progress 205 gives 255 - 255
	 * = 0 (no change), and progress 0 gives -205, darkening each channel by 205.
	 */
	private void applyBrightness(ImageView imageView, int progress_now) {
		float progress = progress_now - 255;
		colorMatrix[4] = progress;
		colorMatrix[9] = progress;
		colorMatrix[14] = progress;
		android.graphics.ColorMatrixColorFilter cmcf = new android.graphics.ColorMatrixColorFilter(
				colorMatrix);
		photoView.setColorFilter(cmcf);
	}

	/**
	 * Turns edit mode off on the previous text sticker and on for the new one, so this path leaves
	 * one text sticker in edit.
	 */
	private void setActiveTextSticker(TextStickerView textSticker) {
		if (currentTextSticker != null)
			currentTextSticker.setInEdit(false);

		currentTextSticker = textSticker;
		textSticker.setInEdit(true);
	}

	/**
	 * Same handover as setActiveSticker's text version, but for image stickers; the two kinds are
	 * tracked apart, so one of each can be in edit.
	 */
	private void setActiveSticker(StickerView sticker) {
		if (currentSticker != null)
			currentSticker.setInEdit(false);

		currentSticker = sticker;
		sticker.setInEdit(true);
	}

	/**
	 * Clears edit mode on both tracked stickers but keeps the references, so a later setActive
	 * call still turns off the right one.
	 */
	EditDeselectListener editListener = new EditDeselectListener() {

		@Override
		public void deselectAll() {

			if (currentSticker != null)
				currentSticker.setInEdit(false);

			if (currentTextSticker != null)
				currentTextSticker.setInEdit(false);
		}
	};

	/* For fb ads */
	private void initAds() {
		fbInterstitial = new InterstitialAd(ImageEditingActivity.this,
				getResources().getString(R.string.fb_interstitial));
		// After each dismissal a new ad is loaded, so the next showAd call has one ready.
		fbInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDismissed(Ad ad) {
				fbInterstitial.loadAd();
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}
		});
		fbInterstitial.loadAd();
	}

	/**
	 * Shows the Facebook interstitial only if it exists and has finished loading; otherwise it
	 * does nothing.
	 */
	private void showAd() {
		if (fbInterstitial == null || !fbInterstitial.isAdLoaded()) {
		} else {
			fbInterstitial.show();
		}
	}

	private void initViews() {
		bindViews();
		bindControls();
	}

	private void bindViews() {
		mainFrame = (FrameLayout) findViewById(R.id.main_frm);

		frameView = (ImageView) findViewById(R.id.iv_frame);
		photoView = (ImageView) findViewById(R.id.iv_img);

		// The frame drawable comes from the static selection made in SelectFrameActivity.
		frameView.setImageResource(SelectFrameActivity.selectedFrameRes);
		photoView.setImageBitmap(photoBitmap);

		photoView.setOnTouchListener(new ImageTouchListener(editListener));

		// A touch on the frame clears sticker edit mode; returning false leaves the event
		// unconsumed, so normal touch handling carries on.
		frameView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				editListener.deselectAll();

				return false;
			}
		});
	}

	/**
	 * Each panel's list is filled and its listener set right after its views are found.
	 */
	private void bindControls() {
		brightnessBar = (SeekBar) findViewById(R.id.seek_bright);
		setupBrightness();

		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

		brightnessLayout = (LinearLayout) findViewById(R.id.ll_brightness);

		stickerLayout = (LinearLayout) findViewById(R.id.ll_sticker);
		stickerList = (HorizontalListView) findViewById(R.id.hlv_sticker);
		setupStickers();

		effectLayout = (LinearLayout) findViewById(R.id.ll_effect);
		effectList = (HorizontalListView) findViewById(R.id.hlv_effect);
		setupEffects();
	}

	private void setupStickers() {
		loadStickerIcons();
		stickerAdapter = new StickerAdapter(this, stickerIcons);
		stickerList.setAdapter(stickerAdapter);
		stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each item click adds a new sticker; picking the same icon twice gives two
				// independent sticker views.
				final StickerView stickerView = new StickerView(ImageEditingActivity.this);

				selectedStickerRes = stickerIcons.get(position);
				stickerView.setImageResource(selectedStickerRes);
				// onEdit hands edit mode from the current sticker to the touched one, onDelete
				// removes it from both the list and mainFrame, and onTop reorders stickerViews.
				// Example: with [A, B, C], onTop(A) removes index 0 to give [B, C], then appends A
				// to give [B, C, A]; if the sticker is already last, nothing changes.
				stickerView.setOperationListener(new StickerView.OperationListener() {

					@Override
					public void onEdit(StickerView stickerView) {

						currentSticker.setInEdit(false);
						currentSticker = stickerView;
						currentSticker.setInEdit(true);
					}

					@Override
					public void onDelete() {

						stickerViews.remove(stickerView);
						mainFrame.removeView(stickerView);
					}

					@Override
					public void onTop(StickerView stickerView) {

						int currentIndex = stickerViews.indexOf(stickerView);
						int lastIndex = stickerViews.size() - 1;
						if (currentIndex != lastIndex) {
							StickerView sticker = (StickerView) stickerViews
									.remove(currentIndex);
							stickerViews.add(stickerViews.size(), sticker);
						}
					}
				});

				// Each sticker view covers the whole frame. addView uses these params.
				FrameLayout.LayoutParams frLp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(200, 200,
						Gravity.CENTER);
				stickerView.setLayoutParams(lParams);

				mainFrame.addView(stickerView, frLp);

				// The new sticker takes edit mode at once, and the panel closes so the sticker can
				// be placed.
				stickerViews.add(stickerView);

				setActiveSticker(stickerView);

				bottomLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Appends 20 resource ids in display order; a second call would duplicate them, so it runs
	 * once, from setupStickers.
	 */
	private void loadStickerIcons() {
		stickerIcons.add(R.mipmap.s_38);
		stickerIcons.add(R.mipmap.s_42);
		stickerIcons.add(R.mipmap.s_57);
		stickerIcons.add(R.mipmap.s_58);
		stickerIcons.add(R.mipmap.s_60);
		stickerIcons.add(R.mipmap.s_61);
		stickerIcons.add(R.mipmap.s_62);
		stickerIcons.add(R.mipmap.s_63);
		stickerIcons.add(R.mipmap.s_64);
		stickerIcons.add(R.mipmap.s_65);
		stickerIcons.add(R.mipmap.s_66);
		stickerIcons.add(R.mipmap.s_67);
		stickerIcons.add(R.mipmap.s_75);
		stickerIcons.add(R.mipmap.s_76);
		stickerIcons.add(R.mipmap.s_93);
		stickerIcons.add(R.mipmap.s_97);
		stickerIcons.add(R.mipmap.s_98);
		stickerIcons.add(R.mipmap.s_99);
		stickerIcons.add(R.mipmap.s_101);
		stickerIcons.add(R.mipmap.s_103);
	}

	private void setupEffects() {

		// All 18 entries use the same icon; the list position alone chooses the effect.
		for (int i = 0; i < 18; i++) {
			effectIcons.add(R.mipmap.f1);
		}
		effectAdapter = new EffectAdapter(this, effectIcons);
		effectList.setAdapter(effectAdapter);
		effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter records the chosen position, and notifyDataSetChanged redraws the
				// list so it shows the new selection.
				effectAdapter.setSelectedIndex(position);
				effectAdapter.notifyDataSetChanged();

				if (position == 0) {
					ImageFilters.applyEffect0(photoView);
				} else if (position == 1) {
					ImageFilters.applyEffect1(photoView);
				} else if (position == 2) {
					ImageFilters.applyEffect2(photoView);
				} else if (position == 3) {
					ImageFilters.applyEffect3(photoView);
				} else if (position == 4) {
					ImageFilters.applyEffect4(photoView);
				} else if (position == 5) {
					ImageFilters.applyEffect5(photoView);
				} else if (position == 6) {
					ImageFilters.applyEffect6(photoView);
				} else if (position == 7) {
					ImageFilters.applyEffect7(photoView);
				} else if (position == 8) {
					ImageFilters.applyEffect8(photoView);
				} else if (position == 9) {
					ImageFilters.applyEffect9(photoView);
				} else if (position == 10) {
					ImageFilters.applyEffect10(photoView);
				} else if (position == 11) {
					ImageFilters.applyEffect11(photoView);
				} else if (position == 12) {
					ImageFilters.applyEffect12(photoView);
				} else if (position == 13) {
					ImageFilters.applyEffect13(photoView);
				} else if (position == 14) {
					ImageFilters.applyEffect14(photoView);
				} else if (position == 15) {
					ImageFilters.applyEffect15(photoView);
				} else if (position == 16) {
					ImageFilters.applyEffect16(photoView);
				} else if (position == 17) {
					ImageFilters.applyEffect17(photoView);
				} else if (position == 18) {
					ImageFilters.applyEffect18(photoView);
				}
			}
		});
	}

	private void setupBrightness() {

		brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Adds 50 before applyBrightness subtracts 255, so the colour offset is progress
				// minus 205.
				applyBrightness(photoView, progress + 50);
			}
		});
	}

	private void pickImage() {
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		i.setType("image/*");
		// Request code 2 is handled in onActivityResult, which decodes the picked image into
		// photoView.
		startActivityForResult(i, 2);
	}

	/* For ads */
	private com.google.android.gms.ads.InterstitialAd createInterstitial() {
		com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(
				this);
		// Ad unit id is read from string resources.
		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		interstitialAd
				.setAdListener(new com.google.android.gms.ads.AdListener() {

					@Override
					public void onAdClosed() {
						// Reloads after each close so showInterstitialIfReady can show another ad
						// later.
						loadAdRequest();
					}

					@Override
					public void onAdOpened() {
					}

					@Override
					public void onAdLoaded() {
					}
				});
		return interstitialAd;
	}

	private void loadAdRequest() {
		// adInterstitial must already be assigned, which onCreate does through createInterstitial
		// before this first call.
		adInterstitial
				.loadAd(new AdRequest.Builder().build());
	}

	private void showInterstitialIfReady() {
		if (adInterstitial == null || !adInterstitial.isLoaded()) {
		} else {
			adInterstitial.show();
		}
	}

	/**
	 * Shows the bottom panel with all three sub-panels hidden and slides it up; the caller then
	 * makes the one it needs visible.
	 */
	private void showBottomPanel() {
		bottomLayout.setVisibility(View.VISIBLE);

		brightnessLayout.setVisibility(View.GONE);
		effectLayout.setVisibility(View.GONE);
		stickerLayout.setVisibility(View.GONE);
		slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_to_top);
		bottomLayout.startAnimation(slideAnimation);
	}

	private void shareImage() {
		// Only mainFrame is rendered, so the picture holds the photo, the frame and any stickers
		// added to it.
		resultBitmap = captureLayout(mainFrame);
		if (!saveBitmap(resultBitmap)) {
			Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
			return;
		}

		Intent i = new Intent(ImageEditingActivity.this, ShareActivity.class);
		// Request code 1: when ShareActivity returns RESULT_OK, this activity passes RESULT_OK up
		// and finishes.
		startActivityForResult(i, 1);

		showInterstitialIfReady();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 1:
				setResult(RESULT_OK);
				finish();
				break;
			case 2:
				photoBitmap = null;
				Uri selectedImageUri = data.getData();
				try {
					// If decoding fails, photoView keeps the current picture.
					photoBitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), selectedImageUri);
					photoView.setImageBitmap(photoBitmap);
				} catch (IOException e1) {
					e1.printStackTrace();
					Toast.makeText(this, "Could not open the picture", Toast.LENGTH_LONG).show();
				}
				showAd();
				break;
			case 7:
				final TextStickerView textSticker = new TextStickerView(ImageEditingActivity.this);
				// Reads the bitmap that AddTextActivity left in its static field before returning.
				textSticker.setBitmap(AddTextActivity.textBitmap);
				FrameLayout.LayoutParams frLp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				mainFrame.addView(textSticker, frLp);

				// The text sticker joins the same stickerViews list as image stickers; its
				// listener behaves like theirs but casts to TextStickerView.
				stickerViews.add(textSticker);
				textSticker.setInEdit(true);
				setActiveTextSticker(textSticker);
				textSticker.setOperationListener(new TextStickerView.OperationListener() {

					@Override
					public void onEdit(TextStickerView stickerTextView) {

						currentTextSticker.setInEdit(false);
						currentTextSticker = stickerTextView;
						currentTextSticker.setInEdit(true);
					}

					@Override
					public void onDelete() {
						stickerViews.remove(textSticker);
						mainFrame.removeView(textSticker);
					}

					@Override
					public void onTop(TextStickerView stickerTextView) {

						int currentIndex = stickerViews
								.indexOf(stickerTextView);
						int lastIndex = stickerViews.size() - 1;
						if (currentIndex != lastIndex) {
							TextStickerView sticker = (TextStickerView) stickerViews
									.remove(currentIndex);
							stickerViews.add(stickerViews.size(), sticker);
						}
					}
				});
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_gallery:
			// Every tool button clears sticker edit mode first.
			editListener.deselectAll();
			bottomLayout.setVisibility(View.GONE);
			pickImage();
			break;

		case R.id.iv_effect:
			editListener.deselectAll();
			showBottomPanel();
			effectLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.iv_brightness:
			editListener.deselectAll();
			showBottomPanel();
			brightnessLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.iv_text:
			editListener.deselectAll();
			bottomLayout.setVisibility(View.GONE);
			Intent i = new Intent(ImageEditingActivity.this,
					AddTextActivity.class);
			startActivityForResult(i, 7);
			break;

		case R.id.iv_sticker:
			editListener.deselectAll();
			showBottomPanel();
			stickerLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.iv_save:
			editListener.deselectAll();

			// Stops any running slide-in and hides every panel before shareImage renders
			// mainFrame.
			bottomLayout.clearAnimation();
			bottomLayout.setVisibility(View.GONE);
			stickerLayout.setVisibility(View.GONE);
			brightnessLayout.setVisibility(View.GONE);
			effectLayout.setVisibility(View.GONE);
			shareImage();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_editing);

		// ads
		adInterstitial = createInterstitial();
		// The Google ad starts loading here, before the views are set up.
		loadAdRequest();

		// Must be set before initViews, because bindViews puts this bitmap into photoView.
		photoBitmap = SelectFrameActivity.selectedBitmap;

		initAds();
		initViews();
	}
}
