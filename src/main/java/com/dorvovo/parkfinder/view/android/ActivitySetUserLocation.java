/*
 * Collects a user location either as a city plus a state from a spinner or as a zip code, and
 * returns it to the caller as intent extras: "usingZipcode" with either "city" and "state" or
 * "zipCode". Focusing one kind of input clears the other, and onCreate preselects the spinner
 * state from the "state_product" property unless all parks are being searched.
 */
package com.dorvovo.parkfinder.view.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.config.SearchState;
import datastore.DataStore;

import java.util.Map;

public class ActivitySetUserLocation extends Activity
{
  EditText          cityEditText;
  EditText          zipCodeEditText;
  Spinner           stateSpinner;

  /**
   * Clearing the zip code when the city gains focus keeps only one kind of location in play;
   * zipCodeFocus does the reverse.
   */
  public void cityFocus(View view)
  {
    zipCodeEditText.setText("");
  }

  public void handleSubmit(View view)
  {
    Object state;
    String city    = cityEditText.getText().toString().trim();
    String zipCode = zipCodeEditText.getText().toString().trim();
    state          = stateSpinner.getSelectedItem();
    String postalState = state.toString().trim();
    
    // Only when both fields are blank after trimming is the user warned, and the activity stays
    // open.
    if(zipCode.equals("") && city.equals(""))
    {
      String msg = "Please input either a city/state or zip code";
      Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
      toast.show();
    }
    else
    {
      Intent intent = new Intent();

      // A non-empty zip code takes precedence; the spinner's state is sent only together with the
      // city.
      if(zipCode.equals(""))
      {
        intent.putExtra("usingZipcode", false);
        intent.putExtra("city", city);
        intent.putExtra("state", postalState);
      }
      else
      {
        intent.putExtra("usingZipcode", true);
        intent.putExtra("zipCode", zipCode);
      }

      setResult(RESULT_OK, intent);
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.platform_android_locationentry_layout);
    cityEditText = (EditText)findViewById(R.id.location_entry_city);
    stateSpinner = (Spinner)findViewById(R.id.location_entry_state);

    ArrayAdapter<CharSequence> adapter;
    adapter = ArrayAdapter.createFromResource(this, R.array.state_list, android.R.layout.simple_spinner_item);

    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    stateSpinner.setAdapter(adapter);
    stateSpinner.setOnItemSelectedListener(new LocationSelectionListener(this));

    SearchState appState = SearchState.getInstance();

    if(!appState.isSearchAllPark())
    {
      // The state code is upper-cased before lookup, so "ca" and "CA" find the same full state
      // name, which is then matched against the spinner entries by its text.
      String stateValue = appState.properties.getString("state_product", DefaultValues.DEFAULT_STATE_PRODUCT);
      stateValue = stateValue.toUpperCase();
      Map stateMap = DataStore.getStateNames();
      String stateName = (String)stateMap.get(stateValue);

      if(stateName != null)
      {
        int position = adapter.getPosition(stateName);
        stateSpinner.setSelection(position);
      }
    }

    zipCodeEditText = (EditText)findViewById(R.id.location_entry_zipcode);
  }

  public void zipCodeFocus(View view)
  {
    cityEditText.setText("");
  }
}
