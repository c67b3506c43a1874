/*
 * Drives the first sign-up page: it collects name, email and password, checks them in a fixed
 * order, and posts a "candidate"/"register" request through MPGRemoteService. On success it stores
 * the returned text as the auth key and moves the placeholder's view pager to the next page.
 * Facebook and LinkedIn sign-up are handed to MPGPopup, and both require the terms checkbox to be
 * ticked. The view fields are bound in onActivityCreated, so every click handler and signUpRequest
 * relies on that having run. The name fields are static so that other classes can read them
 * through getFirstName and getLastName.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.customcomponents.MPGLinkedInDialogFragment;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGCustomViewPager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MPGSignUpContentFragment extends Fragment implements View.OnClickListener 
{
	/**
	 * Static, so getFirstName and getLastName can read them without an instance; they hold the
	 * views of the most recently created instance of this fragment.
	 */
	private static EditText  			firstName;
	private static EditText  			lastName;
	private EditText 		 			userEmailAddress;
	private EditText 		 			userPassword;
	private EditText 		 			userRepeatPassword;
	private TextView					facebook;
	private TextView					linkedin;
	private TextView					saveAndContinue;
	private TextView					privacyPolicy;
	private WebView						webView;
	/**
	 * Owner of the view pager and headers; it must be set before onActivityCreated runs with
	 * position > 0 and before moveToNextPage is called.
	 */
	public  MPGSignUpPlaceholderFragment 	mpgSignUpPlaceholderFragment;
	private TextView					setPreferencesHeaderText;
	private TextView					createProfileHeaderText;	
	/**
	 * Stays 0 unless setCurrentPosition is called before onActivityCreated, which is the only
	 * place it is read.
	 */
	private int							position;
	/**
	 * Filled in onCreate with the View visibility constants and used in moveToNextPage to switch
	 * the headers.
	 */
	private int							gone;
	private int							visible;
	private int 						inVisible;
	private MPGHomeActivity				mpgHomeActivity;
	private ProgressDialog 				progressDialog;
	private MPGPopup					mpgLinkedInPopup;
	/**
	 * Holds the "positive_value" extra from the cancel-application alert result.
	 */
	private boolean	 alertFlag;
	private TextView					termsOfUse;
	private CheckBox					agreeTerms;
	
	public void setSignUpPlaceholderFragment(MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment)
	{
		this.mpgSignUpPlaceholderFragment = mpgSignUpPlaceholderFragment;
	}
	
	/**
	 * Only takes effect if called before onActivityCreated, which reads it once.
	 */
	public void setCurrentPosition(int position)
	{
		this.position = position;
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		gone             = View.GONE;
		visible          = View.VISIBLE;
		inVisible        = View.INVISIBLE;
		
	}
	
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// Throws ClassCastException if the host is not an MPGHomeActivity; every message and
		// navigation call goes through this reference.
		mpgHomeActivity  = (MPGHomeActivity) activity;
	}	
	
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflated with attachToRoot false, so the container adds the view itself; the child views
		// are looked up later in onActivityCreated.
		View view = inflater.inflate(R.layout.mpg_signup_content, container, false);
		
		
		return view;
	}
	
	public void onResume()
	{
		super.onResume();
	}
	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		firstName 				= (EditText)  		getView().findViewById(R.id.mpg_signup_firstname);
		lastName 				= (EditText)  		getView().findViewById(R.id.mpg_signup_lastname);
		facebook 				= (TextView)  		getView().findViewById(R.id.mpg_signup_step1_facebook);
		linkedin 				= (TextView)  		getView().findViewById(R.id.mpg_signup_step1_linkedin);
		userEmailAddress		= (EditText)  		getView().findViewById(R.id.mpg_signup_email);
		userPassword 		    = (EditText)  		getView().findViewById(R.id.mpg_signup_password);
		userRepeatPassword 		= (EditText)  		getView().findViewById(R.id.mpg_signup_repeat_password);
		saveAndContinue         = (TextView)  		getView().findViewById(R.id.mpg_signup_save_and_continue);		
		// Kept local because it is needed only to register the click listener below.
		TextView skipandexit    = (TextView)   		getView().findViewById(R.id.mpg_createprofile_signup_later);
		termsOfUse				= (TextView)		getView().findViewById(R.id.mpg_privacy_policy_terms_condition);
		agreeTerms				= (CheckBox)		getView().findViewById(R.id.mpg_privacy_policy_agree_check);

		
		// With a position above 0 the pager advances by one page as soon as the views exist, for
		// example from item 0 to item 1, and paging is left enabled.
		if(position > 0)
		{
			MPGCustomViewPager viewPager = mpgSignUpPlaceholderFragment.getViewPager();
			viewPager.setPagingEnabled(true);
			viewPager.setCurrentItem( viewPager.getCurrentItem() + 1, true);

		}	
		
		String textvalue			=   getResources().getString(R.string.mpg_terms_cond);
		String privacy_notice_text  =   getResources().getString(R.string.mpg_privacy_notice_s);
		
		// The privacy-notice string is compiled as a regular expression, so any regex
		// metacharacters in that resource change what it matches inside the terms text.
		Pattern pattern 						=   Pattern.compile(privacy_notice_text);
		Matcher matcher 						=   pattern.matcher(textvalue);
		SpannableStringBuilder builder      	=   new SpannableStringBuilder(textvalue);
		
		// Clicking the span opens the privacy notice dialog through a fresh transaction of this
		// fragment's manager.
		ClickableSpan clickableSpan 			=   new ClickableSpan() 
		{
             @Override
             public void onClick(View textView)
             {
            	 FragmentTransaction ft 							= getFragmentManager().beginTransaction();
            	 	
            	 MPGPrivacyNoticeFragmentDialog privacyNoticeFragment  = new MPGPrivacyNoticeFragmentDialog();
            	 privacyNoticeFragment.show(ft, "notice_fragment");
     		     
             }

             // Keeps the default link styling from the superclass and makes sure the phrase is
             // underlined.
             public void updateDrawState(TextPaint ds)
             { 
                 super.updateDrawState(ds);
                 ds.setUnderlineText(true);
             }
        };

		
		// Attaches the clickable span to the privacy-notice phrase found in the terms text, with
		// INCLUSIVE_EXCLUSIVE so that text typed at the start of the phrase joins the span and
		// text at its end does not.
		while (matcher.find()) 
		{
            builder.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

		
		termsOfUse.setText(builder);		
		// Without LinkMovementMethod the TextView would not send touches to the ClickableSpan.
		termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());  
		
        // The terms text is not registered here; its link works only through the span above.
        facebook. 				setOnClickListener(this);
        linkedin.				setOnClickListener(this);		
        saveAndContinue. 		setOnClickListener(this);
		skipandexit.			setOnClickListener(this);

	}
	
	/**
	 * Checks the form and, only if every check passes, sends the register request; the result
	 * arrives later in the handler callback.
	 */
	public void signUpRequest()
	{
		String userFirstName 	 = firstName.getText().toString();
		String userLastName  	 = lastName.getText().toString();
		String userEmail     	 = userEmailAddress.getText().toString();
		String userPwd      	 = userPassword.getText().toString();
		String userRepeatPwd 	 = userRepeatPassword.getText().toString();	
		boolean isPrivacyChecked = agreeTerms.isChecked();
		boolean flag             = false;
		
	
		// Only the first failing check is reported; for example, an empty first name together with
		// mismatched passwords shows only the first-name warning and focuses that field.
		if(userFirstName.isEmpty())
		{
			MPGCommonUtil.showMessage(mpgHomeActivity, R.string.warning_firstname_empty);
			firstName.requestFocus();
		}
		else if(userLastName.isEmpty())
		{
			MPGCommonUtil.showMessage(mpgHomeActivity, R.string.warning_lastname_empty);
			lastName.requestFocus();
		}		
		else if(userEmail.isEmpty())
		{
			MPGCommonUtil.showMessage(mpgHomeActivity, R.string.warning_email_empty);
			userEmailAddress.requestFocus();
		}
		else if(userPwd.isEmpty())
		{
			MPGCommonUtil.showMessage(mpgHomeActivity, R.string.warning_password_empty);
			userPassword.requestFocus();
		}
		else if(!MPGCommonUtil.isValidPassword(userPwd))
		{
			MPGCommonUtil.showMessage(mpgHomeActivity, R.string.mpg_signup_password_instruction);
			userPassword.requestFocus();
		}
		else if(userRepeatPwd.isEmpty())
		{
			MPGCommonUtil.showMessage(mpgHomeActivity, R.string.warning_confirm_password_empty);
			userRepeatPassword.requestFocus();
		}
		else if(!userPwd.equals(userRepeatPwd))
		{
			MPGCommonUtil.showMessage(mpgHomeActivity, R.string.warning_signup_pwd_not_math);
			userRepeatPassword.requestFocus();
		}
		else if(!MPGCommonUtil.isValidEmail(userEmail))
		{
			MPGCommonUtil.showMessage(mpgHomeActivity, R.string.warning_invalid_email);
			userEmailAddress.getText().clear();
			userEmailAddress.requestFocus();
		}
		else if(!isPrivacyChecked)
		{
			MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.warning_signup_privacy_notice));
		}
		else if(!flag)
		{

			JSONObject postdata = new JSONObject();
			try
			{				
				// The email serves as both the user name and the email address.
				postdata.put("userName",    userEmail);
				postdata.put("password",    userPwd);
				postdata.put("email",       userEmail);
				postdata.put("firstName",   userFirstName);
				postdata.put("lastName",    userLastName);
				postdata.put("startApp",    "iPhone.staf");
				// Fixed values sent on every request; autoLogin is the string "true", not a JSON
				// boolean.
				postdata.put("autoLogin",   "true");
				
			} 
			catch (JSONException e) 
			{
				// A JSONException is only printed, and the request is still sent with whatever
				// fields were put.
				MPGCommonUtil.showPrintStackTrace(e);
			}
			
			// Configures the shared service instance before sending; the entity, operation, HTTP
			// method and cookie setting chosen here apply to this request.
			MPGRemoteService service  =   MPGRemoteService.getInstance();
			service.setEntity   ("candidate");
	        service.setOperation("register");
	        service.setHTTPType ("POST");
	        service.setCookieEnabled(false);
	        service.setSite(MPGConstants.MPGService.SITE_CODE);
		    
	        service.sendRequest(mpgHomeActivity, postdata, new MPGResponseHandler()
	        {

				@Override
				public void processResponse(HashMap<String, String> responsemap) 
				{
					MPGParseServiceResponse  responseOBJ = new MPGParseServiceResponse();
					
					// The false argument is passed through to the response check; when the check
					// fails, the parser's error message is shown and nothing is stored.
					if(responseOBJ.isvalidresponse(mpgHomeActivity, responsemap, false))
					{
						String response =responseOBJ.getResponseString();
						// A response text that contains "true" is handled as a failed sign-up: the
						// login-failed message is shown and the activity goes back to the home
						// fragment.
						if(response.contains("true"))
						{
							MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.mpg_login_failed));
							mpgHomeActivity.changeFragments(new MPGHomePlaceholderFragment(), "home_fragment");
							
						}
						else
						{
							MPGCommonUtil.showMessage(mpgHomeActivity, R.string.message_signup_notify);
							MPGPopup mpgSetUserLoggedIn = new MPGPopup(mpgHomeActivity);
							String fullname = userFirstName + " " + userLastName;
							
							// These preferences and the auth key are written before the response
							// is checked for emptiness, so an empty response still leaves them
							// stored.
							MPGCommonUtil.setUserPrefernce(mpgHomeActivity,"userfullname", fullname);
							MPGCommonUtil.setUserPrefernce(mpgHomeActivity,"profilestrength", "0");
							mpgSetUserLoggedIn.setUserNameAndPassword(userEmail, userPwd);
							mpgSetUserLoggedIn.setUserPreferenceAuthKey(response);
							MPGCommonUtil.setUserPrefernce(mpgHomeActivity,"issociallogin", "0");
							
							
							// The inner "true" test cannot pass here because the outer branch
							// already excludes it, so only an empty response reaches this message.
							if(response.isEmpty() || response.contains("true"))
							{
								MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.mpg_failed_get_token));
							}	
							else
							{
								// Without the placeholder there is no pager to advance, so the
								// token-failure message is shown instead.
								if(mpgSignUpPlaceholderFragment != null)
								{	
									
									String contextKey   	=MPGCommonUtil.frameOmnitureCustomActionKey(mpgHomeActivity.getResources().getString(R.string.mpg_signup_register),mpgHomeActivity);
									
									// The analytics event is logged only for successful email
									// sign-ups, before the page change.
									MPGCommonUtil.logCustomOmnitureAnalytics(contextKey,MPGConstants.REGISTERED_USERS,MPGConstants.SIGNUP_NORMAL_VALUE);
									moveToNextPage(true);		
								}
								else
								{
									MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.mpg_failed_get_token));
								}
							}
						}
					}
					else
					{
						MPGCommonUtil.showMessage(mpgHomeActivity, responseOBJ.getErrorMessage());
					}
				}       	
	        });
		}
	}
	
	/**
	 * Return an empty string until an instance of the fragment has bound the name fields.
	 */
	public static String getFirstName()
	{
		return firstName != null ? firstName.getText().toString() : "";
	}
	
	public static String getLastName()
	{
		return lastName != null ? lastName.getText().toString() : "";
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		  case R.id.mpg_signup_step1_facebook:
			    
			  // Both social sign-ups require the agree checkbox to be ticked first, and then a
			  // live connection.
			  if(agreeTerms.isChecked())
			  {
		          if(MPGCommonUtil.isConnected(mpgHomeActivity))
		          {
					 MPGPopup mpgpopupobj = new MPGPopup(mpgHomeActivity);
					 // Gives the popup a back-reference to this fragment.
					 mpgpopupobj.signupcontentfragment = this;
					 
					 mpgpopupobj.facebookLoginAction();
		          }
		          else
		          {
		        	  MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection));
		          }
			  }
			  else
			   
		      {
				 MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.warning_signup_privacy_notice));
			  }  
			  break;
		  case R.id.mpg_signup_step1_linkedin:
             
			  if(agreeTerms.isChecked())
			  {
		          if(MPGCommonUtil.isConnected(mpgHomeActivity))
		          {
		        	  showLinkedIn();
		          }
		          else
		          {
		        	  MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection));
		          }
			  } 
			  else
		      {
				 MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.warning_signup_privacy_notice));
			  }

    		  break;
		  case R.id.mpg_signup_termsofuse:
			  	 FragmentTransaction ft 			= getFragmentManager().beginTransaction();
		         MPGTermsConditionsFragmentDialog termsAndUseFragment = new MPGTermsConditionsFragmentDialog();
		         termsAndUseFragment.show(ft, "temsandcondition_fragment");
			  
			   break;	  
		  case R.id.mpg_createprofile_signup_later:
			  // With the static apply-job flag set, leaving asks for confirmation first; 26 is the
			  // request code onActivityResult checks when the result is not RESULT_OK.
			  if(MPGSearchAdapter.isApplyJobClicked)
			  {
				    MPGCommonUtil.showAlertDialog(mpgHomeActivity.getResources().getString(R.string.mpg_warning_cancel_job_application),
							 mpgHomeActivity.getResources().getString(R.string.mpg_no),mpgHomeActivity.getResources().getString(R.string.mpg_yes),
							 26,getFragmentManager(),this);
			  }	
			  else
			  {
			      moveToHomePage();
			  }	    
			  break;	
		  case R.id.mpg_signup_save_and_continue:
			  // The connection is checked before any validation, so an offline user sees only the
			  // connection message.
			  if(MPGCommonUtil.isConnected(mpgHomeActivity))
			  {
				  signUpRequest();
			  }
			  else
			  {
				 MPGCommonUtil.showMessage(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection));
			  }	  
			  break;
		}
	}
	
	/**
	 * Replaces the whole sign-up flow with a new home placeholder fragment.
	 */
	private void moveToHomePage()
	{
	  MPGHomePlaceholderFragment homeFragment = new MPGHomePlaceholderFragment();
	  mpgHomeActivity.changeFragments(homeFragment, "home_fragment");
	}
	
	private void showLinkedIn()
	{
		// The popup, with a back-reference to this fragment, is handed to the LinkedIn dialog.
		FragmentTransaction ft               = getFragmentManager().beginTransaction();
		MPGPopup mpgSetUserLoggedIn 		 = new MPGPopup(mpgHomeActivity);
		mpgSetUserLoggedIn.signupcontentfragment = this;   
	    
	    MPGLinkedInDialogFragment dialog 	 = new MPGLinkedInDialogFragment();
		dialog.setMPGPopup(mpgSetUserLoggedIn);
		
		// The target is looked up by the "signup_fragment" tag, not taken from this instance, and
		// request code 100 goes with it.
		Fragment currentFragment = getFragmentManager().findFragmentByTag("signup_fragment");
		dialog.setTargetFragment(currentFragment, 100);
	    dialog.show(ft,"Tag");
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		  super.onActivityResult(requestCode, resultCode, data);
		  
		  // RESULT_OK results reach a switch with no cases, so only non-OK results are handled.
		  if(resultCode == Activity.RESULT_OK)
		  {
			  switch(requestCode)
			  {
			  
			  }
		  }
		  else if(requestCode == 26)
		  {	  
			  // A missing "positive_value" extra counts as false, so the user stays on this page.
			  alertFlag =  data.getBooleanExtra("positive_value",false);
			  
		      if(alertFlag)
		      {
		    	  moveToHomePage();
		      }	
		  }	  
	}
	
	/**
	 * Moves the pager one page forward when navigationflag is true and one page back otherwise;
	 * for example, item 1 becomes 2 or 0. It then switches from the sign-up header to the
	 * create-profile header and indicator.
	 */
	public void moveToNextPage(boolean navigationflag)
	{
		MPGCustomViewPager viewPager = mpgSignUpPlaceholderFragment.getViewPager();
		// Paging is switched on around the page change and off again at the end, so the pager is
		// always left with paging disabled.
		viewPager.setPagingEnabled(true);
		

		if(navigationflag)
		{	
			viewPager.setCurrentItem( viewPager.getCurrentItem() + 1, true);
		}
		else
		{
			viewPager.setCurrentItem( viewPager.getCurrentItem() - 1, true);
		}	
		
	    mpgSignUpPlaceholderFragment.getSignUpHeader().setVisibility(gone);
	    mpgSignUpPlaceholderFragment.getCreateProfileHeader().setVisibility(visible);
	    mpgSignUpPlaceholderFragment.getCreateProfilePageIndicatorContainer().setVisibility(visible);		
	    // INVISIBLE rather than GONE keeps the set-preferences indicator's space in the layout.
	    mpgSignUpPlaceholderFragment.getSetPreferencesPageIndicatorContainer().setVisibility(inVisible);	
	    
		viewPager.setPagingEnabled(false);
	}
}
