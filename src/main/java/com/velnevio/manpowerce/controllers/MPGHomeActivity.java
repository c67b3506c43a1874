/*
 * Hosts a single fragment container plus a navigation drawer, picks a first screen from the
 * sign-in state and the intent extras, and then swaps screens through changeFragments. Each swap
 * replaces the container and pushes a back-stack entry whose name equals the fragment's tag. Those
 * names are the shared vocabulary: getCurrentContainerFragment, onOptionsItemSelected and
 * onBackPressed route on the top entry name, while getFragment finds the visible screen by class.
 * isActivityForeGround is toggled by onPostResume and onStop and gates every changeFragments
 * transaction. Activity results go to the Facebook callback manager and, for one request code, to
 * the sign-up screen's second page.
 */
package com.velnevio.manpowerce.controllers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.adobe.mobile.Config;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.controllers.fragments.MPGAboutFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGAboutYouPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGBranchLocatorFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGCareerAdviceFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGContactFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGHomePlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobApplicationsPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobDescriptionFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobDetailPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobDetailsSwipeFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobsAppliedFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGJobsSavedFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGNavigationDrawerFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGPrivacyPolicyFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGProfileEditFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchTopFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSettingsPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGTermsConditionsFragment;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MPGHomeActivity extends FragmentActivity implements
MPGNavigationDrawerFragment.NavigationDrawerCallbacks {
	
	/**
	 * variable declaration and initialisation
	 */
	public MPGNavigationDrawerFragment mNavigationDrawerFragment;
	/**
	 * Created in onCreate; onActivityResult forwards every result to it, so it must exist before
	 * any result arrives.
	 */
	public CallbackManager callbackmanager;
	private FragmentManager fragmentManager = null;
	/**
	 * True from onPostResume until onStop; while false, changeFragments drops its request, so
	 * nothing is committed while the activity is stopped.
	 */
	private boolean isActivityForeGround = true;
	private static final String APP_TAG = "MPGHomeActivity";
	/**
	 * When true, onBackPressed prints the names it routes on to standard output.
	 */
	private static final boolean DEBUG = true;
	/**
	 * Set by onSignUp or setSignUpPlaceholderFragment; onActivityResult reads its view pager, so
	 * it stays null until one of them runs.
	 */
	MPGSignUpPlaceholderFragment placeholderfragment = null;
	/**
	 * containerFragment is written by onAttachFragment, setCurrentContainerFragment and
	 * getCurrentContainerFragment; navigationFragment only ever holds the sign-up screen from
	 * onSignUp.
	 */
	private Fragment containerFragment, navigationFragment = null;
	/**
	 * Set only by the exit dialog's OK button; once true, the next back press on a root or home
	 * screen finishes the activity instead of asking again.
	 */
	boolean backpresed = false;
	int backstackcount = 1;
	/**
	 * Tag of the home screen; on tablets the action bar logo is shown only while the visible
	 * fragment's tag differs from this.
	 */
	public String tag="home_fragment";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
     
		// check device type
		MPGCommonUtil.checkDeviceType(this);
		setContentView(R.layout.mpg_home_activity);
		
		// Looked up by id right after setContentView, so the layout must supply it; setUp binds it
		// to the drawer layout and registers this activity for item callbacks.
		mNavigationDrawerFragment = (MPGNavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), this);

		// The SDK is initialised before the callback manager is created.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackmanager = CallbackManager.Factory.create();
		fragmentManager = getSupportFragmentManager();

		// Default first screen: signed-in users start on the about-you placeholder tagged
		// "about_fragment", and everyone else starts on the home placeholder tagged
		// "home_fragment".
		Fragment fragment =null;
		String fragmentName="home_fragment";
		
		
           if(MPGCommonUtil.isUserSignin(MPGHomeActivity.this))
           {
         	  fragment = new MPGAboutYouPlaceholderFragment();
           	fragmentName ="about_fragment";
           	

           }
           else
           {
         	  fragmentName ="home_fragment";
      		fragment = new MPGHomePlaceholderFragment();
     	    
           }
           
       // Intent extras are applied only on a fresh start. On recreation no first screen is
       // committed, so the restored screen is kept.
       if (savedInstanceState == null) {
           Bundle extras = getIntent().getExtras();
           if(extras !=null)
           {
        	   // An action of "settings" opens settings, and "home" reopens home after applying
        	   // the language preference; any other value, or no action, keeps the sign-in based
        	   // choice.
        	   String action = extras.getString("action");
               if("settings".equals(action))
               {
            	   fragment = new MPGSettingsPlaceholderFragment();
            	   fragmentName ="settings_fragment";
               }else if("home".equals(action))
               {
            	   // The secure preferences are created before the language preference is read or
            	   // written.
            	   MPGCommonUtil.createSecureSharedPrefernce(this);
            	    String mLanArrayCode[] = getResources().getStringArray(R.array.languagecode_array);
           		String mPrefLangCode=MPGCommonUtil.getUserPrefernce(MPGHomeActivity.this,
    					"language");
           		// A missing or empty language preference is replaced by the first code in
           		// languagecode_array and stored, so changeLanguage always receives a code.
           		if(mPrefLangCode==null
    					|| mPrefLangCode.equals("")){
    				MPGCommonUtil.setUserPrefernce(MPGHomeActivity.this,
    						"language", mLanArrayCode[0]);
    				mPrefLangCode = mLanArrayCode[0];
    			}

    			MPGCommonUtil.changeLanguage(MPGHomeActivity.this,mPrefLangCode);
    			fragmentName ="home_fragment";
               	fragment = new MPGHomePlaceholderFragment();
               }      
           }
          
       }
    	// The analytics configuration is overridden from a bundled asset; if the asset cannot be
    	// opened, the error is printed and startup continues.
    	try {
			InputStream json = getAssets().open("ADBMobileConfig.json");
			Config.overrideConfigStream(json);
		} catch (IOException e) {
			System.out.println("IO Exception: " + e.getMessage());
		}

		Config.setContext(getApplicationContext());
		Config.setDebugLogging(true);
		
		// On recreation the fragment manager restores the previous back stack, so committing here
		// would push a second first screen on top of it.
		if (savedInstanceState == null) {
			changeFragments(fragment, fragmentName);
		}
	}
	
	/**
	 * Logs a Base64 SHA-1 digest for each signing signature of the named package under "KeyHash:".
	 * If the package lookup or the digest fails, nothing is logged.
	 */
	public void printKeyHash(Context context) {
	    PackageInfo packageInfo;
	    try {

	        packageInfo = context.getPackageManager().getPackageInfo("com.velnevio.manpowerce", PackageManager.GET_SIGNATURES);
	        for (Signature signature : packageInfo.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray()); 
	            Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	    } catch (NoSuchAlgorithmException e) {
	    }
	}

	/**
	 * keeps track of the most recently attached fragment
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Records attachment order only; getCurrentContainerFragment overwrites this with the
		// fragment that matches the top back-stack name.
		containerFragment = fragment;
	}

	/**
	 * method to return current fragment
	 * @return
	 */
	public Fragment getCurrentContainerFragment() {
		// With an empty back stack, getBackStackEntryAt(-1) throws; the exception is printed and
		// the previously stored containerFragment is returned unchanged.
		try {
			// Only the names listed below are resolved by tag; any other top name, such as
			// "search_top" or "job_des_fragment", sets containerFragment to null.
			int count = getSupportFragmentManager().getBackStackEntryCount();
			String name = getSupportFragmentManager().getBackStackEntryAt(
					count - 1).getName();
			if (name.equals("job_detail_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("job_detail_fragment");
			} else if (name.equals("search_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("search_fragment");
			} else if (name.equals("home_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("home_fragment");
			} else if (name.equals("about_you_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("about_you_fragment");
			} else if (name.equals("about_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("about_fragment");
			} else if (name.equals("profile_edit_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("profile_edit_fragment");
			} else if (name.equals("career_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("career_fragment");
			} else if (name.equals("job_app_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("job_app_fragment");
			} else if (name.equals("branch_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("branch_fragment");
			} else if (name.equals("settings_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("settings_fragment");
			} else if (name.equals("contact_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("contact_fragment");
			} else if (name.equals("privacy_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("privacy_fragment");
			} else if (name.equals("temsandcondition_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("temsandcondition_fragment");
			} else if (name.equals("signup_fragment")) {
				containerFragment = getSupportFragmentManager()
						.findFragmentByTag("signup_fragment");
			} else {
				containerFragment = null;
			}
			System.out.println("name in backstack " + name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return containerFragment;

	}

	/**
	 * methhod to set fragment
	 * @param fragment
	 */
	public void setCurrentContainerFragment(Fragment fragment) {
		this.containerFragment = fragment;
	}


	/**
	 * Required by the drawer callback interface; item selections cause no action in this activity.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
	}

	/**
	 * method to create action bar options
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Phones get the mobile menu. Tablets get the home menu, whose logo item carries a custom
		// action view.
		if (MPGCommonUtil.isMobileDevice(this)) {
			getMenuInflater().inflate(R.menu.mpg_menu_mobile, menu);
		} else {
			getMenuInflater().inflate(R.menu.mpg_menu_home, menu);
			final Menu m = menu;
			final MenuItem item= menu.findItem(R.id.action_logo);
			ImageView mpgLogo = (ImageView) item.getActionView().findViewById(R.id.mpg_search_actionbar_icon);
			// Logo rule: visible when a listed screen other than home is showing, and hidden on
			// home or when getFragment finds nothing. For example, the tag "settings_fragment"
			// differs from "home_fragment", so the logo is visible.
			Fragment fragment = getFragment();
			if (fragment != null && !fragment.getTag().equals(tag)){
				mpgLogo.setVisibility(View.VISIBLE);
				
			}else
			{
				mpgLogo.setVisibility(View.INVISIBLE);
				
			}
			// A custom action view does not pass taps to onOptionsItemSelected on its own, so the
			// tap is forwarded through performIdentifierAction with the item's id.
			item.getActionView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m.performIdentifierAction(item.getItemId(),0);
					
				}
			});
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Re-applies the logo rule each time the menu is prepared, so the logo follows screen
		// changes after the menu was first created.
		if (!MPGCommonUtil.isMobileDevice(this)) {
			MenuItem item = menu.findItem(R.id.action_logo);
			ImageView mpgLogo = (ImageView) item.getActionView().findViewById(R.id.mpg_search_actionbar_icon);
			Fragment fragment = getFragment();
			if (fragment != null && !fragment.getTag().equals(tag)){
				mpgLogo.setVisibility(View.VISIBLE);
			}
			else{
				mpgLogo.setVisibility(View.INVISIBLE);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * method to handle options click
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		Fragment fragment = getCurrentContainerFragment();
		int id = item.getItemId();
		// Logo tap: returns false on the sign-up screen. Otherwise, unless the container fragment
		// is home, it hides the keyboard, closes the drawer, empties the back stack and opens a
		// new home screen as the only entry.
		if (id == R.id.action_logo) {
			int count = this.getSupportFragmentManager().getBackStackEntryCount();
			String currentFragName = getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();

			if (currentFragName.equals("signup_fragment")) {
				isHandled = false;
			}else
			if (fragment == null || !fragment.getTag().equals(tag)) {
				
				MPGCommonUtil.hideKeyboard(this); 
				if (mNavigationDrawerFragment.isDrawerOpen()) {
					mNavigationDrawerFragment.closeDrawer();
				}
				clearBackStack();
				item.getActionView().findViewById(R.id.action_logo).setVisibility(View.INVISIBLE);
				changeFragments(new MPGHomePlaceholderFragment(),
						"home_fragment");
				
			}
		}  else if (id == R.id.action_search) {
			// Search reuses the shared instance from getInstance under the name "search_top",
			// which getCurrentContainerFragment does not resolve.
			mNavigationDrawerFragment.closeDrawer();
			final MPGSearchTopFragment searchfragment = MPGSearchTopFragment
					.getInstance();
			MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest();
			changeFragments(searchfragment, "search_top");
		}else {
			// Any other item falls through to the platform's default handling.
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		isActivityForeGround = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActivityForeGround = false;
	}

	public void onLoginclick(View v) {
		// Only logs; performs no login.
		Log.i(APP_TAG, "on click of login.. please implement");
	}

	public void onSignUp(View v) {
		// Kept in placeholderfragment so that onActivityResult can reach the sign-up screen's
		// pages later.
		placeholderfragment = new MPGSignUpPlaceholderFragment();
		navigationFragment = placeholderfragment;
		changeFragments(navigationFragment, "signup_fragment");
	}

	/**
	 * method to set signup fragment
	 * @param fragment
	 */
	public void setSignUpPlaceholderFragment(
			MPGSignUpPlaceholderFragment fragment) {
		this.placeholderfragment = fragment;
	}

	/**
	 * method to perform on resume operation
	 */
	@Override
	protected void onResume() {
		// Lifecycle data is collected only when the analytics flag is on, and a page view named by
		// mpg_home is logged on every resume.
		super.onResume();

		// Adobe - start
		if (MPGConstants.IS_ANALYTICS) {
			Config.collectLifecycleData();
		}
		// Adobe - end
		MPGCommonUtil
				.logDefaultOmnitureAnalytics(getResources().getString(
						R.string.mpg_home));
	}
	/**
	 * method to hndle on backpressed
	 */
	@Override
	public void onBackPressed() {
		// Back is consumed in this order: open drawer, visible advanced search row (tablets; the
		// phone's advanced search screen always shows it), showing popup, then back stack
		// navigation.
		if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.getNavigationDrawer() != null
				&& mNavigationDrawerFragment.isDrawerOpen()) {
			mNavigationDrawerFragment.getNavigationDrawer().closeDrawers();
		} else if (!MPGCommonUtil.isMobileDevice(this) && MPGSearchTopFragment.mAdvancedRow != null 
				&& MPGSearchTopFragment.mAdvancedRow.getVisibility() == View.VISIBLE){
			MPGSearchTopFragment.cancelAdvanceSearch();
		}else {
			String currentVisibleFragmentName = "";
			String current = "", previous = "";
			// current and previous are filled only when at least two entries exist; otherwise they
			// stay empty, so the branch-over-contact check below cannot match.
			int count = getSupportFragmentManager().getBackStackEntryCount();
			// Built on every back press but shown only on the exit paths, i.e. a single entry or
			// the home screen before confirmation.
			AlertDialog diaBox = AskOption();
			if (count >= 2) {
				current = getSupportFragmentManager().getBackStackEntryAt(
						count - 1).getName();
				previous = getSupportFragmentManager().getBackStackEntryAt(
						count - 2).getName();
			}
			String currentBackStackFragmentName = getSupportFragmentManager()
					.getBackStackEntryAt(count - 1).getName();

			if (currentBackStackFragmentName.equals("signup_fragment")) {
				// back is ignored on the sign up screen
			}
			
			else {

				if (DEBUG)
					System.out
							.println("On back pressed currentBackStackFragmentName "
									+ currentBackStackFragmentName);
				Fragment visibleFragment = getFragment();
				// A showing popup consumes the back press; the shared reference is cleared so the
				// next press navigates. Only when no popup shows is IS_DEVICE_BACK_CLICKED set.
				if (MPGPopup.popupWindow != null
						&& MPGPopup.popupWindow.isShowing()) {
					MPGPopup.popupWindow.dismiss();
					MPGPopup.popupWindow = null;
				}else{
					MPGConstants.IS_DEVICE_BACK_CLICKED = true;
				if (visibleFragment != null) {
					currentVisibleFragmentName = visibleFragment.getTag();

					if (DEBUG)
						System.out
								.println("On back pressed currentVisibleFragmentName "
										+ currentVisibleFragmentName);
				}
				
			// On phones the "search_top" entry is popped normally, ahead of every other rule.
			if ((MPGCommonUtil.isMobileDevice(this) && currentBackStackFragmentName
					.equals("search_top"))) {
				   
				super.onBackPressed();
			}
			else
				if (count == 1) {
					{
						// With one entry, the first press shows the exit dialog; OK sets
						// backpresed and calls this method again, which pops, clears the stack and
						// finishes.
						if (backpresed) {
							super.onBackPressed();
							clearBackStack();// important clear back stack
							finish();
						} else {
							diaBox.show();
						}
					}
				} else if (count >= 2 && current.equalsIgnoreCase("branch_fragment")
						&& previous.equalsIgnoreCase("contact_fragment")) {
					// A branch screen opened from contact is replaced by a new contact screen,
					// pushed as another entry rather than popped.
					changeFragments(new MPGContactFragment(),
							"contact_fragment");
				}
				else {
					
						// Screens other than profile edit, job detail, job description, home and
						// search tracker details go here, as does the case where no visible screen
						// was found (empty name). For example, settings over home clears the stack
						// and opens home or about-you depending on sign-in.
						if (!currentVisibleFragmentName
								.equals("profile_edit_fragment")
								&& !(currentVisibleFragmentName
										.equals("job_detail_fragment"))
								&& !(currentVisibleFragmentName
										.equals("job_des_fragment")) && !(currentVisibleFragmentName
										.equals("home_fragment")) && !(currentVisibleFragmentName
												.equals("search_tracker_job_details"))) {
						
								// The exception is sign-up reached through save search: the
								// apply/save flags are cleared and only that one entry is popped.
								if (MPGSearchTopFragment.isSaveSearchClicked
										&& currentVisibleFragmentName
												.equals("signup_fragment")) {
									clearApplySaveFlag();
									super.onBackPressed();
								} else {
									clearBackStack();
									if (!MPGCommonUtil
											.isUserSignin(MPGHomeActivity.this)) {
										changeFragments(
												new MPGHomePlaceholderFragment(),
												"home_fragment");
									} else {
										changeFragments(
												new MPGAboutYouPlaceholderFragment(),
												"about_fragment");
									}
								}
							} else if (currentVisibleFragmentName
									.equals("search_tracker_job_details")) {
								// The cast relies on the "search_tracker_job_details" tag
								// belonging to a swipe fragment. If a job was applied from the
								// saved list, that saved job is removed at its position before the
								// drawer is re-enabled and the entry is popped.
								MPGJobDetailsSwipeFragment jobDesFragment = (MPGJobDetailsSwipeFragment)visibleFragment;
								MPGJobsSavedFragment savedFragInstance = jobDesFragment.getSavedFragmentInstanceForSearchTracker();
								if(MPGJobsAppliedFragment.isAppliedInSaved){
									
									deleteSavedJobInterface(savedFragInstance,jobDesFragment.getPositionofSavedJob());
								}
								mNavigationDrawerFragment.enableDrawer();
								super.onBackPressed();
								
							} else if (!(currentVisibleFragmentName
									.equals("job_des_fragment") || (currentVisibleFragmentName
											.equals("job_des")))) {
								
								// Reached by home, profile edit and job detail; home repeats the
								// confirm-then-finish exit flow used for a single entry.
								if (currentVisibleFragmentName
										.equals("home_fragment")) {
									if (!backpresed) {
										diaBox.show();
									} else {
										
										super.onBackPressed();
										clearBackStack();// important clear
															// back stack
										finish();
									}

								} else {
									// Profile edit and job detail clear the apply/save flags and
									// pop one entry.
									clearApplySaveFlag();
									super.onBackPressed();
								}
							} else {
								if (DEBUG)
									System.out
											.println("in home activity current visible frag "
													+ currentVisibleFragmentName);
								// Only "job_des_fragment" reaches here. Both detail-updated flags
								// are reset and an applied saved job is removed; the drawer is
								// re-enabled and the entry popped only on phones, so on tablets
								// this press changes no screen.
								MPGJobDescriptionFragment jobDesFragment = (MPGJobDescriptionFragment)visibleFragment;
								MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_APPLIED = false;
								MPGJobDetailsDataSource.JOB_DETAIL_UPDATED_SAVED = false;
								if(MPGJobsAppliedFragment.isAppliedInSaved){
									MPGJobsSavedFragment savedFragInstance = jobDesFragment.getSavedFragmentInstance();
									deleteSavedJobInterface(savedFragInstance,jobDesFragment.getSavedJobPosition());
								}
								if(MPGCommonUtil.isMobileDevice(this)){
									mNavigationDrawerFragment.enableDrawer();
									super.onBackPressed();
								}
							}
							} 
							}
						}
		}
	}
	
	/**
	 * metohd to handle savedjob inteface
	 * @param savedFragInstance
	 * @param position
	 */
	private void deleteSavedJobInterface(
			MPGJobsSavedFragment savedFragInstance,int position) {
		
		// A null saved-list instance skips the removal.
		if(savedFragInstance!=null){
			savedFragInstance.initializeSavedJobDeletion(position, false);
		}
		
	}
	/**
	 * method to make apply save flag false
	 */
	private void clearApplySaveFlag(){
		// Resets both static adapter flags so a later return to the list does not act on an
		// earlier apply or save tap.
		if (MPGSearchAdapter.isApplyJobClicked) {
			MPGSearchAdapter.isApplyJobClicked = false;
		}
		if (MPGSearchAdapter.isSaveJobClicked) {
			MPGSearchAdapter.isSaveJobClicked = false;
		}
	}

	/**
	 * method to clear back stack of an activity
	 */
		public void clearBackStack() {
			FragmentManager manager = getSupportFragmentManager();
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop is queued, so a
			// following changeFragments commit runs after it; an IllegalStateException is printed
			// and ignored.
			if (manager.getBackStackEntryCount() > 0) {
				try {
					manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
				}
			}
		}
	
		/**
		 * method to return current fragment
		 * @return
		 */
	public Fragment getFragment() {
		Fragment getcurrentfragment = null;
		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		// Returns the first visible fragment of the listed screen classes, in the manager's list
		// order. The drawer and the search top fragment are not listed, so they are never
		// returned; null when no listed screen is visible.
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible()) {
				if (fragment instanceof MPGSearchPlaceholderFragment
						|| fragment instanceof MPGHomePlaceholderFragment
						|| fragment instanceof MPGAboutYouPlaceholderFragment
						|| fragment instanceof MPGCareerAdviceFragment
						|| fragment instanceof MPGJobApplicationsPlaceholderFragment
						|| fragment instanceof MPGBranchLocatorFragment
						|| fragment instanceof MPGSettingsPlaceholderFragment
						|| fragment instanceof MPGAboutFragment
						|| fragment instanceof MPGContactFragment
						|| fragment instanceof MPGPrivacyPolicyFragment
						|| fragment instanceof MPGTermsConditionsFragment
						|| fragment instanceof MPGJobDetailPlaceholderFragment
						|| fragment instanceof MPGSignUpPlaceholderFragment
						|| fragment instanceof MPGProfileEditFragment
						|| fragment instanceof MPGJobDescriptionFragment
						|| fragment instanceof MPGJobDetailsSwipeFragment) {

					return fragment;

				}
			}
		}

		return getcurrentfragment;
	}

	/**
	 * method to find fragment in back stack
	 * @param findfragmenttag
	 * @return
	 */
	public Fragment findFragmentInBackStack(String findfragmenttag) {
		Fragment getcurrentfragment = null;
		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		// Searches every fragment the manager holds, not only back-stack entries, and returns the
		// first whose tag equals the argument, or null.
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.getTag() != null) {
				if (fragment.getTag().equals(findfragmenttag)) {
					return fragment;
				}
			}
		}

		return getcurrentfragment;
	}

	/**
	 * method to change the fragments in stack
	 * @param fragment
	 * @param tag
	 */
	public void changeFragments(Fragment fragment, String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragment.getClass().getSimpleName();
		// The entry name equals the tag, which the back handling and getCurrentContainerFragment
		// rely on; while the activity is not in the foreground, the request is dropped without
		// notice.
		if (isActivityForeGround) {
			fragmentManager
			.beginTransaction()
			.replace(R.id.container, fragment, tag)
			.addToBackStack(tag).commit();
			
		
		}
	}

	public void removeFragment(Fragment fragment) {
		// Removes the fragment and then pops the top entry, both queued; a null fragment does
		// nothing.
		if (fragment != null) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			trans.remove(fragment);
			trans.commit();
			manager.popBackStack();
		}
	}

	/**
	 * method to return the instance of navigation fragment
	 * @return
	 */
	public MPGNavigationDrawerFragment findNavigationFragment() {
		Log.i(APP_TAG, "on start of findNavigationFragment");
		// Looked up by the layout id on each call rather than read from mNavigationDrawerFragment.
		MPGNavigationDrawerFragment drawerFragment = (MPGNavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		return drawerFragment;
	}

	/**
	 * builds the exit confirmation dialog
	 * 
	 * @return
	 */
	private AlertDialog AskOption() {
		AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
				// set title and message
				.setTitle(R.string.warning_alert_header)
				.setMessage(R.string.warning_exit_message)
				.setPositiveButton(R.string.mpg_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
									// OK sets backpresed and re-runs onBackPressed, so the same
									// exit branch now finishes the activity; Cancel only dismisses
									// and leaves the flag false.
									backpresed = true;
									onBackPressed();
							}

						})

				.setNegativeButton(R.string.mpg_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						}).create();
		return myQuittingDialogBox;
	}

	/**
	 * method to handle activity result
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is offered to the Facebook callback manager before any screen-specific
		// handling.
		callbackmanager.onActivityResult(requestCode, resultCode, data);

		// Results with this request code go to the page registered at index 1 of the sign-up
		// screen's view pager adapter, which requires placeholderfragment to have been set.
		if (requestCode == 6384) {
			Fragment uploadPage = placeholderfragment.viewPagerAdapter
					.getRegisteredFragment(1);
			uploadPage.onActivityResult(requestCode, resultCode, data);

		}

	}

}
