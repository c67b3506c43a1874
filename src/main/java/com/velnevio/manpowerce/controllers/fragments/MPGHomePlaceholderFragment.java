/*
 * Home screen fragment. It takes a job keyword and a location, fills the location from GPS by
 * reverse geocoding, suggests places as the user types, shows three promo tiles and changes the
 * background image after each pause. onAttach stores the host activity, which the later lifecycle
 * methods use. onActivityCreated binds the views through findHomeScreenIds, then loads promo data
 * into static MPGConstants fields that the tile click handlers read at tap time. searchOperation
 * builds an MPGSearchRequest and stores it globally. It then runs the search in the shared top
 * search fragment, or on mobile swaps in another fragment. onPause advances a static counter that
 * picks the next background, and onResume or onActivityCreated apply it.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.model.MPGPromoModel;
import com.velnevio.manpowerce.model.MPGSearchRequest;
import com.velnevio.manpowerce.services.MPGEnumerationService;
import com.velnevio.manpowerce.services.MPGGeoLocationTask;
import com.velnevio.manpowerce.services.MPGPlacesTask;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGGPSTracker;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.util.ArrayList;
import java.util.List;

public class MPGHomePlaceholderFragment extends MPGBaseFragment implements ApplicationComponent {

    private final static String APP_TAG = "MPGHomePlaceholderFragment";
    private TextView advancedSearch;
    private MPGHomeActivity homeActivity;
    private AutoCompleteTextView atvPlaces;
    private EditText searchParameter;
    private ImageView bgImage = null;
    private Button findJob;
    private MPGSearchTopFragment.SearchClicked searchClicked;
    /**
     * Coordinates of the last GPS fix read in onActivityCreated or onResume; they stay 0.0 when no
     * fix was ever available, and searchOperation sends them with any non-empty location.
     */
    private double latitude, longitude;
    private MPGGPSTracker gpsInstance;
    private MPGPlacesTask placesTask;
    private TextView promo1, promo2, promo3;
    private LinearLayout bgImageMob;
    /**
     * Index of the right-hand drawable in the array from getCompoundDrawables, which is ordered
     * left, top, right, bottom; the clear icon sits in this slot.
     */
    final int DRAWABLE_RIGHT = 2;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // homeActivity is already set here because onAttach runs before onCreate in the fragment
        // lifecycle.
        getBatchEnumeration();

        // To show popupmenu in mobile tab only
        if(MPGCommonUtil.isMobileDevice(homeActivity))
        {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public int getApplicationContainer() {
        return R.layout.mpg_home_fragment;
    }

    @Override
    public int getScreenTitle() {
        return R.string.mpg_home;
    }

    @Override
    public boolean isSearchVisible() {
        return false;
    }

    @Override
    public boolean isActionLogoNeeded() {
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // To show popupmenu in mobile tab only
        if(MPGCommonUtil.isMobileDevice(homeActivity))
        {
            // On mobile the search, save and share actions are hidden and disabled, so only the
            // remaining items show on the home screen.
            menu.findItem(R.id.action_search).setVisible(false).setEnabled(false);
            menu.findItem(R.id.action_save).setVisible(false).setEnabled(false);
            menu.findItem(R.id.action_share).setVisible(false).setEnabled(false);

        }
        else
        {
            MenuItem logoIcon = menu.findItem(R.id.action_logo);
            // On larger screens the menu is kept, but the search icon inside the logo's action
            // view is made INVISIBLE, which keeps its space in the bar.
            ImageView searchActionbarIcon = (ImageView) logoIcon.getActionView().findViewById(R.id.mpg_search_actionbar_icon);

            searchActionbarIcon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // hide search icon and refresh icon
        homeActivity.invalidateOptionsMenu();
        // invalidateOptionsMenu above makes the framework call onPrepareOptionsMenu again, so the
        // menu is hidden to match this fragment.
        MPGCommonUtil.showNavigationDrawerMenu(homeActivity,true);
        homeActivity.setCurrentContainerFragment(this);
        // Views must be bound before anything below, because the geocoding task and every listener
        // use atvPlaces, advancedSearch, findJob and bgImage.
        findHomeScreenIds();

        loadPromoLocalData();
        
        // The result of the reverse geocoding request for the current coordinates is handed to
        // atvPlaces, so the location field can be prefilled without typing.
        gpsInstance = new MPGGPSTracker(homeActivity);

        // check if GPS enabled
        if (gpsInstance.canGetLocation()) {

            latitude = gpsInstance.getLatitude();
            longitude = gpsInstance.getLongitude();
            MPGGeoLocationTask geoLocationTask = new MPGGeoLocationTask(homeActivity, atvPlaces);
            geoLocationTask
                    .execute("http://maps.google.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true");
        }

        // The suggestion dropdown opens only after three characters, although the text watcher
        // below starts a places lookup on every change.
        atvPlaces.setThreshold(3);

        /*
         * Show or hide the clear icon of the autocompletetextview on focus change
         */
        atvPlaces.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With focus and at least one character the clear icon is shown. When focus is
                // lost its bounds shrink to zero, which hides it and makes the touch test below
                // match no tap.
                if (hasFocus) {
                    if (atvPlaces.getText().length() >= 1) {
                        atvPlaces.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.mpg_popup_static_close, 0);
                    }
                } else {
                    if (atvPlaces.getCompoundDrawables()[2] != null) {
                        atvPlaces.getCompoundDrawables()[2].setBounds(0, 0, 0, 0);
                    }
                }

            }
        });
        /*
         * Getting Text change value in AutoCompleteTextview
         */
        atvPlaces.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This mirrors the focus handler: any text shows the clear icon, and empty text
                // collapses it to zero size.
                if (atvPlaces.getText().length() >= 1) {
                    atvPlaces.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.mpg_popup_static_close, 0);
                } else if (atvPlaces.getText().length() == 0) {
                    if (atvPlaces.getCompoundDrawables()[2] != null) {
                        atvPlaces.getCompoundDrawables()[2].setBounds(0, 0, 0, 0);
                    }
                }

                // Each change starts a new MPGPlacesTask with the full current text. For example,
                // typing "Pun" then "Pune" starts two lookups.
                placesTask = new MPGPlacesTask(atvPlaces, homeActivity);
                placesTask.execute(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /*
         * AutoCompleteTextview to clear text when clicked on Text close image.
         */
        atvPlaces.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (atvPlaces.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                        // A release within the drawable's width from the right edge counts as a
                        // tap on the close icon. Once the drawable's bounds are zero its width is
                        // 0, so no tap inside the field counts.
                        if (event.getX() >= (atvPlaces.getWidth() - atvPlaces
                                .getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            atvPlaces.getText().clear();
                            atvPlaces.getCompoundDrawables()[DRAWABLE_RIGHT].setBounds(0, 0, 0, 0);
                            return true;
                        }
                    }
                }

                return false;
            }
        });

        atvPlaces.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed, after hiding the keyboard; other actions
                // return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    MPGCommonUtil.keyboardHide(homeActivity, atvPlaces);
                    return true;
                }

                return false;
            }
        });

        // Background image change
        try{
            // isPaused is set only by onPause, so on the first display the layout's own background
            // stays and currentScreen is not applied.
            if (MPGConstants.isPaused) {
                bgImage.setBackgroundResource(MPGConstants.currentScreen);
            }

        }catch (NullPointerException e)

        {
            // If bgImage was not found in the layout, setBackgroundResource throws a
            // NullPointerException, which is logged here instead of stopping the setup of the
            // click listeners below.
            MPGCommonUtil.showPrintStackTrace(e);

        }
        /*
         * Advanced search click operation
         */
        advancedSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // On larger screens the advanced panel of the shared top search fragment is opened
                // first, and the search then runs in that same fragment.
                if(!MPGCommonUtil.isMobileDevice(homeActivity))
                {
                	MPGSearchTopFragment.showAdvanceSearch();
                }
                // navigate to correct fragment
                searchOperation(true);
            }
        });

        /*
         * findJob button click operation
         */
        findJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPGCommonUtil.hideKeyboard(homeActivity);
                // navigate to correct fragment
                searchOperation(false);
            }
        });
    }
    /**
     * Promos are filled only when the user language is "en"; for any other language an empty list
     * is passed on, so the static promo fields keep their previous values.
     */
    private void loadPromoLocalData() {
        List<MPGPromoModel> promoDataList = new ArrayList<MPGPromoModel> ();
        if(MPGCommonUtil.getUserLanguage(homeActivity).equals("en"))
        {
            // The title and URL arrays are read with the same index, so the URL array must be at
            // least as long as the title array or this loop throws ArrayIndexOutOfBoundsException.
            for(int i=0;i<MPGConstants.MPG_PROMO_TITLE_EN.length;i++)
            {
                MPGPromoModel promo = new MPGPromoModel();
                promo.setTitle(MPGConstants.MPG_PROMO_TITLE_EN[i]);
                promo.setUrl(MPGConstants.MPG_PROMO_URL_EN[i]);

                promoDataList.add(promo);
            }
        }
        setPromoData(promoDataList);
        
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an MPGHomeActivity; any other activity makes this cast throw
        // ClassCastException.
        homeActivity = (MPGHomeActivity) activity;
    }

    public void findHomeScreenIds() {
        advancedSearch = (TextView) getView().findViewById(R.id.home_tv_advancedSearch);
        bgImage = (ImageView) getView().findViewById(R.id.mpg_id_bg_image);
        atvPlaces = (AutoCompleteTextView) getView().findViewById(R.id.atv_places);
        searchParameter = (EditText) getView().findViewById(R.id.home_edt_jobType_Industry_Skill);
        findJob = (Button) getView().findViewById(R.id.home_btn_findJob);
        ImageView carrierlayout = (ImageView) getView().findViewById(R.id.home_btn_get_career_advice);
        ImageView superlayout = (ImageView) getView().findViewById(R.id.home_btn_uncover_super_powers);
        ImageView taketourlayout = (ImageView) getView().findViewById(R.id.home_btn_take_tour);
        // bgImageMob is looked up only on mobile devices. On larger screens it stays null and
        // onResume uses bgImage instead.
        if(MPGCommonUtil.isMobileDevice(homeActivity))
        bgImageMob = (LinearLayout) getView().findViewById(R.id.mpg_id_bg_mobile);
        carrierlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {               
                // The URL is read from the static field at tap time, so a later setPromoData call
                // takes effect without binding the listener again. A null, empty or invalid URL
                // makes the tap do nothing.
                if(MPGConstants.MPG_PROMO1_URL!=null && MPGConstants.MPG_PROMO1_URL.length()>0 && URLUtil.isValidUrl(MPGConstants.MPG_PROMO1_URL))
                {
                    Uri uri = Uri.parse(MPGConstants.MPG_PROMO1_URL);                    
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } 
                
               
            }
        });       
        superlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same rule as the first tile, applied to the second promo URL.
                if(MPGConstants.MPG_PROMO2_URL!=null && MPGConstants.MPG_PROMO2_URL.length()>0 && URLUtil.isValidUrl(MPGConstants.MPG_PROMO2_URL))
                {
                    Uri uri = Uri.parse(MPGConstants.MPG_PROMO2_URL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }                
               
            }
        });

        taketourlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same rule as the first tile, applied to the third promo URL.
                if(MPGConstants.MPG_PROMO3_URL!=null && MPGConstants.MPG_PROMO3_URL.length()>0 && URLUtil.isValidUrl(MPGConstants.MPG_PROMO3_URL))
                {
                Uri uri = Uri.parse(MPGConstants.MPG_PROMO3_URL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                
              
            }
        });
        promo1 = (TextView) getView().findViewById(R.id.home_btn_get_career_advice_txt);
        promo2 = (TextView) getView().findViewById(R.id.home_btn_uncover_super_powers_txt);
        promo3 = (TextView) getView().findViewById(R.id.home_btn_take_tour_txt);

    }

    /*
     * Operation on Search
     */
    private void searchOperation(boolean isFromAdvSearch) {

        MPGSearchRequest mSearchRequest = new MPGSearchRequest();
        String searchParam = searchParameter.getText().toString();
        String location = atvPlaces.getText().toString();

        if (searchParam == null || searchParam.equals(""))
            searchParam = "";

        // Coordinates go into the request only when the location text is non-empty. For example,
        // keyword "welder" with location "Pune" sends the last GPS fix even if "Pune" was typed by
        // hand; with an empty location no coordinates are set.
        if (location == null || location.equals("")) {
            location = "";
        }
        else
        {
        	mSearchRequest.setLatitude(String.valueOf(latitude));
            mSearchRequest.setLongitude(String.valueOf(longitude));
        }
        
        mSearchRequest.setKeyWord(searchParam);
        // The clear-data flag is always true for searches started from the home screen.
        mSearchRequest.setClearData(true);
        mSearchRequest.setLocationName(location);
        
        // A default radius of DEFAULT_NO_MILES with the unit "KM" is set only when the request has
        // no max distance yet.
        if (mSearchRequest.getMaxDistance() == null || mSearchRequest.getMaxDistance().equals("")
                || mSearchRequest.getMaxDistance().isEmpty()) {
            mSearchRequest.setDistanceUnit("KM");
            mSearchRequest.setMaxDistance(String.valueOf(MPGConstants.DEFAULT_NO_MILES));
        }
        System.out.println("latitude in home " + String.valueOf(latitude));

        Log.i(APP_TAG, "navigate to search" + mSearchRequest.getLocationName());

        // The request is stored globally before navigating, so the search screens can read the
        // same object.
        MPGJobDetailsDataSource.getInstance().setGlobalSearchRequest(mSearchRequest);

        // On larger screens the singleton top search fragment receives the keyword, the location
        // and the request, and runs the search itself. On mobile, advanced search opens that
        // fragment under the tag "search_top", while Find Job creates a new results fragment
        // carrying the request.
        if (!MPGCommonUtil.isMobileDevice(homeActivity)) {
            // Get instance of search top fragment
            MPGSearchTopFragment searchtop = MPGSearchTopFragment.getInstance();
            searchtop.setTopSearchValueFromHomePage(searchParam, location);
            searchtop.setSearchRequest(mSearchRequest);
            searchtop.searchOperation();
        } else {
            if(isFromAdvSearch)
            {
                homeActivity.changeFragments(MPGSearchTopFragment.getInstance(),"search_top");    
            }
            else
            {
                MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
                searchfragment.setSearchRequest(mSearchRequest);
                homeActivity.changeFragments(searchfragment,"search_fragment");            
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(APP_TAG, "on start of onResume");
        // GPS is read again on every resume, so the coordinates and the prefilled location follow
        // the device after it returns from the background.
        gpsInstance = new MPGGPSTracker(homeActivity);

        // check if GPS enabled
        if (gpsInstance.canGetLocation()) {

            latitude = gpsInstance.getLatitude();
            longitude = gpsInstance.getLongitude();
            System.out.println("latitude " + latitude);
            System.out.println("longitude " + longitude);
            MPGGeoLocationTask geoLocationTask = new MPGGeoLocationTask(homeActivity, atvPlaces);
            geoLocationTask
                    .execute("http://maps.google.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=true");

        }
        try {
            // Background image change in mobile
            if (MPGCommonUtil.isMobileDevice(homeActivity)){
                // Views missing after a rebuild are looked up again. If getView() is null, the
                // NullPointerException from findViewById is caught and logged below.
                if(bgImageMob ==null){
                    bgImageMob = (LinearLayout) getView().findViewById(R.id.mpg_id_bg_mobile);
                }
                        // The background set during the last onPause is applied only after at
                        // least one pause, and only if the view exists.
                        if (MPGConstants.isPaused && bgImageMob != null) {
                            bgImageMob.setBackgroundResource(MPGConstants.currentScreen);
                        }
                    }
            else {
                if(bgImage ==null){
                    bgImage = (ImageView) getView().findViewById(R.id.mpg_id_bg_image);
                }
                if (MPGConstants.isPaused && bgImage != null) {
                    bgImage.setBackgroundResource(MPGConstants.currentScreen);
                }

            }

        }catch(NullPointerException e)
        {
            MPGCommonUtil.showPrintStackTrace(e);
        }
        Log.i(APP_TAG, "on end of onResume");
    }

    @Override
    public void onPause() {

        super.onPause();

        // The static flag and counter outlive this fragment instance, so the background rotation
        // carries over when the fragment is recreated.
        MPGConstants.isPaused = true;

        MPGConstants.isPausedstring++;

        int res = 0;
        if(MPGCommonUtil.isMobileDevice(homeActivity))
        {
            // The counter is raised before the switch. Starting from 0, successive pauses pick
            // images 1, 2 and 3 (4 on mobile), then the default branch picks the first image and
            // resets the counter to 0, so four images take turns.
            switch (MPGConstants.isPausedstring) {
                case 0:
                    res = R.drawable.mpg_mobile_home;
                    break;
                case 1:
                    res = R.drawable.mpg_mobile_home_1;
                    break;
                case 2:
                    res = R.drawable.mpg_mobile_home_2;
                    break;
                case 3:
                    res = R.drawable.mpg_mobile_home_4;
                    break;

                default:
                    res = R.drawable.mpg_mobile_home;
                    MPGConstants.isPausedstring = 0;
            }

        }
        else {
            switch (MPGConstants.isPausedstring) {
                case 0:
                    res = R.drawable.mpg_ic_home_bg1;
                    break;
                case 1:
                    res = R.drawable.mpg_ic_home_bg2;
                    break;
                case 2:
                    res = R.drawable.mpg_ic_home_bg3;
                    break;
                case 3:
                    res = R.drawable.mpg_ic_home_bg4;
                    break;

                default:
                    res = R.drawable.mpg_ic_home_bg1;
                    MPGConstants.isPausedstring = 0;
            }
        }
        // The chosen drawable is stored statically for onResume or onActivityCreated to apply when
        // the screen comes back.
        MPGConstants.currentScreen = res;
    }
    
    /**
     * 
     * Service request for getting the home page promo links.
     * 
     * @return service
     */
    public MPGRemoteService getPromoServiceRequest() {

        // The service is set up as a GET call for entity "content" and operation "homepagelinks"
        // on the site code, with cookies off, and is returned for the caller to run.
        MPGRemoteService service = MPGRemoteService.getInstance();

        service.setEntity("content");

        service.setOperation("homepagelinks");

        service.setSite(MPGConstants.MPGService.SITE_CODE);

        service.setCookieEnabled(false);

        service.setHTTPType("GET");

        return service;
    }

 // Store the promo titles and URLs
    private void setPromoData(List<MPGPromoModel> promoDataList) {         

           // The first three entries map to promo slots 1 to 3, and any further entries are
           // ignored. For example, a list of two entries sets slots 1 and 2 and leaves slot 3 as
           // it was; a null or empty list changes nothing.
           if (promoDataList != null && promoDataList.size() > 0) {

               for (int promoDataListCount = 0; promoDataListCount < promoDataList
                       .size(); promoDataListCount++) {

                   switch (promoDataListCount) {
                   case 0:
                       MPGConstants.MPG_PROMO1_TITLE = promoDataList
                               .get(promoDataListCount).getTitle();                      
                       MPGConstants.MPG_PROMO1_URL = promoDataList
                               .get(promoDataListCount).getUrl();
                       break;
                   case 1:
                       MPGConstants.MPG_PROMO2_TITLE = promoDataList
                               .get(promoDataListCount).getTitle();
                       MPGConstants.MPG_PROMO2_URL = promoDataList
                               .get(promoDataListCount).getUrl();

                       break;
                   case 2:
                       MPGConstants.MPG_PROMO3_TITLE = promoDataList
                               .get(promoDataListCount).getTitle();
                       MPGConstants.MPG_PROMO3_URL = promoDataList
                               .get(promoDataListCount).getUrl();
                       break;                 

                   default:
                       break;
                   }
               }

           }

       }

    /**
     * Initializes the branch enumeration service.
     */
    private void getBatchEnumeration() {
        System.out.println("On start of getbatchenum ");
        // This fragment is passed as the ApplicationComponent to the enumeration service, with the
        // flag false; homeActivity must already be attached, which onAttach ensures.
        MPGEnumerationService.getIntstance(homeActivity)
                .initializeBranchService(this, false);

    }

	}
