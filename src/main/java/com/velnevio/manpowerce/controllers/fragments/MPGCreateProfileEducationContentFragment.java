/*
 * Edits a candidate's list of education entries, either as one page of the sign-up pager (when a
 * placeholder fragment is set) or as a standalone dialog (when it is not).
 * addAndUpdateEducationList is the working list. Table rows mirror it and expand into edit forms,
 * while a separate add form appends new entries. Every server exchange goes through
 * loadDataFromService with a numeric flag: initializeServiceUrl configures the shared service and
 * JSON body, callService sends them, and the response handler switches on the same flag, often
 * reloading the list with flag 3. Pickers and confirm dialogs report back through onActivityResult
 * by request code, and selectedPosition names the open row.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.adapter.MPGSpinnerWithDefaultHeaderAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.customcomponents.MPGAlertDialogFragment;
import com.velnevio.manpowerce.customcomponents.MPGNumericPickerFragment;
import com.velnevio.manpowerce.model.MPGEducation;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGCustomViewPager;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The footer buttons, the dialog close button, the add form's year field and add button, and the
 * add form's graduated checkbox all route to this instance's onClick and onCheckedChanged. Rows
 * built in addParentAndChildItem get their own anonymous listeners instead, and those listeners
 * find their row through selectedPosition.
 */
