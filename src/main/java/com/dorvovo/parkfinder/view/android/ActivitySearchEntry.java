/*
 * Shows a search dialog built in code: an optional prompt line, a text field pre-filled with the
 * caller's earlier search text, and a Cancel/Search button bar, all added to the layout's root
 * RelativeLayout. The caller passes "SearchCriteria" and "SearchPrompt" as intent extras, and
 * finishSearch returns the typed text, whether a search was requested, and whether the text
 * differs from what came in.
 */
package com.dorvovo.parkfinder.view.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActivitySearchEntry extends Activity
{
  EditText searchEditText;
  /**
   * Text passed in by the caller, or null; finishSearch compares the final entry against it.
   */
  String   searchCriteria;
  private String searchPrompt;

  private Context        context;
  private RelativeLayout rootLayout;

  // Hands the entered search text back to the calling activity and closes this one
  void finishSearch(boolean searchRequested)
  {
    boolean criteriaChanged = false;
    String searchText = searchEditText.getText().toString();

    // With no earlier text, only a non-empty entry counts as a change; with earlier text the
    // comparison ignores case, so "Oak" to "oak" is no change while "Oak" to "" is.
    if(searchCriteria == null)
    {
      if(!searchText.equals(""))
      {
        criteriaChanged = true;
      }
    }
    else
    {
      criteriaChanged = !searchCriteria.equalsIgnoreCase(searchText);
    }

    Intent resultIntent = new Intent();
    setResult(RESULT_OK, resultIntent);
    // The result code is RESULT_OK whatever searchRequested is, so the caller must read the
    // "SearchRequested" extra to tell a search from a dismissal.
    resultIntent.putExtra("SearchRequested", searchRequested);
    resultIntent.putExtra("SearchCriteria", searchText);
    resultIntent.putExtra("SearchCriteriaChanged", criteriaChanged);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.platform_android_searchpanel_layout);

    context    = getApplicationContext();
    rootLayout = (RelativeLayout)findViewById(R.id.searchentry_layout);

    Intent cmdIntent = getIntent();
    searchCriteria   = cmdIntent.getStringExtra("SearchCriteria");
    searchPrompt     = cmdIntent.getStringExtra("SearchPrompt");

    TextView promptTextView  = new TextView(context);
    // Ids 2, 3 and 5 exist so the RelativeLayout rules below can place views relative to one
    // another: the field sits below id 2 and the button bar below id 3.
    promptTextView.setId(2);

    if(searchPrompt != null)
    {
      promptTextView.setText(searchPrompt);
    }
    else
    {
      // With no prompt the view is still added but GONE, so the BELOW rule that references id 2
      // still has a target.
      promptTextView.setVisibility(View.GONE);
    }

    RelativeLayout.LayoutParams promptLayoutParams;
    promptLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.WRAP_CONTENT);
    promptLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    promptLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

    searchEditText = new EditText(context);
    searchEditText.setId(3);
    searchEditText.setHint("");

    if(searchCriteria != null)
    {
      searchEditText.setText(searchCriteria);
    }

    RelativeLayout.LayoutParams searchEditTextLayoutParams;
    searchEditTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
    RelativeLayout.LayoutParams.WRAP_CONTENT);
    searchEditTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    searchEditTextLayoutParams.addRule(RelativeLayout.BELOW, 2);
    // Margins are raw pixel values, not scaled for screen density.
    searchEditTextLayoutParams.setMargins(0, 40, 0, 0);

    LinearLayout buttonBar = new LinearLayout(context);
    buttonBar.setId(5);

    RelativeLayout.LayoutParams buttonBarLayoutParams;
    buttonBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    buttonBarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    buttonBarLayoutParams.addRule(RelativeLayout.BELOW, 3);
    buttonBarLayoutParams.setMargins(0, 40, 0, 0);

    Button cancelButton = new Button(context);
    cancelButton.setText("Cancel");
    Button searchButton = new Button(context);
    searchButton.setText("Search");

    LinearLayout.LayoutParams searchButtonParams;
    searchButtonParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // The 30-pixel left margin separates Search from Cancel, which is added with the
    // LinearLayout's default params.
    searchButtonParams.setMargins(30, 0, 0, 0);

    cancelButton.setOnClickListener(new SearchCancelClickListener(this));
    searchButton.setOnClickListener(new SearchConfirmClickListener(this));

    buttonBar.addView(cancelButton);
    buttonBar.addView(searchButton, searchButtonParams);

    rootLayout.addView(promptTextView, promptLayoutParams);
    rootLayout.addView(searchEditText, searchEditTextLayoutParams);
    rootLayout.addView(buttonBar, buttonBarLayoutParams);
  }
}
