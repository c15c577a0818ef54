/*
 * Runs the main screen, where a navigation drawer with eight rows opens scan, gallery decoding,
 * history, settings, share, rate, feedback and privacy. Each drawer tab keeps its own stack of
 * fragments in tabStacks, and every switch shows its fragment in android.R.id.tabcontent. onCreate
 * calls initTabsAndMenu before setupNavigationList, because the drawer list and the first
 * switchFragment call read navigationItems and tabStacks. A gallery pick runs through
 * requestStoragePermissions, openGalleryPicker, onActivityResult and decodeBitmap, then reaches
 * showDecodedResult, which stores the text in history and pushes a DetailFragment. Back presses
 * walk the current tab's stack through handleBack and showPreviousFragment, falling back to the
 * scan tab before leaving the activity.
 */
package com.alvetec.qrcode.qrcodereader.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alvetec.qrcode.qrcodereader.R;
import com.alvetec.qrcode.qrcodereader.fragment.BaseFragment;
import com.alvetec.qrcode.qrcodereader.fragment.DetailFragment;
import com.alvetec.qrcode.qrcodereader.fragment.HistoryFragment;
import com.alvetec.qrcode.qrcodereader.fragment.ScanFragment;
import com.alvetec.qrcode.qrcodereader.fragment.SettingsFragments;
import com.alvetec.qrcode.qrcodereader.utils.TabIds;
import com.journeyapps.barcodescanner.Decoder;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.android.installreferrer.api.InstallReferrerClient;

import qr.history.HistoryDatabase;
import qr.history.model.HistoryItem;
import qr.history.model.TypedText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Hosts one fragment stack per tab under a navigation drawer. onInstallReferrerSetupFinished and onInstallReferrerServiceDisconnected are the callbacks for
 * referrerClient.
 */
public class MainActivity extends KeyboardDismissActivity implements InstallReferrerStateListener {
	private static final String TAG = MainActivity.class.getSimpleName();
	DrawerLayout drawerLayout;
	InterstitialAd interstitialAd;
	/**
	 * Maps each tab id to its fragment history, with the last pushed fragment on top; a switch
	 * without a push trims the stack back to its bottom entry.
	 */
	public HashMap<String, Stack<Fragment>> tabStacks;
	/**
	 * Empty until showScanFragment sets it during onCreate; the tabStacks.get(currentTab) lookups
	 * need it to name a key put in initTabsAndMenu.
	 */
	public String currentTab = "";
	HistoryDatabase historyDatabase;
	RecyclerView navigationList;
	ArrayList<TypedText> navigationItems = new ArrayList<>();
	NavigationAdapter navigationAdapter;
	InstallReferrerClient referrerClient;