public class MPGCreateProfileEducationContentFragment extends DialogFragment implements
        OnClickListener, OnCheckedChangeListener, OnItemClickListener {

    /**
     * True means the next toggleFooterContainer call expands the bottom footer. That method flips
     * the value after every call, so callers that want the footer collapsed set it to false first.
     */
    boolean isMoreClicked=true;
    /**
     * Read by the dfDate initializer further down. Field initializers run in declaration order, so
     * this value is already assigned when dfDate is built.
     */
    private String dateFormat="yyyy";
    //global values
    private int gone,visible,inVisible;
    /**
     * Number of rows built by the last addParentAndChildItem call. Every loop over the row arrays
     * is bounded by it, because those arrays are allocated with exactly this length.
     */
    private int count;
    private ScrollView educationContainer;

    private RelativeLayout educationFooter;
    private TextView skipThisPage,finishProfileLater,saveAndContinue,previous;
    private TableLayout educationUpdateTable;
    private TextView educationAdd;

    private RelativeLayout educationAddParentItem;
    private LinearLayout educationAddChildItem;
    private EditText educationAddUniversity;
    private Spinner educationAddCourse;
    private EditText educationAddSpecialization;
    private CheckBox educationAddGraduated;
    private EditText educationAddGraduatedYear;

    private ImageView dialogClose;

    private Spinner educationAddLevel;
    /**
     * selectedPosition is the index of the row being edited. A row's click sets it from the row's
     * tag, and every row listener and onActivityResult act only on the index equal to it.
     * recentlyAddedPosition is the index of the entry sent by flag 4 or 7. It stays -1 until one
     * is sent, and flag 8 skips that index.
     */
    private int selectedPosition,recentlyAddedPosition=-1;
    /**
     * These view arrays are index-aligned with addAndUpdateEducationList as it stood when the rows
     * were last built. After the list changes they are valid only once addParentAndChildItem has
     * run again.
     */
    private LinearLayout[] parentContainer;
    private LinearLayout[] childContainer;
    private EditText[] updateEducationUniversity;
    private Spinner[] updateEducationCourse;
    private EditText[] updateEducationGraduatedYear;
    private EditText[] updateEducationSpecialization;
    private CheckBox[] updateEducationGraduated;

    /**
     * Set from the last value of the year enumeration when flag 2 succeeds. It stays null if that
     * call never returns a non-empty list.
     */
    private String defaultYear;
    private ArrayAdapter<String> degreeAdapter;
    /**
     * Maps a degree key to its display text. It is replaced by the parser's map on each successful
     * flag 1 response. getCourseKey and the duplicate checks look keys up here.
     */
    private Map<String, String> degreeEnumKeyValue=new HashMap<String, String>();
    /**
     * Display texts copied from degreeEnumKeyValue.values() in the map's own order, so the i-th
     * value here belongs to the i-th key of keySet(). The edit rows rely on this to select a
     * course spinner item by key position.
     */
    private ArrayList<String> degreeEnumValue=new ArrayList<String>();

    /**
     * Null until a flag 2 response succeeds. It is handed unchanged to the year picker, which
     * therefore gets null if opened before that response arrives.
     */
    private ArrayList<String> yearEnumValue;
    /**
     * currentdate is the moment onCreate ran. mycal copies only its year, month and day.
     */
    private Calendar mycal,currentdate;

    /**
     * Parses four-digit year strings into dates at the start of that year, which lets CheckDates
     * compare years with before and equals.
     */
    private SimpleDateFormat dfDate  = new SimpleDateFormat(dateFormat);

    private String dateandyear="(null), (null)";
    /**
     * currentyear and currentmonth are filled once in onCreate. CheckDates compares against
     * currentyear, and currentmonth is the month part of every completionDate sent to the server.
     */
    private String currentyear="";
    private String currentmonth="";
    /**
     * Last year string returned by the year picker. onActivityResult writes it into the add form
     * or into the open row.
     */
    private String selectedyear="";

    private MPGHomeActivity mpgHomeActivity;

    /**
     * Non-null only when the fragment is a page of the sign-up pager. Most branches choose between
     * pager behaviour and standalone dialog behaviour by testing it. removeThisFragment clears it.
     */
    private MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment;
    /**
     * Set by the add, update and delete actions and cleared by save and continue. Closing the
     * dialog refreshes the caller's profile only when it is true. A flag 8 response also uses it
     * to choose between moving to the next page and reloading the list.
     */
    boolean issaveclicked=false;
    /**
     * Must be called before onActivityCreated, because that method reads the placeholder to find
     * the header views and to decide whether to load data at once.
     */
    public void setSignUpPlaceholderFragment(MPGSignUpPlaceholderFragment signUpPlaceHolderFragment){
        this.mpgSignUpPlaceholderFragment=signUpPlaceHolderFragment;
    }
    MPGAboutYouPlaceholderFragment obj=null;
    /**
     * The close-button path calls loadProfileDetails on this object whenever issaveclicked is
     * true, without a null test. A caller that lets the user save in dialog mode must therefore
     * set it.
     */
    public void setProfileOBJ(MPGAboutYouPlaceholderFragment obj){
    	this.obj=obj;
    }
    MPGProfile profiledetails=null;
    public void setProfileDetails(MPGProfile profiledet){
    	this.profiledetails=profiledet;
    }
    /**
     * jsonObject and service are shared between initializeServiceUrl, which sets them, and
     * callService, which sends them. They must be configured in that order for each request, and
     * every call of loadDataFromService overwrites both.
     */
    private JSONObject jsonObject;
    private MPGRemoteService service;
    /**
     * The working list. Rows and view arrays mirror it, a flag 3 response replaces it wholesale,
     * and addEducation appends new entries at the end. Flags 4 and 7 depend on that ordering.
     */
    private ArrayList<MPGEducation> addAndUpdateEducationList=new ArrayList<MPGEducation>();

    //action bar
    private TextView createProfileHeaderText;
    private TextView setPreferencesHeaderText;

    //footer more code
    private LinearLayout footerMore;
    /**
     * The footer views are looked up only on mobile devices and stay null elsewhere. That is why
     * toggleFooterContainer is reached only behind an isMobileDevice test or through the mpg_more
     * listener, which is registered only on mobile.
     */
    private LinearLayout footerTopContainer;
    private LinearLayout footerBottomContainer;
    private ImageView slidingHandle;
    private View educationFooterDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gone=View.GONE;visible=View.VISIBLE;inVisible=View.INVISIBLE;
        // onAttach has already run, so mpgHomeActivity is set for the converter calls below. mycal
        // keeps only the year, month and day of the current moment.
        currentdate  = Calendar.getInstance();
        mycal = new GregorianCalendar(currentdate.get(Calendar.YEAR),
                currentdate.get(Calendar.MONTH),
                currentdate.get(Calendar.DAY_OF_MONTH));
        // Day, month and year joined with dashes, so the next lines can convert it with the
        // "dd-MM-yyyy" pattern.
        String getcurrentdate=mycal.get(Calendar.DAY_OF_MONTH)+"-"+mycal.get(Calendar.MONTH)+"-"+mycal.get(Calendar.YEAR);
        currentyear=MPGCommonUtil.dateConverter("yyyy", "yyyy", mycal.get(Calendar.YEAR)+"", mpgHomeActivity);
        // Calendar months start at zero, so one is added before the "MM" to "MMMM" conversion. For
        // example, March is month 2 in Calendar, and "3" is the value passed here.
        currentmonth=MPGCommonUtil.dateConverter("MM", "MMMM", (mycal.get(Calendar.MONTH)+1)+"", mpgHomeActivity);
        dateandyear=MPGCommonUtil.dateConverter("dd-MM-yyyy", "MMMM, yyyy", getcurrentdate, mpgHomeActivity);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Back press dismisses the dialog and, when something was saved, asks the about-you
        // fragment to reload the profile so it shows the edited education.
        Dialog d=new Dialog(mpgHomeActivity){
            @Override
            public void onBackPressed() {
                dismiss();
                // The null test on obj matters here because the sign-up pager never sets obj.
                if(issaveclicked && obj!=null){
                    obj.loadProfileDetails();
                }
            };
        };
        d=MPGCommonUtil.getDialog(d, mpgHomeActivity);
        return d;
    };
     /* Called when a fragment is first attached to its activity.
     * onCreate(Bundle) will be called after this.
     * @param activity
     * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an MPGHomeActivity or this cast throws ClassCastException. Nearly every
        // method reads this field, and onAttach runs before onCreate and onCreateDialog.
        mpgHomeActivity =(MPGHomeActivity) activity;
    }

    /* Called to have the fragment instantiate its user interface view.
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. View lookups happen in onActivityCreated through getView,
        // which returns null before this method returns.
        View view=inflater.inflate(R.layout.mpg_createprofile_education_content,container,false);
        return view;
    }

    /* Called when the fragment's activity has been created and this fragment's view hierarchy instantiated.
     * @param savedInstanceState
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resize mode shrinks the window when the keyboard opens so the scroll view can still
        // reach the fields, and the visible-state flag asks for the keyboard to appear.
        mpgHomeActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //initialize components
        educationContainer=(ScrollView) getView().findViewById(R.id.mpg_education_container);
        educationFooter=(RelativeLayout)getView().findViewById(R.id.mpg_createprofile_education_footer);
        skipThisPage=(TextView)getView().findViewById(R.id.mpg_createprofile_education_skip);
        finishProfileLater=(TextView)getView().findViewById(R.id.mpg_createprofile_education_later);
        saveAndContinue=(TextView)getView().findViewById(R.id.mpg_createprofile_education_save_and_continue);
        previous=(TextView)getView().findViewById(R.id.mpg_createprofile_education_previous);
        dialogClose=(ImageView)getView().findViewById(R.id.mpg_createprofile_education_dialog_close_button);
        //action bar
        if(mpgSignUpPlaceholderFragment!=null){
            createProfileHeaderText=(TextView)mpgSignUpPlaceholderFragment.getCreateProfileHeader().findViewById(R.id.mpg_header_createprofile);
            setPreferencesHeaderText=(TextView)mpgSignUpPlaceholderFragment.getCreateProfileHeader().findViewById(R.id.mpg_header_setpreferences);
        }
        // Starts the page scrolled to the top each time the views are set up.
        educationContainer.fullScroll(ScrollView.FOCUS_UP);

        //button click enable
        skipThisPage.setOnClickListener(this);
        finishProfileLater.setOnClickListener(this);
        previous.setOnClickListener(this);
        saveAndContinue.setOnClickListener(this);
        dialogClose.setOnClickListener(this);

        //child layout components initialized
        educationUpdateTable=(TableLayout)getView().findViewById(R.id.mpg_education_update_table);
        //add new row components
        educationAddParentItem=(RelativeLayout)getView().findViewById(R.id.mpg_education_add_parent_container);
        educationAddChildItem=(LinearLayout)getView().findViewById(R.id.mpg_education_add_child_container);
        // Gives the add form focus, so the keyboard requested above attaches to it.
        educationAddChildItem.requestFocus();
        educationAddUniversity=(EditText)getView().findViewById(R.id.mpg_education_add_university);
        educationAddCourse=(Spinner)getView().findViewById(R.id.mpg_education_add_course);
        educationAddLevel=(Spinner)getView().findViewById(R.id.mpg_education_add_level);
        educationAddSpecialization=(EditText)getView().findViewById(R.id.mpg_education_add_specialization);
        educationAddGraduatedYear=(EditText)getView().findViewById(R.id.mpg_education_add_graduated_year);
        // Tapping the year field opens the year picker through onClick with request code 100. The
        // picked year comes back in onActivityResult.
        educationAddGraduatedYear.setOnClickListener(this);
        educationAddGraduated=(CheckBox)getView().findViewById(R.id.mpg_education_add_graduated);
        educationAddGraduated.setOnCheckedChangeListener(this);
        educationAdd=(TextView)getView().findViewById(R.id.mpg_education_add);
        educationAdd.setOnClickListener(this);

        // The expandable footer exists only in the mobile layout. Its views are bound, and its
        // toggle registered, only there.
        if(MPGCommonUtil.isMobileDevice(mpgHomeActivity)){
            //footer more code
            educationFooterDivider=getView().findViewById(R.id.mpg_createprofile_education_footer_divider);
            footerMore=(LinearLayout)getView().findViewById(R.id.mpg_more);
            footerTopContainer=(LinearLayout)getView().findViewById(R.id.mpg_education_top_sub_footer);
            footerBottomContainer=(LinearLayout)getView().findViewById(R.id.mpg_education_bottom_sub_footer);
            slidingHandle=(ImageView) getView().findViewById(R.id.mpg_sliding_handle);
            footerMore.setOnClickListener(this);
        }
        // Dialog mode. The close button shows, and the footer becomes INVISIBLE: it keeps its
        // space but cannot be tapped. That is why the save, previous, skip and later handlers can
        // dereference the placeholder without a test.
        if(mpgSignUpPlaceholderFragment==null){
            dialogClose.setVisibility(visible);
            educationFooter.setVisibility(inVisible);
            if(MPGCommonUtil.isMobileDevice(mpgHomeActivity)){
                //footer more code
                educationFooterDivider.setVisibility(gone);
                footerMore.setVisibility(gone);
                footerTopContainer.setVisibility(gone);
                footerBottomContainer.setVisibility(gone);
            }

            //call service
            loadDataFromService(1);
            loadDataFromService(2);
            loadDataFromService(3);
        }
        // The level spinner is filled from a local string array in both modes, so it needs no
        // network call.
        loadLevelValues();
    }

    /**
     * Builds the level spinner's adapter and wraps it with a header layout. addEducation calls
     * this again to reset the spinner after an entry is added.
     */
    private void loadLevelValues(){
        List<String> levelEnumValue            = Arrays.asList(getResources().getStringArray(R.array.level_array));
        ArrayAdapter<String> levelAdapter      = new ArrayAdapter<String>(mpgHomeActivity, android.R.layout.simple_spinner_item, levelEnumValue);
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationAddLevel.setAdapter(new MPGSpinnerWithDefaultHeaderAdapter(levelAdapter,R.layout.mpg_spinner_level_header,mpgHomeActivity));
    }
    /**
     * Becomes true the first time pageNavigation moves forward. From then on, imported social or
     * resume entries are no longer applied, and returning to this page loads the server list
     * instead.
     */
    private boolean isPrevious=false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager path. The ViewPager reports visibility here, so degrees and years are refreshed
        // each time this page comes into view.
        if(isVisibleToUser){
            //call service
            loadDataFromService(1);
            loadDataFromService(2);
            // For example, with isPrevious true, social login on and resume import off, the
            // condition holds and flag 3 loads the server list. With both flags on it fails, and
            // setEducationSocialValues returns at once because isPrevious is true. With isPrevious
            // false, the imported entries are applied.
            if(isPrevious && ( !MPGConstants.IS_SOCIAL_LOGIN|| !MPGConstants.IS_POPULATE_THROUGH_RESUME)){
                loadDataFromService(3);
            }
            else{
                setEducationSocialValues();
            }
        }
    }

    private void setEducationSocialValues(){
        // Runs only before the user has moved past this page, and only in pager mode, where the
        // placeholder holds the imported list.
        if(!isPrevious && mpgSignUpPlaceholderFragment!=null){
            if(mpgSignUpPlaceholderFragment.getMPGEducationlist()!=null && mpgSignUpPlaceholderFragment.getMPGEducationlist().size()>0){
                if(addAndUpdateEducationList!=null){
                    addAndUpdateEducationList.clear();
                }
                for(MPGEducation mpgEducation : mpgSignUpPlaceholderFragment.getMPGEducationlist()){
                    // An imported entry is kept when it has a university or a course. Entries with
                    // both empty are dropped.
                    if(!mpgEducation.getUniversityName().isEmpty() || !mpgEducation.getCourse().isEmpty()){
                        // containsCaseInsensitive both tests the entry and rewrites its course to
                        // the matching degree text. Only matched entries get a course key computed
                        // here. Unmatched entries are kept with whatever key they already carried.
                        if(containsCaseInsensitive(mpgEducation,degreeEnumValue)!=null){
                            mpgEducation.setCourseKey(getCourseKey(mpgEducation.getCourse().toString().trim()));
                            addAndUpdateEducationList.add(mpgEducation);
                        }
                        else{
                            addAndUpdateEducationList.add(mpgEducation);
                        }
                    }
                }
                // The table is rebuilt only when at least one imported entry was kept.
                if(addAndUpdateEducationList!=null && addAndUpdateEducationList.size()>0)
                    addParentAndChildItem();
            }
        }
    };

    /**
     * Set after a flag 8 response succeeds in social or resume mode. After that, save and continue
     * and the flag 4 response stop resending the imported batch.
     */
    private boolean isSocialLoginDataAdded=false;

    private void loadDataFromService(int serviceflag){
        // When isConnected fails, only a long toast is shown and no request is configured or sent.
        if(MPGCommonUtil.isConnected(mpgHomeActivity)){
            initializeServiceUrl(serviceflag);
            callService(serviceflag);
        }else{
            Toast.makeText(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection),Toast.LENGTH_LONG).show();
        }
    }

    private void initializeServiceUrl(int serviceflag){
        // A fresh body on every call, so a body built for one flag is never resent with another.
        // The GET flags 1, 2, 3 and 6 send this empty object.
        jsonObject = new JSONObject();
        switch(serviceflag){
            case 1:
                getEnumUrl("educationDegrees");
                break;
            case 2:
                getEnumUrl("year");
                break;
            case 3:
                service=MPGRemoteService.getInstance();
                service.setEntity("candidateProfile");
                service.setOperation("education");
                service.setSite(MPGConstants.MPGService.SITE_CODE);
                service.setCountryName(MPGConstants.MPGService.COUNTRY);
                service.setLanguage(MPGConstants.MPGService.LANGUAGE);
                service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
                service.setHTTPType("GET");
                break;
            case 4:
            case 7:
                try {
                    JSONArray jsonArray=new JSONArray();
                    JSONObject childJsonObj=new JSONObject();
                    // addEducation appends at the end, so the last index is the entry just added.
                    // That index is kept in recentlyAddedPosition so that a later flag 8 batch
                    // does not send the entry twice.
                    recentlyAddedPosition=addAndUpdateEducationList.size()-1;
                    MPGEducation mpgEducation=addAndUpdateEducationList.get(recentlyAddedPosition);
                    childJsonObj.put("schoolName", mpgEducation.getUniversityName());
                    childJsonObj.put("degree",mpgEducation.getCourseKey());
                    childJsonObj.put("degreeDesc",mpgEducation.getCourse());
                    childJsonObj.put("country",MPGConstants.MPGService.COUNTRY);
                    childJsonObj.put("courseName",mpgEducation.getSpecialization());
                    // The server receives graduated as the string "1" or "0", not as a boolean.
                    childJsonObj.put("graduated",mpgEducation.isGraduated()?"1":"0");
                    if(mpgEducation.isGraduated()){
                        // Built from the first day of the month, the current month name from
                        // onCreate, and the entry's year. For example, with currentmonth "March"
                        // and year "2010", the string passed is "01, March, 2010". No
                        // completionDate is sent for entries that are not graduated.
                        childJsonObj.put("completionDate",MPGCommonUtil.getMilliSecs("01, " + currentmonth + ", " + mpgEducation.getGraduatedYear()));
                    }
                    jsonArray.put(childJsonObj);
                    jsonObject.put("educations", jsonArray);
                } catch (ArrayIndexOutOfBoundsException e) {
                    MPGCommonUtil.showPrintStackTrace(e);
                } catch (JSONException e) {
                    MPGCommonUtil.showPrintStackTrace(e);
                }
                getAddUpdateAndDeleteEducationUrl(true);
                break;
            case 5:
                try {
                    JSONArray jsonArray=new JSONArray();
                    JSONObject childJsonObj=new JSONObject();
                    // Uses the open row's entry. Sending its "id" is what separates an update from
                    // an add, since both use the addeducation operation.
                    MPGEducation mpgEducation=addAndUpdateEducationList.get(selectedPosition);
                    childJsonObj.put("id", mpgEducation.getRecordId());
                    childJsonObj.put("schoolName", mpgEducation.getUniversityName());
                    childJsonObj.put("degree",mpgEducation.getCourseKey());
                    childJsonObj.put("degreeDesc",mpgEducation.getCourse());
                    childJsonObj.put("courseName",mpgEducation.getSpecialization());
                    childJsonObj.put("country",MPGConstants.MPGService.COUNTRY);
                    childJsonObj.put("graduated",mpgEducation.isGraduated()?"1":"0");
                    if(mpgEducation.isGraduated()){
                        childJsonObj.put("completionDate",MPGCommonUtil.getMilliSecs("01, " + currentmonth + ", " + mpgEducation.getGraduatedYear()));
                    }
                    jsonArray.put(childJsonObj);
                    jsonObject.put("educations", jsonArray);
                } catch (ArrayIndexOutOfBoundsException e) {
                    MPGCommonUtil.showPrintStackTrace(e);
                } catch (JSONException e) {
                    MPGCommonUtil.showPrintStackTrace(e);
                }
                getAddUpdateAndDeleteEducationUrl(true);
                break;
            case 6:
                // Delete needs no body. getAddUpdateAndDeleteEducationUrl reads the record id at
                // selectedPosition, so the list must not change before this call.
                getAddUpdateAndDeleteEducationUrl(false);
                break;
            case 8:
                try {
                    JSONArray jsonArray=new JSONArray();
                    for(int i=0;i<addAndUpdateEducationList.size();i++){
                        JSONObject childJsonObj=new JSONObject();
                        MPGEducation mpgEducation=addAndUpdateEducationList.get(i);
                        // Only entries without a server record id (null, "" or "0") are sent,
                        // skipping the one flag 4 or 7 already sent. For example, with three
                        // entries, recentlyAddedPosition 2 and no ids, entries 0 and 1 go in the
                        // batch. While recentlyAddedPosition is -1, nothing is skipped for that
                        // reason.
                        if(recentlyAddedPosition!=i && !(mpgEducation.getRecordId()!=null && !mpgEducation.getRecordId().equals("") && !mpgEducation.getRecordId().equals("0"))){
                            childJsonObj.put("schoolName", mpgEducation.getUniversityName());
                            childJsonObj.put("degree",mpgEducation.getCourseKey());
                            childJsonObj.put("degreeDesc",mpgEducation.getCourse());
                            childJsonObj.put("courseName",mpgEducation.getSpecialization());
                            childJsonObj.put("country",MPGConstants.MPGService.COUNTRY);
                            childJsonObj.put("graduated",mpgEducation.isGraduated()?"1":"0");
                            if(mpgEducation.isGraduated()){
                                childJsonObj.put("completionDate",MPGCommonUtil.getMilliSecs("01, " + currentmonth + ", " + mpgEducation.getGraduatedYear()));
                            }
                            jsonArray.put(childJsonObj);
                        };
                    }
                    jsonObject.put("educations", jsonArray);
                } catch (ArrayIndexOutOfBoundsException e) {
                    MPGCommonUtil.showPrintStackTrace(e);
                } catch (JSONException e) {
                    MPGCommonUtil.showPrintStackTrace(e);
                }
                getAddUpdateAndDeleteEducationUrl(true);
                break;
        }
    }



    private void getAddUpdateAndDeleteEducationUrl(boolean flag){

        // Add and update share the POST addeducation operation with a JSON body. Delete uses a GET
        // whose custom path carries the record id.
        service = MPGRemoteService.getInstance();
        service.setEntity("candidateProfileUpdate");
        if(flag){
            service.setOperation("addeducation");
            service.setSite(MPGConstants.MPGService.SITE_CODE);
            service.setCountryName(MPGConstants.MPGService.COUNTRY);
            service.setLanguage(MPGConstants.MPGService.LANGUAGE);
            service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
            service.setHTTPType("POST");
        }else{
            service.setOperation("deleteeducation");
            service.setSite(MPGConstants.MPGService.SITE_CODE);
            service.setCountryName(MPGConstants.MPGService.COUNTRY);
            service.setLanguage(MPGConstants.MPGService.LANGUAGE);

            // The custom segment becomes the user name, a slash and the selected entry's record
            // id, so selectedPosition must still point at the entry being deleted.
            service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity)+"/"+addAndUpdateEducationList.get(selectedPosition).getRecordId());
            service.setHTTPType("GET");
        }

    }

    /**
     * Configures a GET on the enumerations entity. The custom value names the list wanted, such as
     * "educationDegrees" or "year".
     */
    private void getEnumUrl(String customvalue){
        service = MPGRemoteService.getInstance();
        service.setEntity("enumerations");
        service.setSite(MPGConstants.MPGService.SITE_CODE);
        service.setCountryName(MPGConstants.MPGService.COUNTRY);
        service.setLanguage(MPGConstants.MPGService.LANGUAGE);
        service.setCustom(customvalue);
        service.setHTTPType("GET");
    }

    /**
     * serviceFlag is final so the anonymous handler can read it. Each response is therefore
     * handled for the flag that sent it, even if several requests are in flight.
     */
    private void callService(final int serviceFlag){
        if(MPGCommonUtil.isConnected(mpgHomeActivity)){
            service.sendRequest(mpgHomeActivity,jsonObject, new MPGResponseHandler() {
                @Override
                public void processResponse(HashMap<String,String> responsemap) {
                    MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
                    // A response that fails validation shows the server's error and reloads the
                    // list with flag 3, so the rows match the server again.
                    if (responseOBJ.isvalidresponse(mpgHomeActivity, responsemap,false)) {
                        String response = responseOBJ.getResponseString();
                        switch(serviceFlag){
                            case 1:
                                // Clears both degree collections only when the old map had
                                // entries. The parser's map then replaces the field.
                                if (degreeEnumKeyValue != null && degreeEnumKeyValue.size() > 0) {
                                    degreeEnumKeyValue.clear();
                                    degreeEnumValue.clear();
                                }
                                degreeEnumKeyValue = MPGJsonParser.getInstance(mpgHomeActivity).parseDegreeEnum(response);
                                if (degreeEnumKeyValue != null) {
                                    // The values are copied in the map's iteration order. The edit
                                    // rows later use the matching keySet() position as the spinner
                                    // index.
                                    for (String degreeValue : degreeEnumKeyValue.values()) {
                                        degreeEnumValue.add(degreeValue);
                                    }
                                }
                                // With no degrees, the add spinner keeps its previous adapter and
                                // a warning is shown.
                                if(degreeEnumKeyValue==null || degreeEnumKeyValue.size()<=0){
                                    MPGCommonUtil.showMessage(mpgHomeActivity, getResources().getString(R.string.warning_education_no_degree_available));
                                }else{
                                    degreeAdapter = new ArrayAdapter<String>(mpgHomeActivity, android.R.layout.simple_spinner_item, degreeEnumValue);
                                    degreeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    educationAddCourse.setAdapter(new MPGSpinnerWithDefaultHeaderAdapter(degreeAdapter, R.layout.mpg_spinner_degree_header, mpgHomeActivity));
                                    // Applying imported entries needs the degree list to normalize
                                    // course names and find keys, so it runs again once the
                                    // degrees arrive.
                                    if(MPGConstants.IS_SOCIAL_LOGIN){
                                        setEducationSocialValues();
                                    }
                                }
                                break;
                            case 2:
                                if (yearEnumValue != null && yearEnumValue.size() > 0) {
                                    yearEnumValue.clear();
                                }
                                yearEnumValue = MPGJsonParser.getInstance(mpgHomeActivity).parseYearEnum(response);
                                if(yearEnumValue!=null && yearEnumValue.size()>0){
                                    // The last year in the enumeration becomes defaultYear. For
                                    // example, a list ending "2019", "2020" gives "2020".
                                    defaultYear=yearEnumValue.get(yearEnumValue.size()-1);
                                }else{
                                    MPGCommonUtil.showMessage(mpgHomeActivity, getResources().getString(R.string.warning_education_no_year_available));
                                }
                                break;
                            case 3:
                                if (addAndUpdateEducationList != null && addAndUpdateEducationList.size() > 0) {
                                    addAndUpdateEducationList.clear();
                                }
                                // The server list replaces the working list. When it comes back
                                // null or empty, the table is left as it was.
                                addAndUpdateEducationList = MPGJsonParser.getInstance(mpgHomeActivity).parseGetCandidateEducation(response);
                                if(addAndUpdateEducationList!=null && addAndUpdateEducationList.size()>0){
                                    addParentAndChildItem();
                                }
                                break;
                            case 4:
                                // Success is any response text containing "true". Every outcome
                                // ends with either a reload or the flag 8 batch.
                                if(response.contains("true")){
                                    MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_saved_successfully));
                                    // In pager mode, with social or resume data present and before
                                    // the user has moved forward, the first successful add also
                                    // pushes the imported entries with flag 8. After that batch
                                    // succeeds, adds just reload.
                                    if((MPGConstants.IS_SOCIAL_LOGIN || MPGConstants.IS_POPULATE_THROUGH_RESUME) && !isPrevious && mpgSignUpPlaceholderFragment!=null && mpgSignUpPlaceholderFragment.getMPGEducationlist()!=null && mpgSignUpPlaceholderFragment.getMPGEducationlist().size()>0){
                                        if(!isSocialLoginDataAdded){
                                            loadDataFromService(8);
                                        }else{
                                            loadDataFromService(3);
                                        }
                                    }else{
                                        loadDataFromService(3);
                                    }
                                }else{
                                    loadDataFromService(3);
                                }
                                break;
                            case 5:
                                if(response.contains("true")){
                                    MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_saved_successfully));
                                }
                                // The list is reloaded whether or not the update succeeded, so the
                                // rows always reflect the server.
                                loadDataFromService(3);
                                break;
                            case 6:
                                loadDataFromService(3);
                                break;
                            case 7:
                                // Flag 7 is the add sent from moveToNextPage. The page moves
                                // forward only on success. On failure the user stays on the page
                                // with the entry already appended locally.
                                if(response.contains("true")){
                                    MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_saved_successfully));
                                    pageNavigation(true);
                                }
                                break;
                            case 8:
                                if(response.contains("true")){
                                    MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_saved_successfully));
                                    // In social or resume mode the batch is marked as sent. Save
                                    // and continue clears issaveclicked, so a batch it started
                                    // moves forward. A batch started by the update button or by a
                                    // flag 4 response finds issaveclicked true and reloads the
                                    // list instead.
                                    if((MPGConstants.IS_SOCIAL_LOGIN || MPGConstants.IS_POPULATE_THROUGH_RESUME) && !isPrevious){
                                        isSocialLoginDataAdded=true;
                                        if(mpgSignUpPlaceholderFragment!=null && !issaveclicked){
                                        	pageNavigation(true);
                                        }else{
                                        	loadDataFromService(3);
                                        }
                                    }else{
                                        // Outside social or resume mode, or after returning to the
                                        // page, a successful batch continues like save and
                                        // continue: it saves any filled add form first, then moves
                                        // on.
                                        moveToNextPage();
                                    }
                                }

                                break;
                        }
                    }else{
                        // getErrorMessage supplies the message shown for a response that failed
                        // validation.
                        MPGCommonUtil.showMessage(mpgHomeActivity, responseOBJ.getErrorMessage());
                        loadDataFromService(3);
                    }
                }
            });
        }else{
            Toast.makeText(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection),Toast.LENGTH_LONG).show();
        }
    }

    private void moveToNextPage(){
        // An empty add form moves straight to the next page. Otherwise the form must validate: it
        // is appended and sent as flag 7, whose success moves the page. A failed validation leaves
        // the user here with the warning already shown.
        if(!doesFieldsHaveUnsavedData()){
            pageNavigation(true);
        }else{
            if(doesFieldsGetData(true)){
                addEducation();
                loadDataFromService(7);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    } // end of onPause() method

    @Override
    public void onResume() {
        super.onResume();
    } // end of onResume() method

    @Override
    public void onStart() {
        super.onStart();
    } // end of onStart() method

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any action, so it does not stay over a dialog or the next
        // page.
        MPGCommonUtil.keyboardHide(mpgHomeActivity, v);
        switch(v.getId()){
            case R.id.mpg_more:
                try {
                    toggleFooterContainer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mpg_createprofile_education_dialog_close_button:
                // Closing refreshes the caller's profile only when an add, update or delete
                // happened during this session.
                if(getDialog()!=null){
                    getDialog().dismiss();
                    if(issaveclicked){
                        obj.loadProfileDetails();
                    }
                }
                break;
            case R.id.mpg_education_add_graduated_year:
                // Request code 100 marks the add form's year field. The picker starts at the
                // current year.
                showNumberPicker(100, currentyear);
                break;
            case R.id.mpg_education_add:
                // Validate, then append, then send, in that order, because flag 4 reads the last
                // entry of the list to build its body.
                if(doesFieldsGetData(true)){
                    addEducation();
                    loadDataFromService(4);
                    issaveclicked=true;
                }
                break;
            case R.id.mpg_createprofile_education_previous:
                // Setting isMoreClicked to false first makes the toggle inside pageNavigation
                // collapse the footer.
                isMoreClicked=false;
                pageNavigation(false);
                break;
            case R.id.mpg_createprofile_education_save_and_continue:
                if(MPGCommonUtil.isConnected(mpgHomeActivity)){
                    isMoreClicked=false;
                    issaveclicked=false;
                    // Reached only in pager mode, since the footer cannot be tapped in dialog
                    // mode. When imported entries have not been pushed yet, flag 8 sends them and
                    // its response moves the page. Otherwise moveToNextPage saves any filled add
                    // form and moves on.
                    if((MPGConstants.IS_SOCIAL_LOGIN || MPGConstants.IS_POPULATE_THROUGH_RESUME) && mpgSignUpPlaceholderFragment.getMPGEducationlist()!=null && mpgSignUpPlaceholderFragment.getMPGEducationlist().size()>0){
                        if(!isSocialLoginDataAdded){
                            loadDataFromService(8);
                        }else{
                            moveToNextPage();
                        }
                    }else{
                        moveToNextPage();
                    }
                }else{
                    Toast.makeText(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection),Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.mpg_createprofile_education_skip:
                pageNavigation(true);
                break;
            case R.id.mpg_createprofile_education_later:
                // The later button leaves this flow. Static flags set by the search screens decide
                // whether to apply for a job, save a job, return to a saved search, or open the
                // about-you page.
                if(MPGSearchAdapter.isApplyJobClicked){
                    // Applying needs both contact details and skills. Otherwise a confirm dialog
                    // with request code 10 asks the user, and a positive answer opens the
                    // about-you page.
                    if(MPGConstants.isHavingContact && MPGConstants.isHavingSkills){
                        mpgSignUpPlaceholderFragment.jobApply();
                        removeThisFragment();
                    }else
                        MPGCommonUtil.showAlertDialog(mpgHomeActivity.getResources().getString(R.string.mpg_warrning_contact_not_fill),
                                mpgHomeActivity.getResources().getString(R.string.mpg_no), mpgHomeActivity.getResources().getString(R.string.mpg_yes),10, getFragmentManager(), this);
                }else if(MPGSearchAdapter.isSaveJobClicked){
                    mpgSignUpPlaceholderFragment.jobSave();
                    removeThisFragment();
                }else if(MPGSearchTopFragment.isSaveSearchClicked){
                    removeThisFragment();
                    MPGSearchPlaceholderFragment searchfragment=new MPGSearchPlaceholderFragment();
                    searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest());
                    mpgHomeActivity.changeFragments(searchfragment, "search_fragment");
                }else{
                    removeThisFragment();
                    MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
                    String tag = "about_fragment";
                    mpgHomeActivity.changeFragments(navigationFragment, tag);
                }
                break;
        }
    }

    /**
     * Trace: with isMoreClicked false, the upward arrow shows and the bottom footer hides, then
     * the flag becomes true. The next call shows the downward arrow and the footer, then sets the
     * flag back to false.
     */
    private void toggleFooterContainer(){
        if(isMoreClicked){
            slidingHandle.setImageDrawable(getResources().getDrawable(R.drawable.mpg_downward_arrow));
            footerBottomContainer.setVisibility(visible);
        }else{
            slidingHandle.setImageDrawable(getResources().getDrawable(R.drawable.mpg_upward_arrow));
            footerBottomContainer.setVisibility(gone);

        }
        isMoreClicked=!isMoreClicked;
    }

    /**
     * The last positive or negative answer returned by an alert dialog, read from the
     * "positive_value" extra.
     */
    private boolean alertFlag;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Request 1: a negative answer collapses the open row and shows the add form again. A
            // positive answer resets the row's graduated box from the stored entry and clears the
            // year when the entry is not graduated.
            alertFlag = data.getBooleanExtra("positive_value",false);
            for(int j=0;j<count;j++){
                if(selectedPosition==j){
                    if(!alertFlag){
                        parentContainer[j].setVisibility(LinearLayout.VISIBLE);
                        childContainer[j].setVisibility(LinearLayout.GONE);
                        educationAddParentItem.setVisibility(RelativeLayout.GONE);
                        educationAddChildItem.setVisibility(LinearLayout.VISIBLE);
                    }else{
                        MPGEducation mpgUpdateEducation=addAndUpdateEducationList.get(j);
                        if(mpgUpdateEducation.isGraduated()){
                            updateEducationGraduated[j].setChecked(true);
                        }else{
                            updateEducationGraduated[j].setChecked(false);
                            updateEducationGraduatedYear[j].getText().clear();
                        }
                    }
                }
            }
        }else if(requestCode==2){
            alertFlag = data.getBooleanExtra("positive_value",false);
            for(int j=0;j<count;j++){
                // Rows are added to the table in list order, so table child j is the row for entry
                // j.
                View view=educationUpdateTable.getChildAt(j);
                if(selectedPosition==j){
                    // Entries without a record id (not yet pushed from social login or resume import) exist only locally, so they are
                    // removed from the list and the rows rebuilt. Saved entries are deleted on the
                    // server first. Flag 6 reads the record id at selectedPosition, so it must run
                    // before the list changes, and its response reloads the list.
                    if(alertFlag){
                        String recordId=addAndUpdateEducationList.get(selectedPosition).getRecordId();
                        if(recordId==null || recordId.equals("") || recordId.equals("0")){
                            educationUpdateTable.removeView(view);
                            MPGEducation mpgEducation=addAndUpdateEducationList.get(selectedPosition);
                            addAndUpdateEducationList.remove(mpgEducation);
                            addParentAndChildItem();
                            break;
                        }else{
                            loadDataFromService(6);
                            educationUpdateTable.removeView(view);
                        }

                    }
                }
            }
        }else if (resultCode == 300) {
            selectedyear = data.getStringExtra("year");
            // CheckDates(selected, currentyear) is true when the picked year is the current year
            // or earlier. A later year only shows the year warning and leaves the field unchanged.
            if(CheckDates(selectedyear, currentyear)){
                if (requestCode == 100) {
                    educationAddGraduatedYear.setText(selectedyear);
                } else if (requestCode == 200) {
                    // Request 200 comes from an edit row, so the year goes to the row that is
                    // open, found through selectedPosition.
                    for(int j=0;j<count;j++){
                        if(selectedPosition==j){
                            updateEducationGraduatedYear[j].setText(selectedyear);
                        }
                    }
                }
            }else{
                MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.warning_education_year));
            }

        }else if(requestCode==10){
            // Request 10 is the contact-and-skills confirm from the later button. Only a positive
            // answer leaves for the about-you page.
            alertFlag = data.getBooleanExtra("positive_value",false);
            if(alertFlag){
                removeThisFragment();
                MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
                String tag = "about_fragment";
                mpgHomeActivity.changeFragments(navigationFragment, tag);
            }

        }
    }


    /**
     * Shows the year picker dialog fragment
     *
     * @param requestCode
     */
    private void showNumberPicker(final int requestCode,String defaultyear) {
        // The picker targets this fragment with the given request code, so its result comes back
        // through onActivityResult. It receives the year enumeration and the starting year in its
        // arguments.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        MPGNumericPickerFragment dialog = new MPGNumericPickerFragment();
        dialog.setTargetFragment(this,requestCode);
        Bundle bundle = new Bundle();
        bundle.putString("pageflag", "education");
        // yearEnumValue is null until flag 2 has succeeded, and it is passed as is.
        bundle.putStringArrayList("yearvalues", yearEnumValue);
        bundle.putString("year", defaultyear);
        dialog.setArguments(bundle);
        dialog.show(ft, "Tag");
    };

    private boolean doesFieldsHaveUnsavedData(){
        boolean flag=false;
        // The form counts as empty only when university and specialization are empty and neither
        // spinner reports a selected item. A graduated year alone does not count as unsaved data.
        if(!(educationAddUniversity.getText().toString().isEmpty() && educationAddCourse.getSelectedItem()==null && educationAddLevel.getSelectedItem()==null && educationAddSpecialization.getText().toString().isEmpty())){
            flag=true;
        }
        return flag;
    }
    /**
     * With toggle false the open row at selectedPosition is validated, and with toggle true the
     * add form is. The result is true only when every check passes, the course resolves to a known
     * degree key and no duplicate exists. Each failure shows its own warning and returns false.
     */
    private boolean doesFieldsGetData(boolean toggle){
        boolean flag=false;
        boolean degreeMatch=false;
        if(!toggle){
            int j;
            for(j=0;j<count;j++){
                if(selectedPosition==j){
                    if(!updateEducationUniversity[j].getText().toString().isEmpty()){
                        // A course is accepted only when it is non-null, not blank, and not the
                        // spinner's placeholder text mpg_education_course.
                        if(updateEducationCourse[j].getSelectedItem() != null && !updateEducationCourse[j].getSelectedItem().toString().trim().isEmpty()&& !updateEducationCourse[j].getSelectedItem().toString().trim().equalsIgnoreCase("")&& !updateEducationCourse[j].getSelectedItem().toString().trim().equalsIgnoreCase(mpgHomeActivity.getResources().getString(R.string.mpg_education_course))){
                            if(!updateEducationSpecialization[j].getText().toString().isEmpty()){
                                // A graduated entry must have a year, while an entry that is not
                                // graduated may leave the year empty.
                                if(!(updateEducationGraduated[j].isChecked() && updateEducationGraduatedYear[j].getText().toString().trim().isEmpty())){
                                    if(updateEducationCourse[j].getSelectedItem() != null && !updateEducationCourse[j].getSelectedItem().toString().trim().isEmpty()&& !updateEducationCourse[j].getSelectedItem().toString().trim().equalsIgnoreCase("")&& !updateEducationCourse[j].getSelectedItem().toString().trim().equalsIgnoreCase(mpgHomeActivity.getResources().getString(R.string.mpg_education_course))){
                                        String degreeKey =getCourseKey(updateEducationCourse[j].getSelectedItem().toString().trim());

                                        // getCourseKey returns "" when no degree matches, so an
                                        // unknown course leaves degreeMatch false and shows the
                                        // course warning.
                                        for(String key:degreeEnumKeyValue.keySet()){
                                            if(key.equals(degreeKey)){
                                                degreeMatch=true;
                                            }
                                        }
                                        if(degreeMatch){
                                            if(addAndUpdateEducationList.size()>0){
                                                int count=0;
                                                for(int i=0;i<addAndUpdateEducationList.size();i++){
                                                    String universityName=updateEducationUniversity[j].getText().toString().trim();
                                                    //same course and university on another record is a duplicate
                                                    if(addAndUpdateEducationList.get(i).getCourseKey().equalsIgnoreCase(degreeKey) && addAndUpdateEducationList.get(i).getUniversityName().equalsIgnoreCase(universityName)){
                                                        count++;
                                                        String foundRecordIdFromList=addAndUpdateEducationList.get(i).getRecordId();
                                                        String updatingRecordIdFromList=addAndUpdateEducationList.get(j).getRecordId();
                                                        if(!(foundRecordIdFromList.equalsIgnoreCase(updatingRecordIdFromList))){
                                                            MPGCommonUtil.showMessage(mpgHomeActivity, getResources().getString(R.string.warning_education_already_exist));
                                                            return flag;
                                                        }
                                                    }
                                                }
                                            }
                                            // Flips flag from false to true, so the method reports
                                            // success.
                                            flag=!flag;
                                        }else{
                                            MPGCommonUtil.showMessage(mpgHomeActivity, getResources().getString(R.string.warning_education_course));
                                        }
                                    }else if(updateEducationGraduatedYear[j].getText().toString().isEmpty()){
                                        flag=!flag;
                                    }else if(!CheckDates(updateEducationGraduatedYear[j].getText().toString(), currentyear)){
                                        MPGCommonUtil.showMessage(mpgHomeActivity, getResources().getString(R.string.warning_education_year));
                                    }else{
                                        flag=!flag;
                                    }
                                }else{
                                    MPGCommonUtil.showMessage(mpgHomeActivity, getResources().getString(R.string.warning_education_month_year));
                                }
                            }else{
                                MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.warning_education_specialization));
                            }
                        }else{
                            MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.warning_education_course));
                        }
                    }else{
                        MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.warning_education_university));
                        return flag;
                    }
                }
            }
        }else{
            // The add form checks course first, then university, specialization and year. The edit
            // row checks university first, so the warning shown for a form with several gaps
            // differs between the two.
            if(educationAddCourse.getSelectedItem()!=null && !educationAddCourse.getSelectedItem().toString().trim().isEmpty() && !educationAddCourse.getSelectedItem().toString().trim().equalsIgnoreCase("") && !educationAddCourse.getSelectedItem().toString().trim().equalsIgnoreCase(mpgHomeActivity.getResources().getString(R.string.mpg_education_course))){
                if(!educationAddUniversity.getText().toString().isEmpty()){
                    if(!educationAddSpecialization.getText().toString().isEmpty()){
                        if(!(educationAddGraduated.isChecked() && educationAddGraduatedYear.getText().toString().trim().isEmpty())){
                            if(educationAddCourse.getSelectedItem()!=null && !educationAddCourse.getSelectedItem().toString().trim().isEmpty() && !educationAddCourse.getSelectedItem().toString().trim().equalsIgnoreCase("") && !educationAddCourse.getSelectedItem().toString().trim().equalsIgnoreCase(mpgHomeActivity.getResources().getString(R.string.mpg_education_course))){
                                String degreeKey = getCourseKey(educationAddCourse.getSelectedItem().toString().trim());
                                for(String key:degreeEnumKeyValue.keySet()){
                                    if(key.equals(degreeKey)){
                                        degreeMatch=true;
                                    }
                                }
                                if(degreeMatch){
                                    if(addAndUpdateEducationList.size()>0){
                                        for(int i=0;i<addAndUpdateEducationList.size();i++){
                                            // For a new entry any existing entry with the same
                                            // course key and university, ignoring case, is a
                                            // duplicate, since the new entry has no record of its
                                            // own yet.
                                            if(addAndUpdateEducationList.get(i).getCourseKey().equalsIgnoreCase(degreeKey)&&addAndUpdateEducationList.get(i).getUniversityName().equalsIgnoreCase(educationAddUniversity.getText().toString().trim())){
                                                MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.warning_education_already_exist));
                                                return flag;
                                            }
                                        }
                                    }
                                    flag=!flag;
                                }else{
                                    MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.warning_education_course));
                                }
                            }else if(educationAddGraduatedYear.getText().toString().isEmpty()){
                                flag=!flag;
                            }else if(!CheckDates(educationAddGraduatedYear.getText().toString(), currentyear)){
                                MPGCommonUtil.showMessage(mpgHomeActivity, getResources().getString(R.string.warning_education_year));
                            }else{
                                flag=!flag;
                            }
                        }else{
                            MPGCommonUtil.showMessage(mpgHomeActivity, getResources().getString(R.string.warning_education_month_year));
                        }
                    }else{
                        MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.warning_education_specialization));
                    }
                }else{
                    MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.warning_education_university));
                }
            }else{
                MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(R.string.warning_education_course));
            }
        }
        return flag;
    }
    public boolean CheckDates(String d1, String d2) {
        // Both strings are parsed as "yyyy" years. The result is true when d1 equals d2, or when
        // d1 is earlier and d2 is no later than currentyear. For example, with currentyear "2020",
        // d1 "2018" and d2 "2020" gives true, and d1 "2021" gives false.
        boolean b = false;
        try {
            if (dfDate.parse(d1).before(dfDate.parse(d2))) {
                if (dfDate.parse(d2).before(dfDate.parse(currentyear))
                        || dfDate.parse(d2).equals(dfDate.parse(currentyear))) {
                    b = true;
                } else {
                    b = false;
                }
            } else if (dfDate.parse(d1).equals(dfDate.parse(d2))) {
                b = true;
            } else {
                b = false;
            }
        } catch (ParseException e) {
            MPGCommonUtil.showPrintStackTrace(e);
        }

        return b;
    }
    private String selectedMonthYear;
    /**
     * Builds an education entry from the add form, resets the form and adds the entry to the list
     */
    private void addEducation() {
        // Must run only after doesFieldsGetData(true) succeeds, because it reads the selected
        // course without a null test.
        MPGEducation mpgAddEducation=new MPGEducation();
        mpgAddEducation.setUniversityName(educationAddUniversity.getText().toString());
        if(educationAddLevel.getSelectedItem()!=null)
            mpgAddEducation.setEducationLevel(educationAddLevel.getSelectedItem().toString());
        mpgAddEducation.setSpecialization(educationAddSpecialization.getText().toString());
        educationAddCourse.getSelectedItemPosition();
        mpgAddEducation.setCourse(educationAddCourse.getSelectedItem().toString().trim());
        mpgAddEducation.setGraduated(educationAddGraduated.isChecked());
        mpgAddEducation.setGraduatedYear(educationAddGraduatedYear.getText().toString());
        // The key is derived from the trimmed course text, so it is "" if the text matches no
        // degree.
        mpgAddEducation.setCourseKey(getCourseKey(mpgAddEducation.getCourse().toString().trim()));
        educationAddUniversity.getText().clear();
        educationAddGraduatedYear.setText(defaultYear);
        educationAddSpecialization.getText().clear();
        // A new wrapped adapter is built so the course spinner returns to its header, and
        // loadLevelValues does the same for the level spinner.
        degreeAdapter = new ArrayAdapter<String>(mpgHomeActivity, android.R.layout.simple_spinner_item, degreeEnumValue);
        degreeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        educationAddCourse.setAdapter(new MPGSpinnerWithDefaultHeaderAdapter(degreeAdapter,R.layout.mpg_spinner_degree_header,mpgHomeActivity));
        loadLevelValues();
        // The year field ends up empty, because this clear runs after the default year was set.
        educationAddGraduatedYear.getText().clear();
        degreeAdapter.notifyDataSetChanged();
        // Unchecking fires onCheckedChanged, which also disables the year field.
        educationAddGraduated.setChecked(false);
        // The entry is appended last. Flags 4 and 7 take the last index as the entry to send.
        addAndUpdateEducationList.add(mpgAddEducation);
    }

    /**
     * Returns the degree key for a course text, or "" when none matches. Under social login or
     * resume import, the longest value contained in the text wins, so overlapping values resolve
     * to the most specific degree. Everywhere else the match must be exact.
     */
    private String getCourseKey(String selecteditem){
        String result="";
        if(mpgSignUpPlaceholderFragment!=null){
            if(MPGConstants.IS_SOCIAL_LOGIN || MPGConstants.IS_POPULATE_THROUGH_RESUME){
                String matchedValue="";
                for (Map.Entry<String, String> entry : degreeEnumKeyValue.entrySet()) {
                    // The comparison is strictly longer, so among values of equal length the first
                    // in map iteration order wins. For example, "Bachelor" and "Bachelor of Arts"
                    // are both contained in "Bachelor of Arts (Hons)", and the longer one's key is
                    // returned whichever comes first.
                    if(selecteditem.contains(entry.getValue()) && entry.getValue().length()>matchedValue.length()){
                        result=entry.getKey();
                        matchedValue=entry.getValue();
                    }
                }
            }else{
                result=getValueWhenEquals(selecteditem);
            }
        }else{
            result=getValueWhenEquals(selecteditem);
        }
        return result;
    }

    /**
     * Exact, case-sensitive match against the display texts. The first matching key is returned,
     * or "" when none matches.
     */
    private String getValueWhenEquals(String selecteditem){
        String result="";
        for (Map.Entry<String, String> entry : degreeEnumKeyValue.entrySet()) {
            if(selecteditem.equals(entry.getValue())){
                result=entry.getKey();
                break;
            }
        }
        return result;

    }
    /**
     * Returns the entry with its course replaced by the first list value that equals it ignoring
     * case, or that occurs inside it in any case. For example, "Bachelor of Arts (Hons)"
     * becomes "Bachelor of Arts" if that value is in the list. This changes the passed entry and
     * returns null when nothing matches.
     */
    public MPGEducation containsCaseInsensitive(MPGEducation mpgEducation, ArrayList<String> list) {
        for (String str: list) {
            if(mpgEducation.getCourse().equalsIgnoreCase(str) ||  mpgEducation.getCourse().toLowerCase().contains(str.toLowerCase())){
                mpgEducation.setCourse(str);
                return mpgEducation;
            }
        }
        mpgEducation = null;
        return mpgEducation;
    }

    private void showAlertDialog(String msg,String negativetext,String positivetext,int requestcode) {
        // The dialog targets this fragment with the request code, so the user's answer returns in
        // onActivityResult as the "positive_value" extra. The delete action uses code 2.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        MPGAlertDialogFragment dialog = new MPGAlertDialogFragment();
        dialog.setTargetFragment(this,requestcode);
        Bundle bundle = new Bundle();
        bundle.putString("alert_message", msg);
        bundle.putString("alert_negative_text", negativetext);
        bundle.putString("alert_positive_text", positivetext);
        dialog.setArguments(bundle);
        dialog.show(ft, "Tag");
    }

    /**
     * To create parent and child components
     */
    private void addParentAndChildItem(){
        // Rebuilds every row from the list. The view arrays are reallocated to the new count, so
        // references to old rows are dropped.
        educationUpdateTable.removeAllViews();
        count=addAndUpdateEducationList.size();
        parentContainer=new LinearLayout[count];
        final TextView[] updateEducationUniversityHeader=new TextView[count];
        final TextView[] updateEducationCourseHeader=new TextView[count];
        TextView[] updateEducationGraduatedYearHeader=new TextView[count];
        childContainer=new LinearLayout[count];
        updateEducationUniversity=new EditText[count];
        updateEducationCourse=new Spinner[count];
        updateEducationGraduatedYear=new EditText[count];
        updateEducationSpecialization=new EditText[count];
        updateEducationGraduated=new CheckBox[count];
        TextView[] delete=new TextView[count];
        TextView[] cancel=new TextView[count];
        TextView[] update=new TextView[count];

        for(int i=0;i<count;i++){
            // Each pass sets selectedPosition to its row. After the loop it points at the last row
            // until a row is clicked.
            selectedPosition=i;
            View view = mpgHomeActivity.getLayoutInflater().inflate(R.layout.mpg_createprofile_education_controls, null);
            final MPGEducation mpgUpdateEducation=addAndUpdateEducationList.get(i);
            educationUpdateTable.addView(view);
            //parent container
            parentContainer[i] = (LinearLayout) view.findViewById(R.id.mpg_education_update_parent_container);
            // The row index is stored as the tag, so the shared click logic can recover which row
            // was tapped.
            parentContainer[i].setTag(i);
            updateEducationUniversityHeader[i] = (TextView) view.findViewById(R.id.mpg_update_education_parent_universitiy);
            updateEducationCourseHeader[i] = (TextView) view.findViewById(R.id.mpg_update_education_parent_course);
            updateEducationGraduatedYearHeader[i] = (TextView) view.findViewById(R.id.mpg_update_education_parent_graduated_year);

            //child conatiner
            childContainer[i] = (LinearLayout) view.findViewById(R.id.mpg_education_update_child_container);
            updateEducationUniversity[i] = (EditText) view.findViewById(R.id.mpg_education_update_university);
            updateEducationCourse[i] = (Spinner) view.findViewById(R.id.mpg_education_update_course);
            updateEducationGraduatedYear[i] = (EditText) view.findViewById(R.id.mpg_education_update_graduated_year);
            // This listener is replaced by the row-specific one set further down, since a view
            // keeps only one click listener.
            updateEducationGraduatedYear[i].setOnClickListener(this);
            updateEducationSpecialization[i] = (EditText) view.findViewById(R.id.mpg_education_update_specialization);
            updateEducationGraduated[i] = (CheckBox) view.findViewById(R.id.mpg_education_update_graduated);
            delete[i]=(TextView)childContainer[i].findViewById(R.id.mpg_education_update_delete);
            cancel[i]=(TextView)childContainer[i].findViewById(R.id.mpg_education_update_cancel);
            update[i]=(TextView)childContainer[i].findViewById(R.id.mpg_education_update_update);

            // Every row spinner shares degreeAdapter without the header wrapper, so spinner
            // position i is degree value i.
            updateEducationCourse[i].setAdapter(degreeAdapter);
            //parent
            updateEducationUniversityHeader[i].setText(mpgUpdateEducation.getUniversityName().toString());
            updateEducationCourseHeader[i].setText(mpgUpdateEducation.getCourse().toString());
            String graduated="";if(mpgUpdateEducation.isGraduated()){};
            if(mpgUpdateEducation.isGraduated()){
                graduated=mpgHomeActivity.getResources().getString(R.string.mpg_education_graduated);
            }
            // The checked-change listener is attached only after this call, so building rows does
            // not clear any years.
            updateEducationGraduated[i].setChecked(mpgUpdateEducation.isGraduated());
            updateEducationGraduatedYearHeader[i].setText(graduated);




            parentContainer[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opening a row collapses every other row and hides the add form behind its
                    // header, so only one form is open at a time.
                    selectedPosition=(Integer)v.getTag();
                    for(int j=0;j<count;j++){
                        if(selectedPosition==j){
                            MPGEducation mpgUpdateEducation=addAndUpdateEducationList.get(j);
                            parentContainer[j].setVisibility(LinearLayout.GONE);
                            childContainer[j].setVisibility(LinearLayout.VISIBLE);
                            educationAddParentItem.setVisibility(RelativeLayout.VISIBLE);
                            educationAddChildItem.setVisibility(LinearLayout.GONE);
                            //child
                            updateEducationUniversity[j].setText(mpgUpdateEducation.getUniversityName().toString());
                            updateEducationSpecialization[j].setText(mpgUpdateEducation.getSpecialization().toString());
                            int i=0;
                            degreeEnumKeyValue.size();
                            // Walks the keys in the same order the degree values were copied, so
                            // index i selects the spinner item whose key matches the entry's
                            // course key.
                            for (String degreekey : degreeEnumKeyValue.keySet()) {
                                if(degreekey.equalsIgnoreCase(mpgUpdateEducation.getCourseKey().toString().trim())){
                                    updateEducationCourse[j].setSelection(i);
                                }
                                i++;
                            }


                            updateEducationGraduatedYear[j].setText(mpgUpdateEducation.getGraduatedYear().toString());
                            if(mpgUpdateEducation.isGraduated()){
                                updateEducationGraduatedYear[j].setText(mpgUpdateEducation.getGraduatedYear());
                                updateEducationGraduated[j].setChecked(true);
                            }else{
                                updateEducationGraduated[j].setChecked(false);
                                // An entry that is not graduated shows a disabled, empty year
                                // field. Checking the box enables the field again through the
                                // listener below.
                                updateEducationGraduatedYear[j].setEnabled(false);
                                updateEducationGraduatedYear[j].getText().clear();
                            }
                        }else{
                            parentContainer[j].setVisibility(LinearLayout.VISIBLE);
                            childContainer[j].setVisibility(LinearLayout.GONE);
                        }
                    }
                }
            });


            updateEducationGraduated[i].setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                    // Acts on the open row at selectedPosition rather than on the box that fired,
                    // because only the open row's box can be tapped.
                    for(int j=0;j<count;j++){
                        if(selectedPosition==j){
                            if (isChecked) {
                                updateEducationGraduatedYear[j].setEnabled(true);
                            } else {
                                updateEducationGraduatedYear[j].setEnabled(false);
                                updateEducationGraduatedYear[j].getText().clear();
                            }
                        }
                    }
                }
            });

            updateEducationGraduatedYear[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    for(int j=0;j<count;j++){
                        if(selectedPosition==j){
                            // Request code 200 marks an edit row. The picker starts at the year
                            // already in that row's field.
                            showNumberPicker(200,updateEducationGraduatedYear[j].getText().toString().trim());
                        }
                    }
                }
            });
            // When the open row validates, every row collapses and the entry is overwritten from
            // its fields. The headers are refreshed and the entry is sent. It goes as part of the
            // flag 8 batch while it has no record id (social-login or resume entries not yet pushed), and otherwise through
            // flag 5.
            update[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Marked as saved before validation, so closing the dialog refreshes the
                    // profile even if this update is rejected.
                    issaveclicked=true;
                    boolean isValid=doesFieldsGetData(false);
                    for(int j=0;j<count;j++){
                        if(isValid){
                            parentContainer[j].setVisibility(LinearLayout.VISIBLE);
                            childContainer[j].setVisibility(LinearLayout.GONE);
                            educationAddParentItem.setVisibility(RelativeLayout.GONE);
                            educationAddChildItem.setVisibility(LinearLayout.VISIBLE);
                            if(selectedPosition==j){
                                MPGEducation mpgUpdateEducation=addAndUpdateEducationList.get(j);
                                mpgUpdateEducation.setUniversityName(updateEducationUniversity[selectedPosition].getText().toString());
                                mpgUpdateEducation.setSpecialization(updateEducationSpecialization[selectedPosition].getText().toString());
                                mpgUpdateEducation.setGraduatedYear(updateEducationGraduatedYear[selectedPosition].getText().toString());
                                mpgUpdateEducation.setCourse(updateEducationCourse[selectedPosition].getSelectedItem().toString().trim());
                                mpgUpdateEducation.setGraduated(updateEducationGraduated[selectedPosition].isChecked());
                                mpgUpdateEducation.setCourseKey(getCourseKey(mpgUpdateEducation.getCourse().toString().trim()));
                                updateEducationUniversityHeader[j].setText(mpgUpdateEducation.getUniversityName().toString());
                                updateEducationCourseHeader[j].setText(mpgUpdateEducation.getCourse().toString());
                                addAndUpdateEducationList.set(selectedPosition, mpgUpdateEducation);
                                String recordId=mpgUpdateEducation.getRecordId();
                                if(recordId==null || recordId.equals("") || recordId.equals("0")){
                                    loadDataFromService(8);
                                }else{
                                    loadDataFromService(5);
                                }
                            }
                        }
                    }
                }
            });
            // Both branches do the same thing: every row collapses and the add form shows again.
            // The entry keeps its stored values, because nothing was written back.
            cancel[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    for(int j=0;j<count;j++){
                        if(selectedPosition==j){
                            parentContainer[j].setVisibility(LinearLayout.VISIBLE);
                            childContainer[j].setVisibility(LinearLayout.GONE);
                            educationAddParentItem.setVisibility(RelativeLayout.GONE);
                            educationAddChildItem.setVisibility(LinearLayout.VISIBLE);

                        }else{
                            parentContainer[j].setVisibility(LinearLayout.VISIBLE);
                            childContainer[j].setVisibility(LinearLayout.GONE);
                            educationAddParentItem.setVisibility(RelativeLayout.GONE);
                            educationAddChildItem.setVisibility(LinearLayout.VISIBLE);

                        }
                    }
                }
            });
            // Deletion waits for the confirm dialog with request code 2. The other rows collapse
            // and the add form shows while it is open.
            delete[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    issaveclicked=true;
                    for(int j=0;j<count;j++){
                        educationUpdateTable.getChildAt(j);
                        if(selectedPosition==j){
                            showAlertDialog(mpgHomeActivity.getResources().getString(R.string.warning_remove), mpgHomeActivity.getResources().getString(R.string.mpg_cancel), mpgHomeActivity.getResources().getString(R.string.mpg_ok), 2);
                        }else{
                            parentContainer[j].setVisibility(LinearLayout.VISIBLE);
                            childContainer[j].setVisibility(LinearLayout.GONE);
                        }
                        educationAddParentItem.setVisibility(RelativeLayout.GONE);
                        educationAddChildItem.setVisibility(LinearLayout.VISIBLE);
                    }
                }
            });
            // Reassigned on every pass, so the listener from the last pass is the one that stays.
            // It loops over the table's child count, which equals count after a rebuild.
            educationAddParentItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //open the add form
                    educationAddParentItem.setVisibility(RelativeLayout.GONE);
                    educationAddChildItem.setVisibility(LinearLayout.VISIBLE);
                    //close any entry that is open for editing
                    for(int j=0;j<educationUpdateTable.getChildCount();j++){
                        parentContainer[j].setVisibility(LinearLayout.VISIBLE);
                        childContainer[j].setVisibility(LinearLayout.GONE);
                    }
                }
            });
        }
    }

    /**
     * Moves the sign-up pager one page forward or back
     */
    private void pageNavigation(boolean navigationflag){
        // On mobile the footer toggles as the page changes. The previous and save handlers set
        // isMoreClicked to false first so that this collapses it.
        if(MPGCommonUtil.isMobileDevice(mpgHomeActivity)){
            //footer more code
            try {
                toggleFooterContainer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MPGCustomViewPager viewPager = mpgSignUpPlaceholderFragment.getViewPager();
        // Paging is enabled only around the programmatic move and then disabled again, so the user
        // cannot swipe between pages.
        viewPager.setPagingEnabled(true);
        if(navigationflag){
            // Moving forward sets isPrevious, so returning here loads the server list rather than
            // the imported entries.
            isPrevious=true;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }else{
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
        // After either move the create-profile header shows, and the page indicator switches from
        // the create-profile set to the set-preferences set.
        mpgSignUpPlaceholderFragment.getSignUpHeader().setVisibility(gone);
        mpgSignUpPlaceholderFragment.getCreateProfileHeader().setVisibility(visible);
        mpgSignUpPlaceholderFragment.getCreateProfilePageIndicatorContainer().setVisibility(inVisible);
        mpgSignUpPlaceholderFragment.getSetPreferencesPageIndicatorContainer().setVisibility(visible);
        viewPager.setPagingEnabled(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the add form's checkbox is registered here. Checking it enables the year field, and
        // unchecking disables it and clears any year.
        if (isChecked) {
            educationAddGraduatedYear.setEnabled(true);
        } else {
            educationAddGraduatedYear.setEnabled(false);
            educationAddGraduatedYear.getText().clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
    private void removeThisFragment(){
        // Clears the placeholder reference before removal, so pageNavigation and the later-button
        // paths must not run on this fragment afterwards.
        mpgSignUpPlaceholderFragment=null;
        mpgHomeActivity.removeFragment(new MPGSignUpPlaceholderFragment());
    }

}
