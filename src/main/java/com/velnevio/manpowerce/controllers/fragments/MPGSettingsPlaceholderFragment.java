/*
 * Settings screen that lets a signed-in user change their password and lets any user pick the app
 * language. The ApplicationComponent methods supply the layout, title and search visibility.
 * onAttach keeps the home activity, and onActivityCreated looks up the views, shows the password
 * panel only for non-social sign-ins, fills the language spinner and wires the two save buttons. A
 * password change is checked locally against the stored password before a POST to the password
 * service. A language change stores the new code, updates the static service language and restarts
 * the home activity. Credentials and the sign-in state live in user preferences read and written
 * through MPGCommonUtil.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.ApplicationComponent;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MPGSettingsPlaceholderFragment extends MPGBaseFragment implements ApplicationComponent {
    private static final String APP_TAG = "MPGSettingsActivity";
    /**
     * Language display names from language_array, in the same order as languagecode_array;
     * findSettingsId rebuilds the list each time the view is set up.
     */
    public static ArrayList<String> mLanguages;
    private EditText newpwd;
    private EditText oldpwd;
    private EditText confirmpwd;
    private Spinner mLangListview;
    private LinearLayout changepwdpanel;
    private TextView lang_change_button;
    private TextView pwdchangebutton;
    /**
     * Count of wrong old-password attempts for this fragment instance; a successful change does
     * not reset it.
     */
    private int invalidPasswordCount = 0;
    private MPGHomeActivity homeactivity;

    public MPGSettingsPlaceholderFragment() {

    }

    @Override
    public int getApplicationContainer() {
        return R.layout.mpg_settings_fragment;
    }

    @Override
    public int getScreenTitle() {
        return R.string.mpg_settings;
    }

    @Override
    public boolean isSearchVisible() {
        return true;
    }

    /**
     * Process the change password request
     */
    public void processChangePassword() {
        String newpwdtext = newpwd.getText().toString().trim();
        String confirmpwdtext = confirmpwd.getText().toString().trim();
        String oldpwdtext = oldpwd.getText().toString().trim();
        String username = MPGCommonUtil.getUserName(homeactivity);
        String preferencePassword = MPGCommonUtil.getUserPrefernce(homeactivity, "password");

        // The stored password is checked first, so an empty old-password field reaches the empty
        // warning only when the stored password is also empty.
        if (!oldpwdtext.equals(preferencePassword)) {
            invalidPasswordCount++;
            // The third wrong attempt starts the forgot-password flow for the user. The fourth and
            // later attempts show the limit warning, and the first two show the incorrect-password
            // warning.
            if (invalidPasswordCount == 3) {
                MPGPopup.forgotPasswordAction(username, homeactivity, false);
            } else if (invalidPasswordCount > 3) {
                MPGCommonUtil.showMessage(homeactivity, R.string.warning_password_limit_exceed);
            } else {
                MPGCommonUtil.showMessage(homeactivity, R.string.warning_old_password_incorrect);
            }
        } else if (oldpwdtext.equals("")) {
            MPGCommonUtil.showMessage(homeactivity, R.string.warning_password_empty);
        } else if (newpwdtext.equals("")) {
            MPGCommonUtil.showMessage(homeactivity, R.string.warning_password_empty);
        } else if (newpwdtext.length() < 8) {
            MPGCommonUtil.showMessage(homeactivity, R.string.mpg_signup_password_instruction);
        } else if (oldpwdtext.equals(newpwdtext)) {
            MPGCommonUtil.showMessage(homeactivity, R.string.warning_oldpwd_newpwd_not_math);
        } else if (!newpwdtext.equals(confirmpwdtext)) {
            MPGCommonUtil.showMessage(homeactivity, R.string.warning_pwd_not_math);

        } else if (!MPGCommonUtil.isValidPassword(newpwdtext)) {
            MPGCommonUtil.showMessage(homeactivity, R.string.warning_password_validation_failure);

        } else {
            // Read again from the field and kept final so the callback can store it once the
            // server accepts it.
            final String savedPassword = newpwd.getText().toString().trim();

            JSONObject postdata = new JSONObject();
            try {
                postdata.put("email", username);
                postdata.put("newPassword", savedPassword);
            } catch (JSONException e) {
                MPGCommonUtil.showPrintStackTrace(e);
            }

            // The change request goes out as a POST with cookies enabled and the site, country and
            // language constants.
            MPGRemoteService service = MPGRemoteService.getInstance();
            service.setEntity("password");
            service.setOperation("change");
            service.setHTTPType("POST");
            //Cookie enable
            service.setCookieEnabled(true);
            service.setSite(MPGConstants.MPGService.SITE_CODE);
            service.setCountryName(MPGConstants.MPGService.COUNTRY);
            service.setLanguage(MPGConstants.MPGService.LANGUAGE);

            service.sendRequest(homeactivity, postdata, new MPGResponseHandler() {

                @Override
                public void processResponse(HashMap<String, String> responsemap) {

                    MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
                    //Check response is valid or not
                    if (responseOBJ.isvalidresponse(homeactivity, responsemap, false)) {
                        // Only a "true" response clears the fields and replaces the stored
                        // password, so the next old-password check compares against the new one.
                        if (responseOBJ.getResponseString().equals("true")) {
                            newpwd.setText("");
                            oldpwd.setText("");
                            confirmpwd.setText("");
                            MPGCommonUtil.setUserPrefernce(homeactivity, "password", savedPassword);
                            MPGCommonUtil.showMessage(homeactivity, R.string.password_change_success);

                        }
                    } else {
                        MPGCommonUtil.showMessage(homeactivity, responseOBJ.getErrorMessage());
                    }
                }
            });
        }
    }

    /**
     * Login Request Process
     *
     * @param loginName
     * @param loginPassword
     */
    public void loginRequest(String loginName, String loginPassword) {
        // Final copies for the callback, which stores them only after a valid response.
        final String uname = loginName;
        final String password = loginPassword;
        JSONObject postdata = new JSONObject();
        try {
            postdata.put("userName", loginName);
            postdata.put("password", loginPassword);
        } catch (JSONException e) {
            MPGCommonUtil.showPrintStackTrace(e);
        }

        MPGRemoteService service = MPGRemoteService.getInstance();
        service.setEntity("authentication");
        service.setOperation("login");
        service.setHTTPType("POST");
        //Cookie disable
        service.setCookieEnabled(false);
        service.setSite("");
        service.setCountryName("");
        service.setLanguage("");

        service.sendRequest(homeactivity, postdata, new MPGResponseHandler() {

            @Override
            public void processResponse(HashMap<String, String> responsemap) {

                MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
                //Check response is valid or not
                if (responseOBJ.isvalidresponse(homeactivity, responsemap, false)) {
                    String response = responseOBJ.getResponseString();
                    // On success, the credentials are stored, the returned response string is kept
                    // as the auth key, and the user is marked signed in.
                    setUserNameAndPassword(uname, password);
                    setUserPreferenceAuthKey(response);

                } else {

                    MPGCommonUtil.showMessage(homeactivity, responseOBJ.getErrorMessage());
                }
            }
        });
    }

    /**
     * setUserNameAndPassword
     *
     * @param uname
     * @param password
     */
    public void setUserNameAndPassword(String uname, String password) {
        MPGCommonUtil.setUserPrefernce(homeactivity, "username", uname);
        MPGCommonUtil.setUserPrefernce(homeactivity, "password", password);
    }

    /**
     * setUserPreferenceAuthKey
     *
     * @param authkey
     */
    public void setUserPreferenceAuthKey(String authkey) {
        // Marks the user signed in with "1" and keeps the key returned by login.
        MPGCommonUtil.setUserPrefernce(homeactivity, "isusersignin", "1");
        MPGCommonUtil.setUserPrefernce(homeactivity, "authkey", authkey);
    }

    /**
     * Process the change language request
     */
    public void processLanguageChangeAction() {


        // The spinner position indexes the code array, so languagecode_array must list codes in
        // the same order as language_array lists names.
        String[] languagecode_array = homeactivity.getResources().getStringArray(
                R.array.languagecode_array);
        String oldLanguageSet = MPGCommonUtil.getUserLanguage(homeactivity);
        int position = mLangListview.getSelectedItemPosition();
        String langCode = languagecode_array[position];
        mLangListview.setSelection(position);

        // Choosing the current language does nothing. Otherwise the preference, the static service
        // language and the app locale are all updated before the restart.
        if (!langCode.equals(oldLanguageSet)) {
            MPGCommonUtil.setUserPrefernce(homeactivity, "language", langCode);
            MPGConstants.MPGService.LANGUAGE = langCode;
            MPGCommonUtil.changeLanguage(homeactivity, langCode);
            clearPromoValues();
            restartApplication();
            MPGCommonUtil.showMessage(homeactivity, R.string.message_lang_changed);
        }
    }

    /**
     * clear the old promo item values from the constants.
     */
    private void clearPromoValues() {
        // Empties the three promo URL and title pairs held in static MPGConstants fields, so no
        // values from the previous language survive the restart.
        MPGConstants.MPG_PROMO2_URL = "";
        MPGConstants.MPG_PROMO1_URL = "";
        MPGConstants.MPG_PROMO3_URL = "";
        MPGConstants.MPG_PROMO2_TITLE = "";
        MPGConstants.MPG_PROMO1_TITLE = "";
        MPGConstants.MPG_PROMO3_TITLE = "";
    }

    /**
     * Restart activity to apply changes on language change
     */
    public void restartApplication() {
        Intent intent;
        // Reuses the home activity's own intent, marked with action=settings for the relaunch.
        intent = homeactivity.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "settings");
        // Zero transitions around finish suppress the exit animation, and the NO_ANIMATION flag
        // covers the new start.
        homeactivity.overridePendingTransition(0, 0);
        homeactivity.finish();
        homeactivity.overridePendingTransition(0, 0);
        startActivity(intent);

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        findSettingsId();
        String sociallogin = MPGCommonUtil.getUserPrefernce(homeactivity, "issociallogin");
        // The password panel is shown only to signed-in users whose issociallogin preference is
        // "0" or empty; for everyone else it is hidden.
        if (MPGCommonUtil.isUserSignin(homeactivity) && (sociallogin.equals("0") || sociallogin.equals(""))) {
            changepwdpanel.setVisibility(View.VISIBLE);
        } else {
            changepwdpanel.setVisibility(View.GONE);
        }
        setSettingsListData();
        pwdchangebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MPGCommonUtil.keyboardHide(homeactivity, v);
                processChangePassword();
            }
        });
        lang_change_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                processLanguageChangeAction();
            }
        });

        // Both callbacks are empty: a spinner pick takes effect only when the language save button
        // is pressed.
        mLangListview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /***
     * Find the ID and Handle the view object
     */
    private void findSettingsId() {
        // getView() is available here because this runs from onActivityCreated, after the view
        // exists.
        oldpwd = (EditText) getView().findViewById(R.id.old_password);
        newpwd = (EditText) getView().findViewById(R.id.new_password);
        confirmpwd = (EditText) getView().findViewById(R.id.confirm_password);
        mLangListview = (Spinner) getView().findViewById(R.id.mpglanguage_spinner);
        changepwdpanel = (LinearLayout) getView().findViewById(R.id.change_password_layout);
        pwdchangebutton = (TextView) getView().findViewById(R.id.mpg_pwd_save_btn);
        lang_change_button = (TextView) getView().findViewById(R.id.mpg_lang_save_btn);
        String[] mLanArray = homeactivity.getResources().getStringArray(R.array.language_array);
        mLanguages = new ArrayList<String>(Arrays.asList(mLanArray));
    }

    /**
     * Populated the Settings List data
     */
    private void setSettingsListData() {


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(homeactivity,
                android.R.layout.simple_list_item_1, mLanguages);
        mLangListview.setAdapter(adapter);
        String language = MPGCommonUtil.getUserLanguage(homeactivity);
        // Falls back to the first language when no language is stored or its code is not in
        // languagecode_array; a code at index 2 selects the third name.
        int highlightLangPosition = 0;
        if (!language.equals("")) {
            int index = Arrays.asList(homeactivity.getResources().getStringArray(
                    R.array.languagecode_array)).indexOf(language);
            if (index >= 0) {
                highlightLangPosition = index;
            }
        }

        mLangListview.setSelection(highlightLangPosition);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeactivity = (MPGHomeActivity) activity;
    }

}
