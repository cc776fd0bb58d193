/*
 * Shows a map of store locations with a sliding panel of details for the selected store. When the
 * map fragment delivers the map, setupMap adds one marker per store, keyed by marker id in the
 * static storeInfos and storeMarkers maps, and connects a location client. When that client
 * connects, onConnected stores each store's distance from the last known location, picks the store
 * named in the intent or else the nearest one inside the configured country, centres the camera
 * and fills the panel. Marker taps select a store, info-window taps zoom to it, and the directions
 * action routes to the selected marker.
 */
package sg.com.brabera.mcdonalds.activity.locator;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.StoreLocationHolder;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.LoaderImageView;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.StoreLocationInfo;
import sg.com.brabera.wos.rests.v2.data.business.StoreLocationServiceInfo;

public class StoreLocatorActivity extends BaseFragmentActivity implements GoogleMap.OnMapClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		OnMapReadyCallback {
	/**
	 * Null until onMapReady, so every method that draws on the map must run after that callback.
	 */
	private GoogleMap map;
	private SlidingUpPanelLayout slidingLayout;

	/**
	 * Null until setupMap builds it, which is why onStart and onStop check for null before
	 * connecting or disconnecting.
	 */
	GoogleApiClient apiClient;

	/**
	 * Loaded from the StoreLocationHolder in initContent before the map is requested, so it is set
	 * by the time setupMap turns it into markers.
	 */
	private List<StoreLocationInfo> storeList = null;
	/**
	 * These maps are keyed by Marker.getId() of markers from the latest addStoreMarkers call.
	 * storeDistances is only created in onConnected, so until then getStoreDistance returns null.
	 */
	public static Map<String, StoreLocationInfo> storeInfos;
	public static Map<String, Double> storeDistances;
	public static Map<String, Marker> storeMarkers;
	/**
	 * Set by a marker tap or by onConnected. The directions action and a later onConnected read it
	 * to keep following the same store.
	 */
	private Marker selectedMarker;

	/**
	 * Kept in a field so the button handlers, onRestart and onStop can dismiss it.
	 */
	private AlertDialog locationDialog;

	/**
	 * The float coordinates are widened into a LatLng; the returned Marker's id is what keys the
	 * static maps.
	 */
	private Marker createMarker(float lat, float lng, String title) {
		LatLng latLng = new LatLng(lat, lng);

		MarkerOptions marker = new MarkerOptions();

		marker.position(latLng);
		marker.title(title);
		marker.icon(BitmapDescriptorFactory.fromResource(DrawableResources.google_pin));
		marker.draggable(false);
		return map.addMarker(marker);
	}

	private Marker createStoreMarker(StoreLocationInfo store) {
		return createMarker(store.getLatitude(),
				store.getLongitude(), store.getStoreName());
	}

	private void addStoreMarkers(List<StoreLocationInfo> storeList) {
		// map.clear removes every earlier marker and both maps are replaced, so marker ids from a
		// previous call no longer resolve.
		map.clear();
		storeInfos = new HashMap<String, StoreLocationInfo>();
		storeMarkers = new HashMap<String, Marker>();

		for (int i = 0; i < storeList.size(); i++) {
			StoreLocationInfo store = storeList.get(i);
			Marker storeMarker = createStoreMarker(store);

			// Both maps use the same marker id as key, which lets findMarkerByStoreNumber go from
			// a store's info to its marker.
			storeInfos.put(storeMarker.getId(), store);
			storeMarkers.put(storeMarker.getId(), storeMarker);
		}
	}

	/**
	 * Find nearest store marker to given location
	 */
	private Marker findNearestMarker(Location location) {
		Marker nearestMarker = null;
		// Starting at Double.MAX_VALUE lets the first measured distance replace it; with no
		// markers the method returns null.
		double shortestDist = Double.MAX_VALUE;

		// Every marker's distance is saved, not just the nearest, so showStoreDetails can show the
		// distance of any store tapped later; storeDistances must already exist, which onConnected
		// ensures.
		Set<String> markerIds = storeMarkers.keySet();
		for (String markerId : markerIds) {
			Marker marker = storeMarkers.get(markerId);

			double dist = distanceMeters(location.getLatitude(),
					location.getLongitude(), marker.getPosition().latitude, marker.getPosition().longitude);

			// The strict comparison keeps the earlier marker, in HashMap iteration order, when two
			// distances tie.
			if (dist < shortestDist) {
				nearestMarker = marker;
				shortestDist = dist;
			}

			// save distance
			storeDistances.put(markerId, dist);
		}

		return nearestMarker;
	}