	/**
	 * Asks for one missing storage permission at a time, read before write, both under request
	 * code 12. The picker opens here only when both are already granted or the device is below
	 * Android M; after a grant, onRequestPermissionsResult opens it instead.
	 */
	private void requestStoragePermissions() {
		// ask for read and write permissions
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int readPermissionStatus =
					checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			int writePermissionStatus =
					checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (readPermissionStatus != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
						12);
				return;
			} else if (writePermissionStatus != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						12);
				return;
			}
		}

		openGalleryPicker();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case 12:
				// Only the first entry is checked, since each request above asks for a single
				// permission; a denial or an empty result from a cancelled dialog does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openGalleryPicker();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
				break;
		}

	}

	/**
	 * Waits 1000 ms on a Handler tied to the calling thread's looper before acting. A non-null
	 * result is written to historyDatabase with the current time and an empty image string. The
	 * same values go into a HistoryItem under the key qrmodel for DetailFragment, which is pushed
	 * on currentTab's stack. A null result, which onActivityResult passes when loading or decoding
	 * throws, only shows the cantdecodeimage toast.
	 */
	private void showDecodedResult(final Result result) {

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// history
				if (result != null) {
					historyDatabase.insertRecord(result.getText(), result
							.getBarcodeFormat().name(),
							System.currentTimeMillis(), "");
					HistoryItem historyItem = new HistoryItem();
					historyItem.setContent(result.getText());
					historyItem.setFormat(result.getBarcodeFormat().name());
					historyItem.setDate(System.currentTimeMillis());
					historyItem.setImage("");
					Bundle args = new Bundle();
					args.putSerializable("qrmodel", historyItem);
					Fragment detailFragment = new DetailFragment();
					detailFragment.setArguments(args);
					switchFragment(currentTab, detailFragment, 1, true);

				} else {
					Toast.makeText(getApplicationContext(), R.string.cantdecodeimage,
							Toast.LENGTH_SHORT).show();
				}

			}
		}, 1000);
	}

	private void openGalleryPicker() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		// Request code 1 is the value onActivityResult checks before decoding the picked image.
		startActivityForResult(intent, 1);

	}


	/**
	 * Makes scan the current tab and pushes a fresh ScanFragment, so the scan stack starts with
	 * one entry; reached from onCreate through setupNavigationList and enableDrawerAndShowScan.
	 */
	private void showScanFragment() {
		currentTab = TabIds.SCAN;
		switchFragment(currentTab, new ScanFragment(), 1, true);

	}


	/**
	 * The single-column vertical StaggeredGridLayoutManager lays the rows out as a plain list. The
	 * adapter holds navigationItems itself, so initTabsAndMenu must have filled it first.
	 */
	public void setupNavigationList() {
		navigationAdapter = new NavigationAdapter(navigationItems);
		navigationList.setAdapter(navigationAdapter);
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
				1, StaggeredGridLayoutManager.VERTICAL);
		navigationList.setLayoutManager(layoutManager);
		navigationList.setItemAnimator(new DefaultItemAnimator());
		enableDrawerAndShowScan();
	}

	public void closeDrawer() {
		try {
			drawerLayout.closeDrawers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds each TypedText to a row of R.layout.navigation, with getText as the title and getType
	 * as the icon's drawable resource id; all rows share view type 1.
	 */
	public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		ArrayList<TypedText> items;

		public NavigationAdapter(ArrayList<TypedText> items) {
			super();
			this.items = items;
		}

		@Override
		public int getItemCount() {
			return items.size();

		}

		@Override
		public int getItemViewType(int position) {
			return 1;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof NavigationViewHolder) {
				NavigationViewHolder navigationHolder = (NavigationViewHolder) holder;
				navigationHolder.titleView.setText(items.get(position).getText());
				navigationHolder.iconView.setImageResource(items.get(position).getType());
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
												  int viewType) {
			View view = layoutInflater.inflate(R.layout.navigation, parent, false);
			return new NavigationViewHolder(view);
		}

		public class NavigationViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {
			TextView titleView;
			ImageView iconView;

			public NavigationViewHolder(View itemView) {
				super(itemView);
				titleView = itemView
						.findViewById(R.id.tv_navigation_item);
				iconView = itemView.findViewById(R.id.iv_navigation_icon);
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				closeDrawer();
				switch (getAdapterPosition()) {
					// Scan always shows a fresh ScanFragment without pushing it, which trims a
					// non-empty scan stack to its first entry; an empty stack stays empty because
					// add is false in both branches.
					case 0:
						currentTab = TabIds.SCAN;
						if (tabStacks.get(currentTab).size() > 0) {
							switchFragment(currentTab, new ScanFragment(),
									0, false);

						} else {
							switchFragment(currentTab, new ScanFragment(),
									1, false);
						}

						break;
					case 1:
						//request a read access to the gallery
						requestStoragePermissions();
						break;


					case 2:
						// Tapping History while it is already the current tab does nothing.
						if (currentTab != TabIds.HISTORY) {
							currentTab = TabIds.HISTORY;
							// The first History visit pushes the fragment. Later visits show a new
							// instance without pushing, so the stack keeps its first entry only.
							if (tabStacks.get(currentTab).size() > 0) {
								switchFragment(currentTab, new HistoryFragment(),
										0, false);
							} else {
								switchFragment(currentTab, new HistoryFragment(),
										1, true);
							}
						}

						break;

					case 3:
						// Tapping Settings while it is already the current tab does nothing.
						if (currentTab != TabIds.SETTINGS) {
							currentTab = TabIds.SETTINGS;
							if (tabStacks.get(currentTab).size() > 0) {
								switchFragmentWithAd(currentTab,
										new SettingsFragments(),
										0, false);
								// When an ad was loaded, switchFragmentWithAd only showed it; this
								// listener then performs the settings switch once the ad is closed
								// and requests the next ad.
								interstitialAd
										.setAdListener(new AdListener() {

											@Override
											public void onAdClosed() {
												interstitialAd
														.loadAd(new AdRequest.Builder().build());
												switchFragment(
														currentTab,
														new SettingsFragments(),
														0, false);
											}
										});
							} else {
								switchFragmentWithAd(currentTab,

										new SettingsFragments(),
										1, true);
								interstitialAd
										.setAdListener(new AdListener() {

											@Override
											public void onAdClosed() {
												interstitialAd
														.loadAd(new AdRequest.Builder().build());
												switchFragment(
														currentTab,
														new SettingsFragments(),
														1, true);
											}
										});
							}

						}

						break;

					case 4:
						shareApp();
						break;

					case 5:
						rateApp();
						break;

					case 6:
						startActivity(new Intent(MainActivity.this,
								FeedbackActivity.class));
						break;
					case 7:
						startActivity(new Intent(MainActivity.this,
								Privacy.class));
						break;

				}

			}

		}

	}


	/**
	 * Copies every ARGB pixel into one int array of width times height entries (a 640 by 480 image
	 * gives 307200). The array is wrapped as a luminance source and decoded with ZXing's
	 * MultiFormatReader through the journeyapps Decoder. showDecodedResult treats a null Result as
	 * a failed decode, and a failure here, including running out of memory on the array, is caught
	 * as a Throwable in onActivityResult.
	 */
	public Result decodeBitmap(Bitmap image) {
		int[] intArray = new int[image.getWidth() * image.getHeight()];
		// copy pixel data from the Bitmap into the 'intArray' array
		image.getPixels(intArray, 0, image.getWidth(), 0, 0,
				image.getWidth(), image.getHeight());

		RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(),
				image.getHeight(), intArray);
		MultiFormatReader multiFormatReader = new MultiFormatReader();
		Decoder reader = new Decoder(multiFormatReader);

		return reader.decode(source);

	}

	/**
	 * Creates an empty stack for seven tab ids and adds eight drawer rows; the privacy row has no
	 * stack because it starts an activity. Row order must match the cases 0 to 7 in
	 * NavigationViewHolder.onClick, and a second call would append the rows again.
	 */
	public void initTabsAndMenu() {
		tabStacks = new HashMap<>();

		tabStacks.put(TabIds.SCAN, new Stack<>());
		tabStacks.put(TabIds.GALLERY, new Stack<>());
		tabStacks.put(TabIds.HISTORY, new Stack<>());
		tabStacks.put(TabIds.SETTINGS, new Stack<>());
		tabStacks.put(TabIds.SHARE, new Stack<>());
		tabStacks.put(TabIds.RATE, new Stack<>());
		tabStacks.put(TabIds.FEEDBACK, new Stack<>());

		navigationItems.add(new TypedText(getString(R.string.nav_scan), R.drawable.ic_menu_scan));
		navigationItems.add(new TypedText(getString(R.string.nav_gallery), R.drawable.ic_menu_gallery));
		navigationItems.add(new TypedText(getString(R.string.nav_history), R.drawable.ic_menu_scanhis));
		navigationItems.add(new TypedText(getString(R.string.nav_setting), R.drawable.ic_menu_settings));
		navigationItems.add(new TypedText(getString(R.string.nav_share), R.drawable.ic_menu_share));
		navigationItems.add(new TypedText(getString(R.string.nav_rate), R.drawable.ic_menu_rate));
		navigationItems.add(new TypedText(getString(R.string.nav_feedback), R.drawable.ic_menu_feedback));
		navigationItems.add(new TypedText(getString(R.string.nav_privacy), R.drawable.ic_security_black_24dp));

	}

	/**
	 * Does nothing while sharedFlag is set. Otherwise, when the top fragment of the current tab
	 * returns true from allowsBackNavigation, the press ends there. A tab with fewer than two
	 * entries sends the user to the scan tab, or leaves the activity when already on scan; deeper
	 * stacks drop back one entry. An exception, such as lastElement on an empty stack or a top
	 * fragment that is not a BaseFragment, falls back to the default back behaviour.
	 */
	public void handleBack(Bundle savedInstanceState) {
		Log.e(TAG, "currentTab " + currentTab + " size " + tabStacks.get(currentTab).size());

		if (!sharedFlag) {
			try {
				BaseFragment currentFragment = (BaseFragment) tabStacks
						.get(currentTab).lastElement();
				if (currentFragment.allowsBackNavigation()) {
					return;
				}

				if (tabStacks.get(currentTab).size() < 2) {
					if (currentTab != TabIds.SCAN) {
						currentTab = TabIds.SCAN;
						if (tabStacks.get(currentTab).size() > 0) {
							switchFragment(currentTab, new ScanFragment(),
									0, false);
						} else {
							switchFragment(currentTab, new ScanFragment(),
									1, false);
						}
					} else {
						super.onBackPressed();
					}
				} else {
					showPreviousFragment(savedInstanceState);
				}
			} catch (Exception ex) {
				Log.e("BackPressed", ex.toString());
				super.onBackPressed();
			}
		}
	}

	public void openDrawer() {
		drawerLayout.openDrawer(Gravity.START);

	}

	/**
	 * Reads the entry below the top before popping the top, so the stack must hold at least two
	 * fragments, which handleBack checks. The fragment's arguments are set to args, which is null
	 * when the call comes from onBackPressed.
	 */
	public void showPreviousFragment(Bundle args) {
		Fragment fragment = tabStacks.get(currentTab).elementAt(
				tabStacks.get(currentTab).size() - 2);
		tabStacks.get(currentTab).pop();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		fragment.setArguments(args);
		fragmentTransaction.replace(android.R.id.tabcontent, fragment);
		fragmentTransaction.commit();

	}

	/**
	 * For a stack [Scan, Detail], add false leaves [Scan] while the new fragment is displayed but
	 * not stored, and add true gives [Scan, Detail, new]. commitAllowingStateLoss lets the switch
	 * run from the delayed Handler or an ad listener after the activity state has been saved.
	 */
	public void switchFragment(String tabId, Fragment fragment,
							   int animationType, boolean add) {

		if (add) {
			tabStacks.get(tabId).push(fragment);
		}
		// Shown without a push, the fragment is the tab's first screen again, so the screens above
		// it go.
		while (!add && tabStacks.get(tabId).size() > 1)
			tabStacks.get(tabId).pop();

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		fragment.setUserVisibleHint(true);
		// replacing view
		fragmentTransaction.replace(android.R.id.tabcontent, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles only the picker's request code 1 with a successful result and data; every result
		// still reaches super.
		if ((resultCode == Activity.RESULT_OK && requestCode == 1 && data != null)) {
			try {
				// When an Image is picked

				// Get the Image from data
				Uri selectedImage = data.getData();
				Bitmap selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
				showDecodedResult(decodeBitmap(selectedBitmap));
			} catch (Throwable e) {
				e.printStackTrace();
				showDecodedResult(null);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void rateApp() {
		// Tries the market scheme first and falls back to the store's web page for this package
		// when no app handles it.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName())));

		}

	}

	@Override
	public void onBackPressed() {


		// An open drawer takes the press and only closes; with the drawer closed, the tab back
		// logic runs with no saved state.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else {
			handleBack(null);

		}
	}

	public void enableDrawerAndShowScan() {
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		showScanFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);


		// Getting the Firebase instances starts analytics and crash reporting; the returned
		// objects are not kept.
		FirebaseAnalytics.getInstance(this);
		FirebaseCrashlytics.getInstance();


		// This activity is registered as the listener, so the connection result arrives in onInstallReferrerSetupFinished.
		referrerClient = InstallReferrerClient.newBuilder(this).build();
		referrerClient.startConnection(this);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
		// The first interstitial is requested now so switchFragmentWithAd can show it when
		// Settings is first opened.
		interstitialAd.loadAd(new AdRequest.Builder().build());

		navigationList = findViewById(R.id.rvnavigation);
		drawerLayout = findViewById(R.id.drawer_layout);
		// The toggle ties the toolbar's drawer button to drawerLayout, and syncState sets its icon
		// to match the drawer's current state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawerLayout, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawerLayout.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		historyDatabase = new HistoryDatabase(getApplicationContext());
		// Must run before setupNavigationList, which binds navigationItems and switches into the
		// scan stack.
		initTabsAndMenu();

		setupNavigationList();
	}

	@Override
	public void onInstallReferrerSetupFinished(int responseCode) {
		// On OK the referrer details are read, logged and the connection is ended right away; the
		// other response codes only write a warning.
		switch (responseCode) {
			case InstallReferrerClient.InstallReferrerResponse.OK:
				// Connection established.
				try {
					Log.v(TAG, "InstallReferrer conneceted");
					ReferrerDetails response = referrerClient.getInstallReferrer();
					Log.d("InstallReferrer", response.getInstallReferrer());
					Log.d("ClickTimestampSeconds", String.valueOf(response.getReferrerClickTimestampSeconds()));
					Log.d("InstallBeginTimestamp", String.valueOf(response.getInstallBeginTimestampSeconds()));
					Log.d("GooglePlayInstantParam", String.valueOf(response.getGooglePlayInstantParam()));
					referrerClient.endConnection();


				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
				// API not available on the current Play Store app.
				Log.w(TAG, "InstallReferrer not supported");
				break;
			case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
				// Connection couldn't be established.
				Log.w(TAG, "Unable to connect to the service");
				break;
			default:
				Log.w(TAG, "responseCode not found.");
				break;
		}
	}

	@Override
	public void onInstallReferrerServiceDisconnected() {


	}

	@Override
	protected void onResume() {
		super.onResume();


	}

	/**
	 * Sends share_data, a space and the app's store page address as plain text through a chooser;
	 * when no activity can take it, the exception is only printed.
	 */
	public void shareApp() {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_data)
				+ " " + "http://play.google.com/store/apps/details?id="
				+ getPackageName());
		try {
			startActivity(Intent.createChooser(sharingIntent,
					getResources().getString(R.string.sharewith)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches currentTab rather than tabId, so callers set currentTab first. When
	 * interstitialAd.isLoaded() is true, only the ad is shown and the switch is left to the ad listener.
	 */
	public void switchFragmentWithAd(final String tabId, final Fragment fragment, final int animationType, final boolean add) {
		// Without a loaded ad this falls back to the same rule as onClick: a non-empty stack is
		// reset to its first entry, and an empty one gets the fragment pushed.
		if (interstitialAd.isLoaded()) {

			interstitialAd.show();

		} else {
			if (tabStacks.get(currentTab).size() > 0) {
				switchFragment(currentTab, fragment,
						0, false);
			} else {
				switchFragment(currentTab, fragment,
						1, true);
			}

		}
	}
}
