/*
 * Shows and edits a candidate's skills. When a MPGSignUpPlaceholderFragment is set, it works as a
 * page of the sign-up view pager; when none is set, it works as a dialog with a close button and a
 * Save button. It loads the skill catalogue, the years-of-experience enumeration and the
 * candidate's saved skills from MPGRemoteService. The skills are kept in addAndUpdateSkillsList
 * and mirrored as chips in a token field, and chip add and remove callbacks keep the two in step.
 * Requests are prepared by initializeServiceUrl or skillBulkSave in the shared service and
 * jsonObject fields, then sent by callService, whose response switch often chains a reload of the
 * candidate's skills (flag 5). Confirmation dialogs answer through onActivityResult, keyed by
 * request code.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.customcomponents.MPGAlertDialogFragment;
import com.velnevio.manpowerce.model.MPGGetAllSkills;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.model.MPGSkills;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGCustomViewPager;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;
import com.tokenautocomplete.TokenCompleteTextView.TokenListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPGCreateProfileSkillsContentFragment extends DialogFragment implements
    OnClickListener, TokenListener<MPGSkills> {
  /**
   * Suggestion adapter for the chip field, built by loadSkillAdapter over skillsListArray. It
   * stays null until the catalogue (flag 1) has arrived.
   */
  ArrayAdapter<MPGSkills> adapter;
  private RadioGroup addUserProficiencyGroup;
  private TextView skillsAdd;
  private ImageView dialogClose;
  private ScrollView skillsContainer;
  private TextView skipThisPage, finishProfileLater, saveAndContinue, previous;
  private RelativeLayout skillsAddParentItem;
  private Spinner skillsAddYearsOfExperience;
  private RadioButton skillsUserProficiencyAverage;
  private RadioButton skillsUserProficiencyExpert;
  private RadioButton skillsUserProficiencyBeginner;

  private TableLayout skillsUpdateTable;

  private LinearLayout skillsAddChildItem;

  private RelativeLayout skillsFooter;

  private MPGHomeActivity mpgHomeActivity;

  private MPGRemoteService service;

  /**
   * gone, visible and inVisible copy the View visibility constants in onCreate. count is the size
   * of addAndUpdateSkillsList as of the last addExistingSkills or addParentAndChildItem, and it
   * bounds every loop over the per-row arrays.
   */
  private int gone, visible, inVisible, count;

  /**
   * Catalogue parsed from the flag-1 response. It feeds loadSkillAdapter.
   */
  private ArrayList<MPGGetAllSkills> mpgGetAllSkillList;

  private ArrayAdapter<String> skillsAdapter;

  private ArrayAdapter<String> yearSpinnerAdapter;

  /**
   * Request body shared by the preparing methods and callService. initializeServiceUrl replaces it
   * on every call, so a body must be built and sent back to back. The GET flags send an empty
   * object.
   */
  private JSONObject jsonObject;

  MPGSkills[] skillsListObj = null;
  /**
   * Catalogue entries still offered as suggestions. A chip that is added leaves this list and a
   * chip that is removed returns to it. It is null until the catalogue arrives, and
   * addExistingSkills checks for that.
   */
  ArrayList<MPGSkills> skillsListArray = null;

  private LinearLayout footerMore;
  private View skillsFooterDivider;
  /**
   * Read by toggleFooterContainer. When true, the next toggle opens the bottom footer; when false,
   * it closes it. Each toggle flips the value.
   */
  boolean isMoreClicked = true;
  private ImageView slidingHandle;
  private LinearLayout footerBottomContainer, footerTopContainer;

  /**
   * updateUserSkill and the other per-row arrays below are index-aligned with
   * addAndUpdateSkillsList. addParentAndChildItem reallocates them at size count.
   */
  private AutoCompleteTextView[] updateUserSkill;

  /**
   * Index of the row being edited. The flag-3 update and flag-4 delete requests also read it to
   * pick their skill, so it must still point at that row when they are prepared.
   */
  private int selectedPosition;

  private RadioGroup[] updateUserProficiencyGroup;
  private RadioButton[] userProficiencyAverage;
  private RadioButton[] userProficiencyExpert;
  private RadioButton[] userProficiencyBeginner;
  /**
   * Last answer from an alert dialog, true for the positive button.
   */
  private boolean alertFlag;

  private TextView[] userSkillHeader, userProficiencyHeader, userProficiencyYearHeader;
  private LinearLayout[] parentContainer, childContainer;
  private Spinner[] skillsUpdateYearsOfExperience;

  private MPGSkillCompletionView addUserSkill;
  /**
   * Working list of the candidate's skills. Entries whose record id is null, "" or "0" are handled
   * as not yet on the server: bulk saves post them and deleteSkillService leaves them out.
   */
  private ArrayList<MPGSkills> addAndUpdateSkillsList = new ArrayList<MPGSkills>();
  /**
   * Skills whose chip the user removed. A successful deleteSkillService response clears the list;
   * a failed one keeps it for the next save.
   */
  ArrayList<MPGSkills> deletedSkills = new ArrayList<MPGSkills>();
  private MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment;

  /**
   * Set to true once pageNavigation moves forward. After that, returning to the page reloads the
   * saved skills instead of applying the social-login list.
   */
  private boolean isPrevious = false;

  /**
   * Maps catalogue skill id to skill name, so getEnumKey can turn a name back into its id.
   */
  private HashMap<String, String> mpgSkillDescWithItsId = new HashMap<String, String>();

  /**
   * Catalogue names in the order they were received. containsCaseInsensitive scans this list.
   */
  private ArrayList<String> mpgSkillDesc = new ArrayList<>();

  /**
   * yearEnumKeyValue maps years keys to their labels. yearEnumValue holds the spinner labels, with
   * the "-" placeholder first, so spinner position k + 1 shows the k-th map entry.
   */
  private HashMap<String, String> yearEnumKeyValue = new HashMap<String, String>();
  private ArrayList<String> yearEnumValue = new ArrayList<String>();
  private ArrayList<Integer> dummyYearEnumValue = new ArrayList<Integer>();

  /**
   * Set when something was saved or changed from this screen. In the dialog it makes closing
   * reload the profile. In the pager it decides whether a flag-8 answer navigates or reloads.
   */
  boolean issaveclicked = false;
  /**
   * Marks that the apply-job warning (request 11) came from Save rather than Skip, so that
   * navigatePage saves through moveToNextPage before moving on.
   */
  boolean isSaveAndContinueClicked = false;

  /**
   * Page whose loadProfileDetails is called when the dialog closes after a save.
   */
  MPGAboutYouPlaceholderFragment profileObj = null;
  MPGProfile profiledetails = null;

  /**
   * Set when a flag-8 bulk save succeeds in the social-login or resume flow. From then on, Add no
   * longer chains flag 8, and row updates use flag 3 instead of flag 8.
   */
  private boolean isSocialLoginDataAdded = false;

  /**
   * Sets the MPGSignUpPlaceholderFragment object
   *
   * @param mpgSignUpPlaceholderFragment the mpgSignUpPlaceholderFragment to set
   */
  public void setSignUpPlaceholderFragment(
      MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment) {
    this.mpgSignUpPlaceholderFragment = mpgSignUpPlaceholderFragment;
  }

  /**
   * Sets the profile object
   *
   * @param profileobj
   */
  public void setProfileOBJ(MPGAboutYouPlaceholderFragment profileobj) {
    this.profileObj = profileobj;
  }

  /**
   * Sets the logged profile object
   *
   * @param profiledet
   */
  public void setProfileDetails(MPGProfile profiledet) {
    this.profiledetails = profiledet;
  }

  /**
   * Index of the skill sent by the last flag 2 or 7 request. Flag 8 skips this index so that a
   * bulk save after an Add does not post that skill again. For example, with three entries an Add
   * appends index 3, flag 2 posts it, and flag 8 posts only the others that have no record id.
   */
  private int recentlyAddedPosition = -1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gone = View.GONE;
    visible = View.VISIBLE;
    inVisible = View.INVISIBLE;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A plain Dialog on the host activity. Pressing back dismisses it and, if anything was saved,
    // asks profileObj to reload the profile.
    Dialog dialog = new Dialog(mpgHomeActivity) {
      @Override
      public void onBackPressed() {
        dismiss();
        if (issaveclicked && profileObj != null)
          profileObj.loadProfileDetails();
      }
    };

    Dialog d = MPGCommonUtil.getDialog(dialog, mpgHomeActivity);

    return d;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host must be a MPGHomeActivity; any other activity makes this cast throw
    // ClassCastException.
    this.mpgHomeActivity = ((MPGHomeActivity) activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.mpg_createprofile_skills_content, container, false);
    return view;

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Resizes the window for the keyboard and asks for the keyboard to be shown when the page
    // opens.
    mpgHomeActivity.getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    skillsContainer = (ScrollView) getView().findViewById(R.id.mpg_skills_container);
    skillsFooter = (RelativeLayout) getView().findViewById(R.id.mpg_createprofile_skills_footer);
    skipThisPage = (TextView) getView().findViewById(R.id.mpg_createprofile_skills_skip);
    finishProfileLater = (TextView) getView().findViewById(R.id.mpg_createprofile_skills_later);
    saveAndContinue = (TextView) getView().findViewById(
        R.id.mpg_createprofile_skills_save_and_continue);
    previous = (TextView) getView().findViewById(R.id.mpg_createprofile_skills_previous);
    dialogClose = (ImageView) getView().findViewById(R.id.mpg_skills_dialog_close_button);
    skillsContainer.fullScroll(ScrollView.FOCUS_UP);

    skillsUpdateTable = (TableLayout) getView().findViewById(R.id.mpg_skills_update_table);

    skillsAddParentItem = (RelativeLayout) getView().findViewById(
        R.id.mpg_skills_add_parent_container);
    skillsAddChildItem = (LinearLayout) getView().findViewById(R.id.mpg_skills_add_child_container);
    skillsAddChildItem.requestFocus();

    addUserSkill = (MPGSkillCompletionView) getView().findViewById(R.id.mpg_add_skills_add_skill);
    addUserSkill.setSelected(false);

    addUserProficiencyGroup = (RadioGroup) getView().findViewById(R.id.mpg_add_proficiency_group);
    skillsUserProficiencyAverage = (RadioButton) getView().findViewById(R.id.mpg_add_skills_average);
    skillsUserProficiencyExpert = (RadioButton) getView().findViewById(R.id.mpg_add_skills_expert);
    skillsUserProficiencyBeginner = (RadioButton) getView()
        .findViewById(R.id.mpg_add_skills_beginner);
    skillsAddYearsOfExperience = (Spinner) getView().findViewById(R.id.mpg_add_skills_years);
    // Position 0 is the "-" placeholder once flag 6 has filled the spinner.
    skillsAddYearsOfExperience.setSelection(0);
    skillsAdd = (TextView) getView().findViewById(R.id.mpg_skills_add);
    skillsAdd.setOnClickListener(this);

    // These footer views are looked up only on mobile devices and stay null elsewhere. For that
    // reason toggleFooterContainer is reached only through the mobile-only more button or through
    // pageNavigation's isMobileDevice check.
    if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
      skillsFooterDivider = getView().findViewById(R.id.mpg_createprofile_skills_footer_divider);
      footerMore = (LinearLayout) getView().findViewById(R.id.mpg_more);
      footerTopContainer = (LinearLayout) getView().findViewById(R.id.mpg_skills_top_sub_footer);
      footerBottomContainer = (LinearLayout) getView().findViewById(
          R.id.mpg_skills_bottom_sub_footer);

      slidingHandle = (ImageView) getView().findViewById(R.id.mpg_sliding_handle);
      footerMore.setOnClickListener(this);
    }

    /** Keyboard hide for the drop down **/
    skillsAddYearsOfExperience.setOnTouchListener(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        MPGCommonUtil.keyboardHide(mpgHomeActivity, v);
        return false;
      }
    });
    // No sign-up fragment means dialog mode. The saveAndContinue field is repointed to the plain
    // Save view so that the listener attached below goes to the visible button; onClick treats
    // both ids alike.
    if (mpgSignUpPlaceholderFragment == null) {

      dialogClose.setVisibility(visible);
      if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
        skillsFooter.setVisibility(visible);
        skillsFooterDivider.setVisibility(gone);
        footerMore.setVisibility(gone);
        footerTopContainer.setVisibility(gone);
        footerBottomContainer.setVisibility(gone);
        saveAndContinue.setVisibility(gone);
        saveAndContinue = (TextView) getView().findViewById(R.id.mpg_createprofile_skills_save);
        saveAndContinue.setVisibility(visible);
      } else {
        skillsFooter.setVisibility(gone);
        saveAndContinue = (TextView) getView().findViewById(R.id.mpg_createprofile_skills_save);
        saveAndContinue.setVisibility(visible);
        saveAndContinue.setText(mpgHomeActivity.getResources().getString(R.string.mpg_save));
      }
      // In the pager these loads are made from setUserVisibleHint instead. The three requests go
      // out one after another, and their answers are handled in whatever order they arrive.
      loadDataFromService(1); // For Adding All skills loading.
      loadDataFromService(6);
      loadDataFromService(5); // For Adding Candidate skills.

    }
    skipThisPage.setOnClickListener(this);
    finishProfileLater.setOnClickListener(this);
    previous.setOnClickListener(this);
    saveAndContinue.setOnClickListener(this);
    dialogClose.setOnClickListener(this);
    addUserSkill.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MPGCommonUtil.keyboardHide(mpgHomeActivity, view);
      }
    });
    // Returns false so the default editor action still runs after the keyboard is hidden.
    addUserSkill.setOnEditorActionListener(new OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          MPGCommonUtil.keyboardHide(mpgHomeActivity, v);
        }
        return false;
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1) {
      // Reads which button the alert returned. On a negative answer, the row at selectedPosition
      // goes back to its collapsed header and the add form is shown again.
      alertFlag = data.getBooleanExtra("positive_value", false);
      for (int j = 0; j < count; j++) {
        if (selectedPosition == j) {
          if (!alertFlag) {
            parentContainer[j].setVisibility(View.VISIBLE);
            childContainer[j].setVisibility(View.GONE);
            skillsAddParentItem.setVisibility(View.GONE);
            skillsAddChildItem.setVisibility(View.VISIBLE);
          }
        }
      }
    } else if (requestCode == 2) {
      alertFlag = data.getBooleanExtra("positive_value", false);
      // Request 2 is the row delete confirmation. In the social-login flow before the bulk save,
      // the skill exists only locally, so it is dropped and the rows are rebuilt. Otherwise the
      // entry is left in the list, because the flag-4 request reads its record id at
      // selectedPosition; the reload that follows then replaces the list.
      for (int j = 0; j < count; j++) {
        View child = skillsUpdateTable.getChildAt(j);
        if (selectedPosition == j) {
          if (alertFlag) {
            if (MPGConstants.IS_SOCIAL_LOGIN && !isSocialLoginDataAdded) {
              skillsUpdateTable.removeView(child);
              MPGSkills mpgSkills = addAndUpdateSkillsList.get(selectedPosition);
              addAndUpdateSkillsList.remove(mpgSkills);
              // resetting
              addParentAndChildItem();
            } else {
              skillsUpdateTable.removeView(child);
              loadDataFromService(4);
            }
          }
        }
      }
    } else if (requestCode == 10) {
      // Request 10 comes from the finish-later warning. A positive answer drops the sign-up flow
      // and opens the about page.
      alertFlag = data.getBooleanExtra("positive_value", false);
      if (alertFlag) {
        removeThisFragment();
        MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
        String tag = "about_fragment";
        mpgHomeActivity.changeFragments(navigationFragment, tag);

      }
    } else if (requestCode == 11) {
      // Request 11 comes from the apply-job warning. A non-positive answer continues through
      // navigatePage.
      alertFlag = data.getBooleanExtra("positive_value", false);
      if (!alertFlag) {
        navigatePage();
      }
    }
  }
  
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Each time the pager shows this page, the catalogue and years are fetched again. Saved skills
    // are reloaded only after a forward move, and not when both the social-login and resume flags
    // are set. Otherwise the social list is applied, which setSocialSkillValues does only before
    // the first forward move.
    if (isVisibleToUser) {
      loadDataFromService(1); // Service call for get all skills.
      loadDataFromService(6);
      if (isPrevious
          && (!MPGConstants.IS_SOCIAL_LOGIN || !MPGConstants.IS_POPULATE_THROUGH_RESUME)) {
        loadDataFromService(5);
      } else {
        setSocialSkillValues();
      }

    }
  }

  /**
   * Maps the sign-up fragment's skills onto the catalogue. Each one with a name is matched by
   * containsCaseInsensitive, which renames it to the catalogue spelling. It is then set to
   * beginner, given the catalogue id and given a clamped years key. Skills with no match are
   * dropped. Years come from the flag-6 enumeration, whose handler calls this method again in the
   * social-login case.
   */
  private void setSocialSkillValues() {
    if (!isPrevious && mpgSignUpPlaceholderFragment != null
        && mpgSignUpPlaceholderFragment.getMPGSkillslist() != null
        && mpgSignUpPlaceholderFragment.getMPGSkillslist().size() > 0) {
      // The list is cleared so that repeated calls, from visibility changes and from the flag-6
      // answer, do not stack entries.
      if (addAndUpdateSkillsList != null)
        addAndUpdateSkillsList.clear();
      for (MPGSkills mpgSkill : mpgSignUpPlaceholderFragment.getMPGSkillslist()) {
        if (!mpgSkill.getSkillName().isEmpty()) {
          MPGSkills mpgSkills = containsCaseInsensitive(mpgSkill, mpgSkillDesc);
          if (mpgSkills != null) {
            mpgSkill.setProficiency(getResources().getString(R.string.mpg_skills_beginner));
            mpgSkill
                .setSkillId(getEnumKey(mpgSkillDescWithItsId, mpgSkill.getSkillName()));
            // Values from "01" to "09" lose their leading zero. An empty value is treated as "0".
            String yearvalue = getExperienceYearValue(mpgSkill.getYearsOfSkillExperience());
            if (yearvalue.isEmpty()) {
              yearvalue = "0";
            }
            // The key of the last spinner label is taken as the highest year key. A value at or
            // above it is stored as that key; for example, with a last key of 10, a value of "12"
            // is stored as "10". Lower values are looked up by getEnumKey among the labels.
            int yearListLastItemKey = Integer.parseInt(getEnumKey(yearEnumKeyValue,
                yearEnumValue.get(yearEnumValue.size() - 1)));

            if (!yearvalue.equalsIgnoreCase("0")) {
              if (Integer.parseInt(yearvalue) >= yearListLastItemKey) {
                mpgSkill.setYearsOfSkillExperience(String.valueOf(yearListLastItemKey));
              } else {
                mpgSkill.setYearsOfSkillExperience(getEnumKey(yearEnumKeyValue, yearvalue));
              }
            } else {
              mpgSkill.setYearsOfSkillExperience("0");
            }
            // Skills whose id is already in the list are skipped, so two sign-up entries that
            // match the same catalogue name are added only once.
            if (!skillListDuplicateCheck(mpgSkill)) {
              addAndUpdateSkillsList.add(mpgSkill);
            }
          }
        }

      }
      if (addAndUpdateSkillsList != null && addAndUpdateSkillsList.size() > 0) {
        addExistingSkills();
      }
    }

  }

  public boolean skillListDuplicateCheck(MPGSkills mpgskills) {
    boolean flag = false;

    for (int i = 0; i < addAndUpdateSkillsList.size(); i++) {
      if (addAndUpdateSkillsList.get(i).getSkillId().equals(mpgskills.getSkillId())) {
        flag = true;
        break;
      }
    }
    return flag;

  }

  /**
   * Builds a new skill from the add form and appends it last, where the flag-2 request sent right
   * after this reads it. If no proficiency button is checked, the proficiency stays unset.
   */
  private void addSkill() {
    MPGSkills mpgSkills1 = new MPGSkills();
    // The field also holds the text of the chips before the typed name, so the id is looked up in
    // the typed text only, and the skill takes the catalogue's name of that id.
    mpgSkills1
        .setSkillId(getEnumKey(mpgSkillDescWithItsId, getTypedSkillText()));
    mpgSkills1.setSkillName(mpgSkillDescWithItsId.get(mpgSkills1.getSkillId()));
    if (skillsUserProficiencyAverage.isChecked()) {
      skillsUserProficiencyAverage.setChecked(true);
      mpgSkills1.setProficiency(mpgHomeActivity.getResources().getString(
          R.string.mpg_skills_average));
    } else if (skillsUserProficiencyExpert.isChecked()) {
      skillsUserProficiencyExpert.setChecked(true);
      mpgSkills1.setProficiency(mpgHomeActivity.getResources().getString(
          R.string.mpg_skills_expert));
    } else if (skillsUserProficiencyBeginner.isChecked()) {
      skillsUserProficiencyBeginner.setChecked(true);
      mpgSkills1.setProficiency(mpgHomeActivity.getResources().getString(
          R.string.mpg_skills_beginner));
    }

    // The years key is looked up from the selected spinner label through getEnumKey.
    mpgSkills1.setYearsOfSkillExperience(getEnumKey(yearEnumKeyValue,
        skillsAddYearsOfExperience.getSelectedItem()));
    // Clearing the field drops its chips too. Except the one being added, they stay in the list, so
    // unsaved ones can still be posted, and they are no removals to send at the next save.
    int removals = deletedSkills.size();
    addUserSkill.getText().clear();
    // onTokenRemoved appended each chip that clear() dropped, so the tail of deletedSkills from
    // index removals onward holds exactly those chips. Clearing this subList view removes them
    // from deletedSkills.
    List<MPGSkills> clearedChips = deletedSkills.subList(removals, deletedSkills.size());
    for (MPGSkills chip : clearedChips) {
      if (!chip.getSkillId().equals(mpgSkills1.getSkillId()))
        addAndUpdateSkillsList.add(chip);
    }
    clearedChips.clear();
    // Resets the form for the next entry: the group's first button is checked and the spinner
    // returns to the placeholder.
    addUserProficiencyGroup.clearCheck();
    ((RadioButton) addUserProficiencyGroup.getChildAt(0)).setChecked(true);
    skillsAddYearsOfExperience.setSelection(0);
    yearSpinnerAdapter.notifyDataSetChanged();
    addAndUpdateSkillsList.add(mpgSkills1);

  }

  /**
   * Text typed after the chips, which come first in the field. Only chips picked from the list
   * write their name there. With no skill typed, the last picked chip is the one added.
   */
  private String getTypedSkillText() {
    // Example: chips "Java" then "Python" followed by typed text that contains no catalogue name.
    // The scan ends after "Python", the typed remainder has no id, and "Python" is returned.
    String text = addUserSkill.getText().toString();
    String lastPicked = "";
    int start = 0;
    for (MPGSkills chip : addUserSkill.getObjects()) {
      int at = text.indexOf(chip.getSkillName(), start);
      if (at >= 0) {
        start = at + chip.getSkillName().length();
        lastPicked = chip.getSkillName();
      }
    }
    String typed = text.substring(start);
    return getEnumKey(mpgSkillDescWithItsId, typed).isEmpty() ? lastPicked : typed;
  }

  /**
   * Only the exact strings "01" through "09" are changed. Every other value, including "10" and
   * "", is returned as it is.
   */
  private String getExperienceYearValue(String expvalue) {
    if (expvalue.equals("01")) {
      expvalue = "1";
    } else if (expvalue.equals("02")) {
      expvalue = "2";
    } else if (expvalue.equals("03")) {
      expvalue = "3";
    } else if (expvalue.equals("04")) {
      expvalue = "4";
    } else if (expvalue.equals("05")) {
      expvalue = "5";
    } else if (expvalue.equals("06")) {
      expvalue = "6";
    } else if (expvalue.equals("07")) {
      expvalue = "7";
    } else if (expvalue.equals("08")) {
      expvalue = "8";
    } else if (expvalue.equals("09")) {
      expvalue = "9";
    }
    return expvalue;
  }

  /**
   * Prepares and sends the request for the given service flag when connected.
   *
   * @param serviceFlag
   * */
  private void loadDataFromService(int serviceFlag) {
    // Flags used: 1 catalogue, 2 add the last entry, 3 update the selected entry, 4 delete the
    // selected entry, 5 the candidate's skills, 6 the years enumeration, 7 add the last entry and
    // then navigate, 8 bulk add the entries without a record id. When offline, a toast is shown
    // and nothing is prepared or sent.
    if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
      initializeServiceUrl(serviceFlag);
      callService(serviceFlag);
    } else {
      Toast.makeText(
          mpgHomeActivity,
          mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection),
          Toast.LENGTH_LONG).show();
    }
  }

  /** Intialize service urls and arguments **/
  private void initializeServiceUrl(int serviceflag) {
    // A fresh body is created for every flag, so flags that only configure the service send an
    // empty object.
    jsonObject = new JSONObject();
    switch (serviceflag) {
    case 1:
      service = MPGRemoteService.getInstance();
      service.setEntity("skills");
      service.setOperation("findAll");
      service.setSite(MPGConstants.MPGService.SITE_CODE);
      service.setCountryName(MPGConstants.MPGService.COUNTRY);
      service.setLanguage(MPGConstants.MPGService.LANGUAGE);
      service.setHTTPType("GET");
      break;

    case 2: // Add
    case 7:// Add Single Skill
      try {
        JSONArray jsonArray = new JSONArray();
        JSONObject childJsonObj = new JSONObject();
        // The index is remembered so that a later flag-8 bulk add leaves this skill out.
        recentlyAddedPosition = addAndUpdateSkillsList.size() - 1;
        MPGSkills mpgSkills = addAndUpdateSkillsList.get(recentlyAddedPosition);
        // Maps the proficiency label, compared without regard to case against the localized
        // strings: beginner to "BEG", average to "NOV", expert to "EXP", and anything else to "".
        childJsonObj.put("level", mpgSkills.getProficiency().equalsIgnoreCase
            (mpgHomeActivity.getResources().getString(R.string.mpg_skills_beginner)) ? 
            "BEG" : mpgSkills.getProficiency().equalsIgnoreCase(
            mpgHomeActivity.getResources().getString(R.string.mpg_skills_average)) ?
            "NOV" : mpgSkills.getProficiency().equalsIgnoreCase(
            mpgHomeActivity.getResources().getString(R.string.mpg_skills_expert)) ?
            "EXP" : "");
        childJsonObj.put("skillId", mpgSkills.getSkillId());
        childJsonObj.put("skillName", mpgSkills.getSkillName());
        childJsonObj.put("yearsOfExpirience", mpgSkills.getYearsOfSkillExperience());
        jsonArray.put(childJsonObj);
        jsonObject.put("skills", jsonArray);
      }
      catch (ArrayIndexOutOfBoundsException e){
        MPGCommonUtil.showPrintStackTrace(e);
      }
      catch (JSONException e) {
        MPGCommonUtil.showPrintStackTrace(e);
      }
      // The body is built first and the target is set afterwards; getAddSkillUrl does not touch
      // jsonObject.
      getAddSkillUrl();
      break;

    case 3: // Update single record
      try {
        JSONArray jsonArray = new JSONArray();
        JSONObject childJsonObj = new JSONObject();
        MPGSkills mpgSkills = addAndUpdateSkillsList.get(selectedPosition);
        // Unlike an add, the update body carries the saved record id under "id". It is posted to
        // the same addskill target.
        childJsonObj.put("id", mpgSkills.getRecordId());
        childJsonObj.put("skillId", mpgSkills.getSkillId());
        childJsonObj.put("level", mpgSkills.getProficiency().equalsIgnoreCase
            (mpgHomeActivity.getResources().getString(R.string.mpg_skills_beginner)) ? 
            "BEG" : mpgSkills.getProficiency().equalsIgnoreCase(
            mpgHomeActivity.getResources().getString(R.string.mpg_skills_average)) ?
            "NOV" : mpgSkills.getProficiency().equalsIgnoreCase(
            mpgHomeActivity.getResources().getString(R.string.mpg_skills_expert)) ?
            "EXP" : "");
        childJsonObj.put("skillName", mpgSkills.getSkillName());
        childJsonObj.put("yearsOfExpirience", mpgSkills.getYearsOfSkillExperience());
        jsonArray.put(childJsonObj);
        jsonObject.put("skills", jsonArray);
      }
      catch (ArrayIndexOutOfBoundsException e){
        MPGCommonUtil.showPrintStackTrace(e);
      }
      catch (JSONException e) {
        MPGCommonUtil.showPrintStackTrace(e);
      }
      getAddSkillUrl();

      break;

    case 4: // Delete
      // Delete is a GET whose custom path is the user name, "/", and the record id of the row at
      // selectedPosition.
      MPGSkills mpgSkills = addAndUpdateSkillsList.get(selectedPosition);
      service = MPGRemoteService.getInstance();
      service.setEntity("candidateProfileUpdate");
      service.setOperation("deleteskill");
      service.setSite(MPGConstants.MPGService.SITE_CODE);
      service.setCountryName(MPGConstants.MPGService.COUNTRY);
      service.setLanguage(MPGConstants.MPGService.LANGUAGE);
      service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity) + "/"
          + mpgSkills.getRecordId());
      service.setHTTPType("GET");
      break;
    case 5:
      service = MPGRemoteService.getInstance();
      service.setEntity("candidateProfile");
      service.setOperation("skills");
      service.setSite(MPGConstants.MPGService.SITE_CODE);
      service.setCountryName(MPGConstants.MPGService.COUNTRY);
      service.setLanguage(MPGConstants.MPGService.LANGUAGE);
      service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
      service.setHTTPType("GET");
      break;

    case 6:
      service = MPGRemoteService.getInstance();
      service.setEntity("enumerations");
      service.setSite(MPGConstants.MPGService.SITE_CODE);
      service.setCountryName(MPGConstants.MPGService.COUNTRY);
      service.setLanguage(MPGConstants.MPGService.LANGUAGE);
      service.setCustom("yearsOfExp");
      service.setHTTPType("GET");
      break;
    case 8: // bulk Add
      try {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < addAndUpdateSkillsList.size(); i++) {
          JSONObject childJsonObj = new JSONObject();
          MPGSkills mpgSkill = addAndUpdateSkillsList.get(i);
          // Posts every entry that has no record id except the one at recentlyAddedPosition.
          // Example: entries A (record "12"), B ("0") and C (null) with recentlyAddedPosition 2
          // send only B.
          if (recentlyAddedPosition != i
              && (mpgSkill.getRecordId() == null || mpgSkill.getRecordId()
                  .equals("") || mpgSkill.getRecordId().equals("0"))) {
            childJsonObj.put("level", mpgSkill.getProficiency().equalsIgnoreCase(
                mpgHomeActivity.getResources().getString(R.string.mpg_skills_beginner)) ? 
                "BEG" : mpgSkill.getProficiency().equalsIgnoreCase(
                mpgHomeActivity.getResources().getString(R.string.mpg_skills_average)) ?
                "NOV" : mpgSkill.getProficiency().equalsIgnoreCase(
                mpgHomeActivity.getResources().getString(R.string.mpg_skills_expert)) ?
                "EXP" : "");
            childJsonObj.put("skillId", mpgSkill.getSkillId());
            childJsonObj.put("skillName", mpgSkill.getSkillName());
            childJsonObj.put("yearsOfExpirience", mpgSkill.getYearsOfSkillExperience());
            jsonArray.put(childJsonObj);
          }

        }
        jsonObject.put("skills", jsonArray);
      }
      catch (ArrayIndexOutOfBoundsException e){
        MPGCommonUtil.showPrintStackTrace(e);
      }
      catch (JSONException e) {
        MPGCommonUtil.showPrintStackTrace(e);
      }
      getAddSkillUrl();
      break;

    }
  }

  /** Bulk Add **/
  private void skillBulkSave() {
    // Differs from flag 8 in three ways: it needs at least one chip, it posts every entry without
    // a record id as "BEG" with "0" years, and it does not skip recentlyAddedPosition. It calls
    // callService(8) directly because loadDataFromService would run initializeServiceUrl and
    // rebuild the body built here.
    try {
      JSONArray jsonArray = new JSONArray();
      List<MPGSkills> skillList = addUserSkill.getObjects();
      if(skillList.size()>0){
        for (int i = 0; i < addAndUpdateSkillsList.size(); i++) {
          JSONObject childJsonObj = new JSONObject();
          MPGSkills mpgSkill = addAndUpdateSkillsList.get(i);
          if (mpgSkill.getRecordId() == null || mpgSkill.getRecordId().equals("")
              || mpgSkill.getRecordId().equals("0")) {
            childJsonObj.put("level", "BEG");
            childJsonObj.put("skillId", mpgSkill.getSkillId());
            childJsonObj.put("skillName", mpgSkill.getSkillName());
            childJsonObj.put("yearsOfExpirience", "0");
            jsonArray.put(childJsonObj);
          }
  
        }
        // With nothing new to post there is no request, so the pager moves on at once.
        if (jsonArray.length() == 0) {
          if (mpgSignUpPlaceholderFragment != null)
            pageNavigation(true);
          return;
        }
        jsonObject.put("skills", jsonArray);
      }
      else {
        // With no chips, a warning is shown and nothing is sent.
        MPGCommonUtil.showMessage(mpgHomeActivity, R.string.warning_add_skill_empty);
        return;
      }
    }
    catch (ArrayIndexOutOfBoundsException e){
      MPGCommonUtil.showPrintStackTrace(e);
    }
    catch (JSONException e) {
      MPGCommonUtil.showPrintStackTrace(e);
    }
    getAddSkillUrl();
    callService(8);
  }

  /**
   * Points the shared service at the addskill POST, with the user name as the custom path. Flags
   * 2, 3, 7 and 8 and skillBulkSave use it, and each sets the body separately.
   */
  private void getAddSkillUrl() {
    service = MPGRemoteService.getInstance();
    service.setEntity("candidateProfileUpdate");
    service.setOperation("addskill");
    service.setSite(MPGConstants.MPGService.SITE_CODE);
    service.setCountryName(MPGConstants.MPGService.COUNTRY);
    service.setLanguage(MPGConstants.MPGService.LANGUAGE);
    service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
    service.setHTTPType("POST");
  }

  /**
   * Fills the id-to-name map, the name list and a new suggestion list from the catalogue, then
   * gives the chip field an adapter over that list.
   */
  private void loadSkillAdapter() {
    skillsListArray = new ArrayList<MPGSkills>();

    for (MPGGetAllSkills mpgGetAllSkills : mpgGetAllSkillList) {
      mpgSkillDescWithItsId.put(mpgGetAllSkills.getSkillId(), mpgGetAllSkills.getSkillDesc());
      mpgSkillDesc.add(mpgGetAllSkills.getSkillDesc());
      MPGSkills skill = new MPGSkills();
      skill.setSkillName(mpgGetAllSkills.getSkillDesc());
      skill.setSkillId(mpgGetAllSkills.getSkillId());
      skillsListArray.add(skill);
    }

    // Each suggestion row shows the skill name. keepObject filters by case-insensitive prefix, so
    // "ja" keeps "Java" and "JavaScript" but not "Ninja".
    adapter = new FilteredArrayAdapter<MPGSkills>(getContext(),
        R.layout.mpg_skill_textview_layout, skillsListArray) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
          LayoutInflater l = (LayoutInflater) getContext().getSystemService(
              Activity.LAYOUT_INFLATER_SERVICE);
          convertView = l.inflate(R.layout.mpg_skill_textview_layout, parent, false);
        }

        MPGSkills skill = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(skill.getSkillName());

        return convertView;
      }

      @Override
      protected boolean keepObject(MPGSkills skill, String mask) {
        mask = mask.toLowerCase();
        return skill.getSkillName().toLowerCase().startsWith(mask);
      }
    };

    addUserSkill.setAdapter(adapter);
    // With this fragment as the token listener, every chip added or removed also updates
    // addAndUpdateSkillsList and the suggestion list.
    addUserSkill.setTokenListener(this);
    addUserSkill.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
    // The library's default (Clear) leaves a picked skill's chip without its name in the field's
    // text, where the Add check looks for it.
    addUserSkill.setDeletionStyle(TokenCompleteTextView.TokenDeleteStyle.ToString);
  }

  @Override
  public void onTokenAdded(MPGSkills token) {
    // A chip that is not yet in the working list is appended to it, and the chip is taken out of
    // the suggestions so the same entry is not offered again.
    if (!addAndUpdateSkillsList.contains(token)) {
      addAndUpdateSkillsList.add(token);
    }
    skillsListArray.remove(token);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onTokenRemoved(MPGSkills skill) {
    // Remembered for deleteSkillService, which removes it on the server at the next save if it has
    // a record id. Chips cleared for a reload are no longer in the list and stay saved.
    if (addAndUpdateSkillsList.remove(skill))
      deletedSkills.add(skill);
    // The removed skill is offered again, at the end of the suggestion list.
    skillsListArray.add(skill);
    adapter.notifyDataSetChanged();

  }

  private void addExistingSkills() {
    // Rebuilds the chips from addAndUpdateSkillsList. count is taken before the loop, so the row
    // loops stay bounded by the list as it was here.
    addUserSkill.clear();

    count = addAndUpdateSkillsList.size();
    for (int i = 0; i < count; i++) {
      MPGSkills skill = addAndUpdateSkillsList.get(i);
      addUserSkill.addObject(skill);
      if (skillsListArray != null) {
        // Catalogue entries with the same id are dropped from the suggestions, so saved skills are
        // not offered again.
        removeExistingSkillfromList(skill);
      }
    }
    // The catalog (flag 1) and the candidate's skills (flag 5) are answered in any order; the
    // suggestion list and its adapter exist only once the catalog has come.
    if (skillsListArray != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /** Remove existing Skill from list **/
  private void removeExistingSkillfromList(MPGSkills skill) {
    // Only the first entry with a matching id is removed.
    for (int i = 0; i < skillsListArray.size(); i++) {
      if (skillsListArray.get(i).getSkillId().equals(skill.getSkillId())) {
        skillsListArray.remove(i);
        break;
      }
    }

  }

  /**
   * Sends the prepared request and handles the response for the given service flag
   * 
   * @param serviceFlag
   */
  private void callService(final int serviceFlag) {
    // serviceFlag is captured so the handler can tell which request it is answering. A response
    // that fails isvalidresponse, whatever its flag, shows the server's error message and reloads
    // the candidate's skills.
    if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
      service.sendRequest(mpgHomeActivity, jsonObject, new MPGResponseHandler() {
        @Override
        public void processResponse(HashMap<String, String> responsemap) {
          MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
          if (responseOBJ.isvalidresponse(mpgHomeActivity, responsemap, false)) {
            String response = responseOBJ.getResponseString();
            switch (serviceFlag) {
            case 1: // All Skills
              // If the catalogue comes back null or empty, the adapter is not built and
              // skillsListArray stays as it was.
              mpgGetAllSkillList = MPGJsonParser.getInstance(mpgHomeActivity).parseAllSkills(
                  response);
              if (mpgGetAllSkillList != null && mpgGetAllSkillList.size() > 0) {
                loadSkillAdapter();
              }
              break;

            case 2: // Add Skill
              // Success is detected by the response text containing "true". In the social-login or
              // resume flow before the first bulk save, an Add is followed by flag 8 to post the
              // other unsaved skills; in every other case the list is reloaded.
              if (response.contains("true")) {
                MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
                    .getString(R.string.mpg_saved_successfully));
                if ((MPGConstants.IS_SOCIAL_LOGIN || MPGConstants.IS_POPULATE_THROUGH_RESUME)
                    && !isPrevious) {
                  if (!isSocialLoginDataAdded) {
                    loadDataFromService(8);
                  } else
                    loadDataFromService(5); // Reload skills
                } else {
                  loadDataFromService(5); // Reload skills
                }

              } else {
                loadDataFromService(5); // Reload skills
              }

              break;

            case 3: // For Edit Skill
              // The list is reloaded whether or not the update reported success, so the rows show
              // what the server holds.
              if (response.contains("true")) {
                MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
                    .getString(R.string.mpg_saved_successfully));
              }
              loadDataFromService(5); // Reload skills
              break;

            case 4: // Delete Skill
              loadDataFromService(5); // Reload skills
              break;
            case 5: // candidate Skills

              // The server list replaces the local one. Unsaved skills (record id "0") that an Add
              // took out of the field and the server does not hold yet stay, so they are not lost.
              List<MPGSkills> unsavedSkills = new ArrayList<MPGSkills>();
              if (addAndUpdateSkillsList != null && addAndUpdateSkillsList.size() > 0) {
                for (MPGSkills skill : addAndUpdateSkillsList) {
                  // Comparing with "0".equals keeps a null record id from throwing. Chips still in
                  // the field are skipped here because addExistingSkills puts them back from the
                  // new list.
                  if ("0".equals(skill.getRecordId()) && !addUserSkill.getObjects().contains(skill))
                    unsavedSkills.add(skill);
                }
                addAndUpdateSkillsList.clear();
              }
              // The parsed server list replaces the local one and may be null, which the checks
              // below handle.
              addAndUpdateSkillsList = MPGJsonParser.getInstance(mpgHomeActivity)
                  .parseCandidateProfileSkills(response, mpgHomeActivity);
              for (MPGSkills skill : unsavedSkills) {
                // Kept unsaved skills are re-added only when their id is not already in the server
                // list.
                if (addAndUpdateSkillsList != null && !skillListDuplicateCheck(skill))
                  addAndUpdateSkillsList.add(skill);
              }
              if (addAndUpdateSkillsList != null && addAndUpdateSkillsList.size() > 0) {
                addExistingSkills();
              }

              break;
            case 6: // setting enumeration values for Years.

              if (yearEnumKeyValue != null && yearEnumKeyValue.size() > 0) {
                yearEnumKeyValue.clear();
                yearEnumValue.clear();
              }
              // The parsed map is reordered by MPGCommonUtil.sortByComparator. The spinner labels
              // below follow that order, and the row editor relies on the same order to turn a
              // stored key into a spinner position.
              yearEnumKeyValue = MPGJsonParser.getInstance(mpgHomeActivity).parseSkillYearsEnum(
                  response);
              yearEnumKeyValue = MPGCommonUtil.sortByComparator(yearEnumKeyValue);
              // Placeholder as the first option of the years spinner.
              yearEnumValue.add("-");
              for (String yearValue : yearEnumKeyValue.values()) {
                yearEnumValue.add(yearValue);
              }
              // Once the years are known, the spinner gets its adapter, and in the social-login
              // case setSocialSkillValues runs again because its year clamping needs these values.
              if (yearEnumKeyValue != null && yearEnumKeyValue.size() >= 0) {
                yearSpinnerAdapter = new ArrayAdapter<String>(mpgHomeActivity,
                    android.R.layout.simple_spinner_item, yearEnumValue);
                yearSpinnerAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                skillsAddYearsOfExperience.setAdapter(yearSpinnerAdapter);
                skillsAddYearsOfExperience.setSelection(0);

                if (MPGConstants.IS_SOCIAL_LOGIN) {
                  setSocialSkillValues();
                }

              }

              break;
            case 7: // Single skill add
              // A successful single add moves the pager forward.
              if (response.contains("true")) {
                MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
                    .getString(R.string.mpg_saved_successfully));
                pageNavigation(true);
              }
              break;
            case 8:
              if (response.contains("true")) {
                MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
                    .getString(R.string.mpg_saved_successfully));
                if ((MPGConstants.IS_SOCIAL_LOGIN || MPGConstants.IS_POPULATE_THROUGH_RESUME)
                    && !isPrevious) {
                  // Marks the social or resume bulk save as done, so later Adds reload instead of
                  // chaining flag 8, and row updates use flag 3.
                  isSocialLoginDataAdded = true;
                  // In the pager, a flag-8 save not started by Add or a row's update or delete
                  // moves to the next page. Otherwise the list is reloaded to show the new records.
                  if (mpgSignUpPlaceholderFragment != null && !issaveclicked)
                    pageNavigation(true);
                  else
                    loadDataFromService(5);
                } else if (mpgSignUpPlaceholderFragment != null) {
                  // Outside the social-login or resume flow, a successful bulk save in the pager
                  // moves on; in the dialog, nothing further happens.
                  pageNavigation(true);
                }
              }
              break;
            }
          } else {
            MPGCommonUtil.showMessage(mpgHomeActivity, responseOBJ.getErrorMessage());
            loadDataFromService(5); // Reload skills
          }
        }
      });
    } else {
      MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources().getString(
          R.string.mpg_check_your_data_connection));
    }

  }

  @Override
  public void onClick(View v) {
    // The keyboard is hidden before any click is handled.
    MPGCommonUtil.keyboardHide(mpgHomeActivity, v);
    switch (v.getId()) {

    case R.id.mpg_more:
      try {
        toggleFooterContainer();

      } catch (Exception e) {
        e.printStackTrace();
      }
      break;

    case R.id.mpg_createprofile_skills_previous:
      // Setting the flag to false makes the footer toggle in pageNavigation close the bottom
      // footer.
      isMoreClicked = false;
      pageNavigation(false);
      break;

    case R.id.mpg_skills_dialog_close_button:
      if (getDialog() != null) {
        // Closing the dialog reloads the profile page only if something was saved here.
        getDialog().dismiss();
        if (issaveclicked)
          profileObj.loadProfileDetails();
      }
      break;
    case R.id.mpg_add_skills_add_skill:
      addUserSkill.showDropDown();
      break;
    case R.id.mpg_skills_add:
      // A valid entry is appended by addSkill and then posted by flag 2, which sends the last list
      // entry.
      if (doesFieldsGetData(true)) {
        addSkill();
        loadDataFromService(2);
        issaveclicked = true;
      }
      break;
    case R.id.mpg_createprofile_skills_save:
    case R.id.mpg_createprofile_skills_save_and_continue:
      // Pending deletions are sent first, as a request of their own. What follows depends on
      // whether a job application is in progress and whether social-login or resume skills are
      // still waiting for their first bulk save.
      if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
        isMoreClicked = false;
        // Only the dialog reloads the profile after a save; in the pager the flag-8 answer to this
        // save moves on.
        issaveclicked = mpgSignUpPlaceholderFragment == null;
        deleteSkillService(); // for skill deletion
        if (MPGSearchAdapter.isApplyJobClicked) {
          // If contact details or skills are missing, a warning with request 11 is shown instead
          // of saving. isSaveAndContinueClicked makes a non-positive answer still save through
          // moveToNextPage.
          if (!MPGConstants.isHavingContact || !MPGConstants.isHavingSkills) {
            isSaveAndContinueClicked = true;
            MPGCommonUtil.showAlertDialog(mpgHomeActivity.getResources().getString(
                R.string.mpg_warning_skillpage_skip_apply_job_alert_msg),
                mpgHomeActivity.getResources().getString(R.string.mpg_no),
                mpgHomeActivity.getResources().getString(R.string.mpg_yes),
                11,
                getFragmentManager(), this);
          } else {
            // Skills from social login or a resume that were never bulk-saved are posted with
            // skillBulkSave. Otherwise any text left in the chip field is handled by
            // moveToNextPage.
            if ((MPGConstants.IS_SOCIAL_LOGIN || MPGConstants.IS_POPULATE_THROUGH_RESUME)
                && mpgSignUpPlaceholderFragment != null
                && mpgSignUpPlaceholderFragment.getMPGSkillslist() != null
                && mpgSignUpPlaceholderFragment.getMPGSkillslist().size() > 0) {
              if (!isSocialLoginDataAdded) {
                skillBulkSave();
              } else {
                moveToNextPage();
              }
            } else {
              moveToNextPage();
            }
          }
        } else {
          if ((MPGConstants.IS_SOCIAL_LOGIN || MPGConstants.IS_POPULATE_THROUGH_RESUME)
              && mpgSignUpPlaceholderFragment != null
              && mpgSignUpPlaceholderFragment.getMPGSkillslist() != null
              && mpgSignUpPlaceholderFragment.getMPGSkillslist().size() > 0) {
            if (!isSocialLoginDataAdded) {
              skillBulkSave();
            } else {
              moveToNextPage();
            }
          } else {
            moveToNextPage();
          }
        }
      } else {
        Toast.makeText(
            mpgHomeActivity,
            mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection),
            Toast.LENGTH_LONG).show();
      }
      break;

    case R.id.mpg_createprofile_skills_skip:
      checkSufficientSkillData();
      break;
    case R.id.mpg_createprofile_skills_later:
      // When applying for a job with contact details and skills present, the application goes
      // ahead and the sign-up flow is removed; otherwise a warning with request 10 is shown. A
      // pending job save or saved search is completed in the same way. Without any of these, the
      // about page opens.
      if (MPGSearchAdapter.isApplyJobClicked) {
        if (MPGConstants.isHavingContact && MPGConstants.isHavingSkills) {
          mpgSignUpPlaceholderFragment.jobApply();
          removeThisFragment();
        } else {
          MPGCommonUtil.showAlertDialog(mpgHomeActivity.getResources().getString(
              R.string.mpg_warrning_contact_not_fill),
              mpgHomeActivity.getResources().getString(R.string.mpg_no),
              mpgHomeActivity.getResources().getString(R.string.mpg_yes),
              10, getFragmentManager(), this);
        }
      } else if (MPGSearchAdapter.isSaveJobClicked) {
        mpgSignUpPlaceholderFragment.jobSave();
        removeThisFragment();
      } else if (MPGSearchTopFragment.isSaveSearchClicked) {
        removeThisFragment();
        MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
        searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance()
            .getGlobalSearchRequest());
        mpgHomeActivity.changeFragments(searchfragment, "search_fragment");
      } else {
        removeThisFragment();

        MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
        String tag = "about_fragment";
        mpgHomeActivity.changeFragments(navigationFragment, tag);
      }

      break;

    default:
      break;
    }

  }

  /** Method for set sliding menu */
  private void toggleFooterContainer() {
    // Shows the bottom footer with a downward arrow when isMoreClicked is true, and hides it with
    // an upward arrow when false, then flips the flag for the next click.
    if (isMoreClicked) {
      slidingHandle.setImageDrawable(getResources().getDrawable(
          R.drawable.mpg_downward_arrow));
      footerBottomContainer.setVisibility(visible);
    } else {
      slidingHandle.setImageDrawable(getResources().getDrawable(
          R.drawable.mpg_upward_arrow));
      footerBottomContainer.setVisibility(gone);
    }
    isMoreClicked = !isMoreClicked;
  }

  /**
   * Skip during a job application without skills shows warning 11. isSaveAndContinueClicked is not
   * set, so a non-positive answer moves forward without saving. When not applying, moveToNextPage
   * still saves text left in the chip field.
   */
  private void checkSufficientSkillData() {
    if (MPGSearchAdapter.isApplyJobClicked) {
      if (MPGConstants.isHavingSkills) {
        navigatePage();
      } else {
        MPGCommonUtil.showAlertDialog(
                       mpgHomeActivity.getResources().getString(
                         R.string.mpg_warning_skillpage_skip_apply_job_alert_msg),
                       mpgHomeActivity.getResources().getString(R.string.mpg_no),
                       mpgHomeActivity.getResources().getString(R.string.mpg_yes),
                       11,
                       getFragmentManager(), this);
          }
    }
    else {
      moveToNextPage();
    }
  }

  private void navigatePage() {
    if (isSaveAndContinueClicked) {
      // The flag is reset before moving on so that a later Skip does not save.
      isSaveAndContinueClicked = false;
      moveToNextPage();
    } else {
      pageNavigation(true);
    }
  }

  /**
   * Delete Multiple skills
   */
  private void deleteSkillService() {
    // Only removals of skills that already have a record id (not null, not empty, not "0") are
    // sent.
    if (deletedSkills.size() != 0) {
      try {
        // A local body is used, so the shared jsonObject field is left alone. Each entry sends the
        // saved record id under "skillId". When offline, nothing is sent and deletedSkills is
        // kept.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (deletedSkills.size() > 0) {
          for (int i = 0; i < deletedSkills.size(); i++) {
            JSONObject deletedJson = new JSONObject();
            MPGSkills deletedSkill = deletedSkills.get(i);
            if (deletedSkill.getRecordId() != null && !deletedSkill.getRecordId().equals("")
                && !deletedSkill.getRecordId().equals("0")) {
              deletedJson.put("skillId", deletedSkill.getRecordId());
              jsonArray.put(deletedJson);
            }
          }
          jsonObject.put("skills", jsonArray);
          service = MPGRemoteService.getInstance();
          service.setEntity("candidateProfileUpdate");
          service.setOperation("deleteMultipleSkills");
          service.setSite(MPGConstants.MPGService.SITE_CODE);
          service.setCountryName(MPGConstants.MPGService.COUNTRY);
          service.setLanguage(MPGConstants.MPGService.LANGUAGE);
          service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
          service.setHTTPType("POST");
          if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
            service.sendRequest(mpgHomeActivity, jsonObject, new MPGResponseHandler() {
              @Override
              public void processResponse(HashMap<String, String> responsemap) {
                MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
                if (responseOBJ.isvalidresponse(mpgHomeActivity, responsemap, false)) {
                  String response = responseOBJ.getResponseString();
                  if (!response.contains("true")) {
                    MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
                        .getString(R.string.mpg_skill_delete_failed_warrning));
                  } else {
                    MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
                        .getString(R.string.mpg_saved_successfully));
                    // deletedSkills is emptied only on success, so a failed delete is sent again
                    // at the next save.
                    deletedSkills.clear();
                  }
                }
              }
            });
          }
        }

      }
      catch(Exception e) {
        MPGCommonUtil.showPrintStackTrace(e);
      }
    }
  }

  /**
   * Method for checking whether unsaved data available and either directly navigating or saving first and then navigating
   */
  private void moveToNextPage() {
    // Text left in the chip field counts as unsaved. It is bulk-saved first, and the flag-8
    // response does the navigation. As there, only the pager navigates; the edit dialog stays.
    if(!doesFieldsHaveUnsavedData()) {
      if (mpgSignUpPlaceholderFragment != null)
        pageNavigation(true);
    }
    else {
      skillBulkSave();
    }
  }

  private boolean doesFieldsHaveUnsavedData() {
    boolean flag = false;
    // Any non-empty text counts, whether typed or a picked chip's name.
    if (!(addUserSkill.getText().toString().isEmpty())) {
      flag = true;
    }
    return flag;
  }

  /**
   * With toggle true, it checks the add form; with false, it checks the row at selectedPosition.
   * It returns true only when the text is not empty, maps to a catalogue id, and does not match
   * the name of another list entry, compared without regard to case. Each failure shows its own
   * warning.
   */
  private boolean doesFieldsGetData(boolean toggle) {
    boolean flag = false;
    if (toggle) {
      if (addUserSkill.getText().toString().isEmpty()) {
        MPGCommonUtil.showMessage(mpgHomeActivity,
            mpgHomeActivity.getResources().getString(R.string.warning_add_skill_empty));
      } else {
        boolean skillMatch = false;
        boolean existingSkill = false;
        if (!addUserSkill.getText().toString().isEmpty()) {
          // getEnumKey returns the id of the first catalogue name found inside the whole trimmed
          // text. skillMatch is set when that id is one of the catalogue's keys.
          String skillKey = getEnumKey(mpgSkillDescWithItsId, addUserSkill.getText().toString().trim());
          for (String key : mpgSkillDescWithItsId.keySet()) {
            if (key.equals(skillKey)) {
              skillMatch = true;

            }
          }
          if (skillMatch) {
            if (addAndUpdateSkillsList.size() > 0) {
              for (int i = 0; i < addAndUpdateSkillsList.size(); i++) {
                if (addAndUpdateSkillsList.get(i).getSkillName()
                    .equalsIgnoreCase(addUserSkill.getText().toString().trim()))
                  existingSkill = true;
              }
              if (existingSkill) {
                MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
                    .getString(R.string.warning_skill_already_exist));
              } else {
                flag = true;
              }
            } else {
              // With an empty list there is nothing to clash with, so the entry passes.
              if (!flag) {
                flag = true;
              } else {
                flag = false;
              }
            }
          } else {
            MPGCommonUtil.showMessage(mpgHomeActivity,
                mpgHomeActivity.getResources().getString(R.string.warning_skill_mismatch));
          }

        } else {
          if (!flag) {
            flag = true;
          } else {
            flag = false;
          }
        }
      }

    } else {
      for (int j = 0; j < count; j++) {
        if (selectedPosition == j) {
          if (updateUserSkill[j].getText().toString().isEmpty()) {
            MPGCommonUtil.showMessage(mpgHomeActivity,
                mpgHomeActivity.getResources().getString(R.string.warning_add_skill_empty));
            return flag;
          } else {

            boolean skillMatch = false;
            boolean existingSkill = false;

            if (!updateUserSkill[j].getText().toString().isEmpty()) {
              String skillKey = getEnumKey(mpgSkillDescWithItsId,
                  updateUserSkill[j].getText().toString().trim());
              for (String key : mpgSkillDescWithItsId.keySet()) {
                if (key.equals(skillKey)) {
                  skillMatch = true;
                }
              }
              if (skillMatch) {
                if (addAndUpdateSkillsList.size() > 0) {
                  for (int i = 0; i < addAndUpdateSkillsList.size(); i++) {
                    // The row being edited is skipped, so saving a row with its name unchanged
                    // does not count as a duplicate. For example, keeping "Java" on row 1 skips i
                    // == 1 and passes.
                    if (selectedPosition != i) {
                      if (addAndUpdateSkillsList.get(i).getSkillName()
                          .equalsIgnoreCase(updateUserSkill[j].getText().toString().trim()))
                        existingSkill = true;
                    }
                  }
                  if (existingSkill) {
                    MPGCommonUtil.showMessage(mpgHomeActivity, mpgHomeActivity.getResources()
                        .getString(R.string.warning_skill_already_exist));
                  } else {
                    if (!flag) {
                      flag = true;
                    } else {
                      flag = false;
                    }
                  }
                } else {
                  if (!flag) {
                    flag = true;
                  } else {
                    flag = false;
                  }
                }
              } else {
                MPGCommonUtil.showMessage(mpgHomeActivity,
                    mpgHomeActivity.getResources().getString(R.string.warning_skill_mismatch));
              }
            } else {
              if (!flag) {
                flag = true;
              } else {
                flag = false;
              }
            }

          }

        }

      }
    }

    return flag;
  }

  /** update,add views */
  @SuppressLint("ClickableViewAccessibility")
  private void addParentAndChildItem() {
    // Rebuilds the table with one inflated row per list entry. Each row has a collapsed header
    // showing name, proficiency and years, and a hidden editor with its own buttons.
    skillsUpdateTable.removeAllViews();
    count = addAndUpdateSkillsList.size();

    parentContainer = new LinearLayout[count];
    childContainer = new LinearLayout[count];
    updateUserSkill = new AutoCompleteTextView[count];
    updateUserProficiencyGroup = new RadioGroup[count];
    userProficiencyAverage = new RadioButton[count];
    userProficiencyExpert = new RadioButton[count];
    userProficiencyBeginner = new RadioButton[count];
    userSkillHeader = new TextView[count];
    userProficiencyHeader = new TextView[count];
    userProficiencyYearHeader = new TextView[count];
    skillsUpdateYearsOfExperience = new Spinner[count];
    TextView[] delete = new TextView[count];
    TextView[] cancel = new TextView[count];
    TextView[] update = new TextView[count];
    for (int i = 0; i < count; i++) {

      // After the loop, selectedPosition is count - 1 until a header is tapped. The touch listener
      // below reads selectedPosition, not i.
      selectedPosition = i;
      View view = mpgHomeActivity.getLayoutInflater().inflate(
          R.layout.mpg_createprofile_skills_controls, null);
      MPGSkills mpgSkills = addAndUpdateSkillsList.get(i);

      skillsUpdateTable.addView(view);

      parentContainer[i] = (LinearLayout) view.findViewById(R.id.mpg_skills_update_parent_container);
      // The tag carries the row index, which the header click reads back.
      parentContainer[i].setTag(Integer.valueOf(i));
      childContainer[i] = (LinearLayout) view.findViewById(R.id.mpg_skills_update_child_container);

      userSkillHeader[i] = (TextView) view.findViewById(R.id.mpg_update_skills_parent_user_skill);
      userProficiencyHeader[i] = (TextView) view
          .findViewById(R.id.mpg_update_skills_parent_user_proficiency);
      userProficiencyYearHeader[i] = (TextView) view
          .findViewById(R.id.mpg_update_skills_parent_user_years);

      updateUserSkill[i] =
          (AutoCompleteTextView) childContainer[i].findViewById(R.id.mpg_update_skills_add_skill);
      updateUserSkill[i].setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          MPGCommonUtil.keyboardHide(mpgHomeActivity, view);
          InputMethodManager in = (InputMethodManager) mpgHomeActivity
              .getSystemService(Context.INPUT_METHOD_SERVICE);
          in.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
      });
      updateUserSkill[i].setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // A threshold of 1 lets suggestions appear after one character once the user touches the
          // field. The header click sets 1000 so that filling in the name does not open the
          // drop-down.
          updateUserSkill[selectedPosition].setThreshold(1);
          return false;
        }
      });
      updateUserSkill[i].setOnEditorActionListener(new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          boolean handled = false;
          if (actionId == EditorInfo.IME_ACTION_DONE) {
            MPGCommonUtil.keyboardHide(mpgHomeActivity, v);
            handled = true;
          }
          return handled;
        }
      });

      updateUserProficiencyGroup[i] = (RadioGroup) childContainer[i]
          .findViewById(R.id.mpg_update_proficiency_group);
      userProficiencyAverage[i] = (RadioButton) childContainer[i]
          .findViewById(R.id.mpg_update_skills_average);
      userProficiencyExpert[i] = (RadioButton) childContainer[i]
          .findViewById(R.id.mpg_update_skills_expert);
      userProficiencyBeginner[i] = (RadioButton) childContainer[i]
          .findViewById(R.id.mpg_update_skills_beginner);
      skillsUpdateYearsOfExperience[i] = (Spinner) childContainer[i]
          .findViewById(R.id.mpg_update_skills_years);

      delete[i] = (TextView) childContainer[i].findViewById(R.id.mpg_update_skills_delete);
      cancel[i] = (TextView) childContainer[i].findViewById(R.id.mpg_update_skills_cancel);
      update[i] = (TextView) childContainer[i].findViewById(R.id.mpg_update_skills_update);

      updateUserSkill[i].setAdapter(skillsAdapter);
      skillsUpdateYearsOfExperience[i].setAdapter(yearSpinnerAdapter);
      userSkillHeader[i].setText(mpgSkills.getSkillName().toString());
      userProficiencyHeader[i].setText(mpgSkills.getProficiency().toString());

      // The stored years key is shown with the singular word only for "1"; "1" gives "1" plus the
      // year string and "5" gives "5" plus the years string.
      String year = mpgSkills.getYearsOfSkillExperience().toString().trim();
      userProficiencyYearHeader[i]
          .setText(year.equalsIgnoreCase("1") ? 
              year + " "
              + mpgHomeActivity.getResources().getString(
                  R.string.mpg_createprofile_year) : year
              + " "
              + mpgHomeActivity.getResources().getString(R.string.mpg_skills_header_years));

      parentContainer[i].setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Opens the tapped row's editor, fills it from the list entry, collapses every other
          // row, and switches the add form to its collapsed header.
          selectedPosition = (Integer) v.getTag();
          int k;
          for (int j = 0; j < count; j++) {
            if (selectedPosition == j) {
              MPGSkills mpgSkills = addAndUpdateSkillsList.get(j);
              parentContainer[j].setVisibility(View.GONE);
              childContainer[j].setVisibility(View.VISIBLE);
              skillsAddParentItem.setVisibility(View.VISIBLE);
              skillsAddChildItem.setVisibility(View.GONE);
              updateUserSkill[j].setThreshold(1000);
              updateUserSkill[j].setText(mpgSkills.getSkillName().toString());

              if (mpgSkills.getProficiency().toString()
                  .equals(mpgHomeActivity.getResources().getString(R.string.mpg_skills_average))) {
                userProficiencyAverage[j].setChecked(true);
              } else if (mpgSkills.getProficiency().toString()
                  .equals(mpgHomeActivity.getResources().getString(R.string.mpg_skills_expert))) {
                userProficiencyExpert[j].setChecked(true);
              } else if (mpgSkills.getProficiency().toString()
                  .equals(mpgHomeActivity.getResources().getString(R.string.mpg_skills_beginner))) {
                userProficiencyBeginner[j].setChecked(true);
              }

              // k counts map entries in iteration order, and + 1 skips the "-" placeholder. A key
              // found at the third entry (k = 2) selects position 3. This works because flag 6
              // built the spinner labels from the same map order.
              k = 0;
              if (yearEnumKeyValue != null && yearEnumKeyValue.size() > 0) {
                for (Map.Entry<String, String> entry : yearEnumKeyValue.entrySet()) {
                  if (entry.getKey().equals(mpgSkills.getYearsOfSkillExperience())) {
                    skillsUpdateYearsOfExperience[j].setSelection(k + 1);
                    break;
                  }
                  k++;
                }
              }
            } else {
              parentContainer[j].setVisibility(View.VISIBLE);
              childContainer[j].setVisibility(View.GONE);
            }
          }
        }
      });

      update[i].setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          // doesFieldsGetData(false) checks only the row at selectedPosition, so every pass of the
          // loop gets the same answer. Only the selected entry is changed and sent.
          issaveclicked = true;
          for (int j = 0; j < count; j++) {
            if (doesFieldsGetData(false)) {
              parentContainer[j].setVisibility(View.VISIBLE);
              childContainer[j].setVisibility(View.GONE);
              skillsAddParentItem.setVisibility(View.GONE);
              skillsAddChildItem.setVisibility(View.VISIBLE);
              if (selectedPosition == j) {
                MPGSkills mpgSkills = addAndUpdateSkillsList.get(j);
                mpgSkills.setSkillName(updateUserSkill[selectedPosition].getText().toString());
                mpgSkills
                    .setProficiency(userProficiencyAverage[selectedPosition].isChecked() ? mpgHomeActivity
                        .getResources().getString(R.string.mpg_skills_average)
                        : userProficiencyExpert[selectedPosition].isChecked() ? mpgHomeActivity
                            .getResources().getString(R.string.mpg_skills_expert)
                            : userProficiencyBeginner[selectedPosition].isChecked() ? mpgHomeActivity
                                .getResources().getString(R.string.mpg_skills_beginner) : "");

                // The catalogue id is derived again from the edited name, and the years key from
                // the selected spinner label.
                mpgSkills.setSkillId(getEnumKey(mpgSkillDescWithItsId, mpgSkills.getSkillName()));
                mpgSkills.setYearsOfSkillExperience(getEnumKey(yearEnumKeyValue,
                    skillsUpdateYearsOfExperience[selectedPosition].getSelectedItem()));

                userSkillHeader[j].setText(mpgSkills.getSkillName().toString());
                userProficiencyHeader[j].setText(mpgSkills.getProficiency().toString());

                addAndUpdateSkillsList.set(selectedPosition, mpgSkills);
                // In the social-login flow before the bulk save, flag 8 posts the entries that
                // have no record id; otherwise flag 3 updates the saved record at
                // selectedPosition.
                if (MPGConstants.IS_SOCIAL_LOGIN && !isSocialLoginDataAdded) {
                  if (!isSocialLoginDataAdded) {
                    loadDataFromService(8);
                  }
                } else {
                  loadDataFromService(3); // Updating the selected skill record.
                }
              }
            }
          }
        }
      });

      // Collapses every row and shows the add form again. Edits are discarded, because the list
      // entry changes only on Update.
      cancel[i].setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          for (int j = 0; j < count; j++) {

            if (selectedPosition == j) {
              MPGSkills skills = addAndUpdateSkillsList.get(j);

              int selectedProficiencyId = updateUserProficiencyGroup[j].getCheckedRadioButtonId();
              if (selectedProficiencyId != -1) {
                RadioButton selectedProficiency = (RadioButton) MPGCreateProfileSkillsContentFragment.this
                    .getView().findViewById(selectedProficiencyId);
                String proficiencyName = selectedProficiency.getText().toString().trim();
              }
              parentContainer[j].setVisibility(View.VISIBLE);
              childContainer[j].setVisibility(View.GONE);
              skillsAddParentItem.setVisibility(View.GONE);
              skillsAddChildItem.setVisibility(View.VISIBLE);
            } else {
              parentContainer[j].setVisibility(View.VISIBLE);
              childContainer[j].setVisibility(View.GONE);
              skillsAddParentItem.setVisibility(View.GONE);
              skillsAddChildItem.setVisibility(View.VISIBLE);
            }
          }

        }

      });

      // Only asks for confirmation, with request 2; onActivityResult does the actual removal.
      delete[i].setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          issaveclicked = true;
          for (int j = 0; j < count; j++) {
            final View child = skillsUpdateTable.getChildAt(j);
            if (selectedPosition == j) {
              showAlertDialog(mpgHomeActivity.getResources().getString(R.string.warning_remove),
                  mpgHomeActivity.getResources().getString(R.string.mpg_cancel),
                  mpgHomeActivity.getResources().getString(R.string.mpg_ok), 2);
            } else {
              parentContainer[j].setVisibility(View.VISIBLE);
              childContainer[j].setVisibility(View.GONE);
            }
          }

        }
      });

      // Set again for each row, so the last listener set wins. Its loop is bounded by the table's
      // child count and uses the per-row arrays.
      skillsAddParentItem.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          skillsAddParentItem.setVisibility(View.GONE);
          skillsAddChildItem.setVisibility(View.VISIBLE);
          for (int j = 0; j < skillsUpdateTable.getChildCount(); j++) {
            parentContainer[j].setVisibility(View.VISIBLE);
            childContainer[j].setVisibility(View.GONE);

          }

        }
      });
    }
  }

  /**
   * Returns the key of the first entry, in map iteration order, whose value occurs inside
   * String.valueOf(comparevalue), or "" if there is none. With {"7": "Java"}, the text "Advanced
   * Java" gives "7". When several values occur in the text, the iteration order decides which key
   * is returned.
   */
  private String getEnumKey(HashMap<String, String> enumkeyvalue, Object comparevalue) {
    String key = "";
    for (Map.Entry<String, String> entry : enumkeyvalue.entrySet()) {
      if (String.valueOf(comparevalue).contains(entry.getValue())) {
        key = entry.getKey();
        break;
      }
    }
    return key;
  }

  /**
   * Matches when the name equals or contains a catalog entry, both ignoring case; the
   * first hit in list order wins. On a match the passed object is renamed to the catalog spelling
   * and returned, so "Java Developer" becomes "Java" if that entry is reached first. Otherwise
   * returns null.
   */
  public MPGSkills containsCaseInsensitive(MPGSkills mpgSkills, ArrayList<String> list) {
    for (String str : list) {
      if (mpgSkills.getSkillName().equalsIgnoreCase(str)
          || mpgSkills.getSkillName().toLowerCase().contains(str.toLowerCase())) {
        mpgSkills.setSkillName(str);
        return mpgSkills;
      }
    }
    mpgSkills = null;
    return mpgSkills;

  }

 /**
  * Shows MPGAlertDialogFragment with this fragment as target under the given request code.
  * onActivityResult then reads the answer for that code.
  */
 private void showAlertDialog(String msg, String negativetext, String positivetext,
        int requestcode) {
      FragmentTransaction ft = getFragmentManager().beginTransaction();
      MPGAlertDialogFragment dialog = new MPGAlertDialogFragment();
      dialog.setTargetFragment(this, requestcode);
      Bundle bundle = new Bundle();
      bundle.putString("alert_message", msg);
      bundle.putString("alert_negative_text", negativetext);
      bundle.putString("alert_positive_text", positivetext);
      dialog.setArguments(bundle);
      dialog.show(ft, "Tag");
    }

  /**
   * Method for page navigation.
   * 
   * @param navigationflag
   */
  private void pageNavigation(boolean navigationflag) {

    // On mobile the footer is toggled, with isMoreClicked choosing whether it opens or closes.
    // This method requires a sign-up fragment, since it drives that fragment's pager.
    if (MPGCommonUtil.isMobileDevice(mpgHomeActivity)) {
      try {
        toggleFooterContainer();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    MPGCustomViewPager viewPager = mpgSignUpPlaceholderFragment.getViewPager();
    // Paging is enabled only for this programmatic move and disabled again at the end, so the user
    // cannot swipe between pages.
    viewPager.setPagingEnabled(true);
    if (navigationflag) {
      // A forward move marks the page as left, so that later visits reload the saved skills.
      isPrevious = true;
      viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    else {
      viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }
    mpgSignUpPlaceholderFragment.getSignUpHeader().setVisibility(gone);
    mpgSignUpPlaceholderFragment.getCreateProfileHeader().setVisibility(visible);
    mpgSignUpPlaceholderFragment.getCreateProfilePageIndicatorContainer().setVisibility(visible);
    mpgSignUpPlaceholderFragment.getSetPreferencesPageIndicatorContainer().setVisibility(inVisible);
    viewPager.setPagingEnabled(false);
  }

  @Override
  public void onResume() {
        super.onResume();
  }
  
  /**
   * Method for clearing the sign up fragment reference and removing the sign up fragment from the activity
   */
  private void removeThisFragment() {
    // The sign-up reference is cleared before the activity is asked to remove the sign-up
    // fragment.
    mpgSignUpPlaceholderFragment=null;
    mpgHomeActivity.removeFragment(new MPGSignUpPlaceholderFragment());
  }
}