	/**
	 * The positive button, labelled cancel, only dismisses; the negative one opens the system
	 * location settings and then dismisses. The isFinishing check keeps the dialog from being
	 * shown on a closing activity.
	 */
	private void showLocationDisabledDialog() {
		AlertDialog.Builder builder = DialogUtils.createDialogBuilder(this,
				StyleIds.Dialog_Mcd);

		builder.setIcon(DrawableResources.ic_dialog_alert);
		builder.setTitle(getString(StringResourceIds.location_services_disabled));
		builder.setMessage(
				getString(StringResourceIds.location_services_disabled_message))
				.setCancelable(true);
		builder.setPositiveButton(getString(StringResourceIds.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(
							@SuppressWarnings("unused") DialogInterface dialog,
							@SuppressWarnings("unused") int id) {
						dismissLocationDialog();
					}
				});
		builder.setNegativeButton(getString(StringResourceIds.enable),
				new DialogInterface.OnClickListener() {
					public void onClick(
							@SuppressWarnings("unused") DialogInterface dialog,
							@SuppressWarnings("unused") int id) {
						Intent i = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(i);
						dismissLocationDialog();
					}
				});

		locationDialog = builder.create();
		locationDialog.setCanceledOnTouchOutside(false);
		// This overrides the builder's setCancelable(true), so only the two buttons or
		// dismissLocationDialog close the dialog.
		locationDialog.setCancelable(false);
		locationDialog.setIcon(DrawableResources.ic_dialog_alert);

		if (!isFinishing()) {
			DialogUtils.showStyledDialog(locationDialog);
		}
	}

	/**
	 * Haversine formula: a is the squared half-chord, c the central angle in radians, d the
	 * distance in miles, and times 1609 gives metres. Example: 0.01 degrees of latitude apart
	 * gives c ≈ 0.000174533, d ≈ 0.6909 miles, result ≈ 1111.7 m.
	 */
	private double distanceMeters(double lat1, double lng1, double lat2,
			double lng2) {
		// earth radius in miles
		final double R = 3958.75;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double d = R * c;
		// miles to meters
		return d * 1609;
	}

	private void dismissLocationDialog() {
		// The check covers onRestart and onStop running before any dialog has been built.
		if (locationDialog != null) {
			locationDialog.dismiss();
		}
	}

	public static Double getStoreDistance(String key) {
		// Null both before onConnected creates storeDistances and for a marker whose distance was
		// never measured because no location was known.
		return storeDistances != null ? storeDistances.get(key) : null;
	}

	public static StoreLocationInfo getStoreInfo(String key) {
		// The key is a marker id from the latest addStoreMarkers call.
		return storeInfos.get(key);
	}

	/**
	 * Scans every store comparing store numbers and returns the marker of the first match in
	 * HashMap order, or null when none match.
	 */
	private Marker findMarkerByStoreNumber(String storeNumber) {
		Set<String> keys = storeInfos.keySet();

		for (String key : keys) {
			StoreLocationInfo store = storeInfos.get(key);

			if (store.getStoreNumber().equals(storeNumber)) {
				return storeMarkers.get(key);
			}
		}

		return null;
	}

	/**
	 * Walks the view tree depth-first, making each SurfaceView transparent; ViewGroups are only
	 * descended into, never recoloured.
	 */
	private void clearSurfaceBackgrounds(ViewGroup parent) {
		int numChildren = parent.getChildCount();

		for (int i = 0; i < numChildren; i++) {
			View child = parent.getChildAt(i);

			if (child instanceof ViewGroup) {
				clearSurfaceBackgrounds((ViewGroup) child);
			} else if (child instanceof SurfaceView) {
				child.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Applies one visibility value to every detail view. The store name view is left out, so it
	 * stays visible to show the placeholder text.
	 */
	private void setDetailViewsVisibility(int value) {
		ImageView iconAddress = (ImageView) findViewById(ViewIds.iconAddress);
		ImageView iconClock = (ImageView) findViewById(ViewIds.iconClock);
		ImageView iconPhone = (ImageView) findViewById(ViewIds.iconPhone);
		TextView txtMoreInfo = (TextView) findViewById(ViewIds.txtMoreInfo);
		View horizontalLine3 = findViewById(ViewIds.horizontalLine3);
		TextView txtServicesAvailable = (TextView) findViewById(ViewIds.txtServicesAvailable);
		TextView txtStoreDist = (TextView) findViewById(ViewIds.txtStoreDist);
		ListView listAddressLines = (ListView) findViewById(ViewIds.listAddressLines);
		ListView listOperatingHoursLines = (ListView) findViewById(ViewIds.listOperatingHoursLines);
		TextView txtPhone = (TextView) findViewById(ViewIds.txtPhone);
		ListView listServicesAvailableLines = (ListView) findViewById(ViewIds.listServicesAvailableLines);
		LoaderImageView imgStreetView = (LoaderImageView) findViewById(ViewIds.imgStreetView);

		iconAddress.setVisibility(value);
		iconClock.setVisibility(value);
		iconPhone.setVisibility(value);
		txtMoreInfo.setVisibility(value);
		horizontalLine3.setVisibility(value);
		txtServicesAvailable.setVisibility(value);
		txtStoreDist.setVisibility(value);
		listAddressLines.setVisibility(value);
		listOperatingHoursLines.setVisibility(value);
		txtPhone.setVisibility(value);
		listServicesAvailableLines.setVisibility(value);
		imgStreetView.setVisibility(value);
	}

	/**
	 * With a marker, fills the panel from storeInfos and storeDistances by marker id; with null,
	 * hides the details and shows the placeholder name. The services views are set after
	 * setDetailViewsVisibility, so their own GONE or VISIBLE wins.
	 */
	private void showStoreDetails(Marker marker) {
		TextView txtStoreName = (TextView) findViewById(ViewIds.txtStoreName);
		TextView txtStoreDist = (TextView) findViewById(ViewIds.txtStoreDist);
		ListView listAddressLines = (ListView) findViewById(ViewIds.listAddressLines);
		ListView listOperatingHoursLines = (ListView) findViewById(ViewIds.listOperatingHoursLines);
		TextView txtPhone = (TextView) findViewById(ViewIds.txtPhone);
		TextView txtServicesAvailable = (TextView) findViewById(ViewIds.txtServicesAvailable);
		ListView listServicesAvailableLines = (ListView) findViewById(ViewIds.listServicesAvailableLines);
		LoaderImageView imgStreetView = (LoaderImageView) findViewById(ViewIds.imgStreetView);

		if (marker != null) {
			// set visible
			setDetailViewsVisibility(View.VISIBLE);

			marker.showInfoWindow();

			// retrieve store information and show it
			StoreLocationInfo store = getStoreInfo(marker.getId());
			Double distance = getStoreDistance(marker.getId());
			txtStoreName.setText(store.getStoreName());

			// With no distance the view keeps whatever text it showed before.
			if (distance != null) {
				// Converts metres to kilometres with grouping, width 6 and one decimal: 1111.7 m
				// becomes "   1.1 km" and 12345 m becomes "  12.3 km".
				txtStoreDist.setText(String.format("%,6.1f km", distance / 1000.0d));
			}

			listAddressLines.setAdapter(new ArrayAdapter<String>(this,
					LayoutIds.store_locator_line, StringUtils.toStringArray(store
							.getStoreAddressLines())));
			listOperatingHoursLines.setAdapter(new ArrayAdapter<String>(this,
					LayoutIds.store_locator_line, StringUtils.toStringArray(store
							.getOperatingHoursLines())));
			txtPhone.setText(store.getTelephone());

			// This list is used only to test whether any named service exists; the pairs are what
			// the list view shows.
			List<StoreLocationServiceInfo> services = new ArrayList<StoreLocationServiceInfo>();
			List<StoreLocationServiceInfo> availServices = store
					.getStoreLocationServiceInfos();
			List<ServicePair> pairedAvailServices = new ArrayList<ServicePair>();
			ServicePair servicePair = new ServicePair();

			// Populate services available
			for (StoreLocationServiceInfo availService : availServices) {
				// Services without a name are skipped. Named ones fill pairs two at a time: A, B,
				// C give (A, B) and then (C, empty).
				if (availService.getStoreServiceInfo().getServiceName() != null) {
					// tryAdd fails only when both slots are full, so the full pair is stored and
					// the service starts a new pair.
					if (!servicePair.tryAdd(availService)) {
						// cannot add anymore, start another service pair
						pairedAvailServices.add(servicePair);
						servicePair = new ServicePair();
						servicePair.tryAdd(availService);
					}

					services.add(availService);
				}
			}

			// The last pair is added after the loop whether full or half full; with no named
			// services it stays empty and no row is added.
			if (!servicePair.isEmpty()) {
				pairedAvailServices.add(servicePair);
			}

			// Empty here exactly when no pair was built, so the heading and list are removed
			// instead of showing an empty list.
			if (services.isEmpty()) {
				// no available services
				txtServicesAvailable.setVisibility(View.GONE);
				listServicesAvailableLines.setVisibility(View.GONE);
			} else {
				// has available services
				ServicePairAdapter servicePairAdapter = new ServicePairAdapter(
						this, pairedAvailServices);
				txtServicesAvailable.setVisibility(View.VISIBLE);
				listServicesAvailableLines.setVisibility(View.VISIBLE);
				listServicesAvailableLines.setAdapter(servicePairAdapter);
			}

			// set store image url
			imgStreetView.setImageDrawable(store.getImageUrl());
		} else {
			// set invisible
			setDetailViewsVisibility(View.INVISIBLE);

			// Written into the name view, which setDetailViewsVisibility leaves visible.
			txtStoreName.setText(getString(StringResourceIds.no_store_selected));
		}
	}

	/**
	 * Reverse-geocodes the location to at most one address and compares its country code with the
	 * configured default_country. A null location, no match, or any exception from the lookup
	 * gives false; exceptions are logged.
	 */
	private boolean isInCountry(Location location) {
		if (location == null) {
			return false;
		}

		String countryCode = AppConfig
				.getSetting(MarketUtils.ConfigKey.default_country);
		Locale locale = LocaleUtils.getDefaultLocale();
		Geocoder geocoder = new Geocoder(this.getBaseContext(), locale);

		try {
			List<Address> addresses = geocoder.getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);

			for (Address address : addresses) {
				if (address.getCountryCode().equals(countryCode)) {
					return true;
				}
			}
		} catch (Exception ex) {
			LogUtils.logError(StoreLocatorActivity.class, "Error", ex);
		}

		return false;
	}

	/**
	 * Opens the panel, then zooms to 17 on a point 0.0006 degrees of latitude south of the marker,
	 * which puts the marker above the centre of the screen.
	 */
	private void moveCameraToMarker(Marker marker) {
		slidingLayout.expandPanel();

		double yLatOffset = -0.0006;
		LatLng position = new LatLng(marker.getPosition().latitude + yLatOffset,
				marker.getPosition().longitude);

		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(position, 17f);
		map.animateCamera(cu);
	}

	/**
	 * Sets up the layout, panel and action bar, loads the stores and asks for the map
	 * asynchronously; the rest of the map setup waits for onMapReady.
	 */
	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(LayoutIds.activity_store_locator);

		// Find sliding panel
		slidingLayout = (SlidingUpPanelLayout) findViewById(ViewIds.sliding_layout);
		// Make sliding panel transparent
		slidingLayout.setCoveredFadeColor(getResources().getColor(
				ColourResources.transparent));

		// Display the home button and home as up
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Retrieve list of stores
		storeList = StoreLocationHolder.getInstance().getStoreLocations();
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(ViewIds.map);
		mapFragment.getMapAsync(this);

		// Remove background of the map view so that app background can be shown
		ViewGroup viewGroup = (ViewGroup) mapFragment.getView();
		clearSurfaceBackgrounds(viewGroup);
	}

	/**
	 * Called from onMapReady. Markers are added before the client connects because onConnected
	 * searches them. The camera starts at the configured default at zoom 14 until onConnected
	 * moves it. Any exception in the map setup shows a toast and closes the activity.
	 */
	@SuppressWarnings("deprecation")
	public void setupMap() {
		// Add markers to map
		addStoreMarkers(storeList);

		// Create play services api for location
		GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this, this, this);
		apiClientBuilder.addApi(LocationServices.API);
		apiClient = apiClientBuilder.build();
		// This first connect is needed because onStart ran before the client existed.
		apiClient.connect();

		try {
			double latitude = AppConfig.getInstance().getDefaultLatitude();
			double longitude = AppConfig.getInstance().getDefaultLongitude();
			CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14f);

			map.moveCamera(cu);
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			map.setOnMapClickListener(this);

			// Register marker click listener
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					selectedMarker = marker;
					showStoreDetails(marker);
					marker.showInfoWindow();
					// Returning true consumes the tap, so the map skips its default marker
					// handling and the info window is shown here instead.
					return true;
				}
			});

			map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					// Tapping the info window opens the panel and zooms in on that store.
					moveCameraToMarker(marker);
				}
			});

			map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

				@Override
				public void onCameraChange(CameraPosition position) {
					LatLng pos = position.target;
					// Each camera move that leaves the configured bounds is animated back to the
					// clamped point, keeping the current zoom.
					if (!AppConfig.getInstance().isWithinBounds(pos)) {
						// Clamp to bounds
						pos = AppConfig.getInstance().clampToBounds(pos);
						CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(pos, position.zoom);

						map.animateCamera(cu);
					}

				}
			});
		} catch (Exception ex) {
			Toast.makeText(this.getBaseContext(), getString(StringResourceIds.google_play_missing),
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Toast.makeText(this.getBaseContext(), getString(StringResourceIds.error_locator),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The field must be set before setupMap, which draws through it.
		map = googleMap;
		setupMap();
	}

	@Override
	public void onBackPressed() {
		// The first back press collapses an expanded panel; only a press with the panel collapsed
		// leaves the activity.
		if (slidingLayout.isPanelExpanded()) {
			slidingLayout.collapsePanel();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(LayoutResources.store_locator,
				menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			// Home goes to the home screen with a back stack when the panel is not open, otherwise
			// it only collapses the panel.
			if (!slidingLayout.isPanelOpen()) {
				NavigationHelper.openHomeWithBackStack(this);
			} else {
				// If open, close panel
				slidingLayout.collapsePanel();
			}

			return true;
		} else if (itemId == ViewIds.action_directions) {
			// Builds a directions URL whose daddr is the selected marker's "lat,lng" and passes
			// the maps activity component along to NavigationHelper.
			if (selectedMarker != null) {
				ComponentName componentName = new ComponentName(
						"com.google.android.apps.maps",
						"com.google.android.maps.MapsActivity");
				NavigationHelper.openUrl(
						this,
						"http://maps.google.com/maps?f=d&daddr="
								+ selectedMarker.getPosition().latitude + ","
								+ selectedMarker.getPosition().longitude, null, false,
						componentName);
			} else {
				Toast.makeText(this.getBaseContext(),
						getString(StringResourceIds.no_store_selected), Toast.LENGTH_LONG)
						.show();
			}

			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onRestart() {
		// Closes any location dialog still showing when the activity comes back, such as after the
		// settings screen opened by that dialog.
		dismissLocationDialog();
		super.onRestart();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStart() {
		super.onStart();

		// On success reconnects the client made in setupMap, which is still null on the first
		// start; otherwise shows the library's error dialog with request code 1.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

		if (status == ConnectionResult.SUCCESS) {
			// the client is made once the map is ready
			if (apiClient != null)
				apiClient.connect();
		} else {
			GooglePlayServicesUtil.showErrorDialogFragment(status, this, 1);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStop() {
		super.onStop();
		// Disconnecting here means the next onStart reconnects, which runs onConnected again.
		if (apiClient != null)
			apiClient.disconnect();
		dismissLocationDialog();
	}

	@Override
	protected void refreshOnResume() {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onMapClick(LatLng point) {
		// Tapping empty map collapses the panel.
		slidingLayout.collapsePanel();

	}
	/**
	 * Renders each ServicePair as one two-column row; a new row view is inflated on each call.
	 */
	private class ServicePairAdapter extends ArrayAdapter<ServicePair> {
		private LayoutInflater inflater;
		private List<ServicePair> pairs;

		public ServicePairAdapter(Context context, List<ServicePair> pairs) {
			// Resource id 0 is passed because getView inflates its own layout rather than using
			// the adapter's default one.
			super(context, 0, pairs);
			this.pairs = pairs;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ServicePair servicePair = pairs.get(pos);
			StoreLocationServiceInfo left = (StoreLocationServiceInfo) servicePair
					.getFirst();
			StoreLocationServiceInfo right = (StoreLocationServiceInfo) servicePair
					.getSecond();
			View view = inflater.inflate(
					LayoutIds.store_locator_service_available_two_column_line, parent,
					false);
			TextView txtServiceAvailableLeft = (TextView) view
					.findViewById(ViewIds.txtServiceAvailableLeft);
			TextView txtServiceAvailableRight = (TextView) view
					.findViewById(ViewIds.txtServiceAvailableRight);

			// Each cell shows the service name followed by each non-empty hours line on its own
			// line: name X with hours ["7am-11pm", ""] gives "X\n7am-11pm".
			if (left != null) {
				String leftServiceText = left.getStoreServiceInfo().getServiceName();
				List<String> operatingHoursLines = left.getServiceOperatingHours();

				// Add operating hours
				for (String operatingHours : operatingHoursLines) {
					if (operatingHours != null && !operatingHours.isEmpty()) {
						leftServiceText += "\n" + operatingHours;
					}
				}

				txtServiceAvailableLeft.setText(leftServiceText);
			}

			// When the pair has only one service, the right cell is removed with GONE.
			if (right != null) {
				String rightServiceText = right.getStoreServiceInfo().getServiceName();
				List<String> operatingHoursLines = right.getServiceOperatingHours();

				// Add operating hours
				for (String operatingHours : operatingHoursLines) {
					if (operatingHours != null && !operatingHours.isEmpty()) {
						rightServiceText += "\n" + operatingHours;
					}
				}

				txtServiceAvailableRight.setText(rightServiceText);
			} else {
				txtServiceAvailableRight.setVisibility(View.GONE);
			}

			return view;
		}
	}

	@SuppressWarnings("rawtypes")
	class ServicePair {
		private Object first = null;
		private Object second = null;

		public ServicePair() {
		}

		public boolean tryAdd(Object item) {
			if (first == null) {
				first = item;
				return true;
			} else if (second == null) {
				second = item;
				return true;
			}

			return false;
		}

		public Object getFirst() {
			return first;
		}

		public Object getSecond() {
			return second;
		}

		public boolean isEmpty() {
			return (first == null && second == null);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onConnected(Bundle connectionHint) {
		// A selected marker is present on a reconnect after onStop and onStart, so the camera
		// simply returns to it and no new search is made.
		if (this.selectedMarker != null) {
			// there is already a selected marker, follow that marker
			moveCameraToMarker(this.selectedMarker);
		} else {
			// check if a store has been specified by intent
			String storeNumber = this.getIntent().getStringExtra(
					MarketUtils.RequestParam.STORE_NUMBER.name());
			double latitude = AppConfig.getInstance().getDefaultLatitude();
			double longitude = AppConfig.getInstance().getDefaultLongitude();
			// Null when no fix is known; then the my-location layer and button stay off and the
			// location-disabled dialog is shown.
			Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);

			map.setMyLocationEnabled(location != null);

			map.getUiSettings().setMyLocationButtonEnabled(location != null);

			// Initialize distances
			storeDistances = new HashMap<String, Double>();

			// storeDistances was recreated just above, so findNearestMarker fills a fresh map on
			// each search.
			Marker nearestMarker = null;
			Marker targetMarker = null;

			// try to find nearest marker
			if (location != null) {
				nearestMarker = this.findNearestMarker(location);
			} else {
				// Alert user that location services are disabled
				showLocationDisabledDialog();
			}

			// try to find this marker
			if (storeNumber != null) {
				targetMarker = this.findMarkerByStoreNumber(storeNumber);
			}

			// The store from the intent wins; otherwise the nearest store is used only if the
			// location is inside the configured country. If neither applies, the camera stays on
			// the default coordinates and selectedMarker stays null, so the panel shows the
			// placeholder.
			if (targetMarker != null) {
				// center map on target marker, select it and show details
				selectedMarker = targetMarker;
				latitude = targetMarker.getPosition().latitude;
				longitude = targetMarker.getPosition().longitude;
			} else if (nearestMarker != null && isInCountry(location)) {
				// center map on nearest to user location and show details
				latitude = nearestMarker.getPosition().latitude;
				longitude = nearestMarker.getPosition().longitude;
				selectedMarker = nearestMarker;
			}
			// Uses zoom 14, the same as the initial camera in setupMap.
			CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14f);
			map.moveCamera(cu);

			// Show default store details
			showStoreDetails(selectedMarker);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {


	}
}
