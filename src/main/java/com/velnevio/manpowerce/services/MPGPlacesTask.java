package com.velnevio.manpowerce.services;

import android.os.AsyncTask;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGPlacesAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Location suggestions while typing: asks the Places autocomplete service for cities matching the
 * typed text and shows their descriptions in the drop-down of the AutoCompleteTextView. Nothing
 * is asked for an empty text, and nothing changes when the service cannot be reached.
 */
public class MPGPlacesTask extends AsyncTask<String, Void, List<HashMap<String, String>>> {

	private static final String PLACES_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json";

	private AutoCompleteTextView textView;
	private MPGHomeActivity activity;

	public MPGPlacesTask(AutoCompleteTextView textView, MPGHomeActivity activity) {
		this.textView = textView;
		this.activity = activity;
	}

	/**
	 * Fetches the suggestions for the text.
	 * 
	 * @return {List<HashMap<String, String>>} - one map per suggestion with its "description",
	 *         or null for an empty text or a failed call
	 */
	@Override
	protected List<HashMap<String, String>> doInBackground(String... input) {
		if (input[0] == null || input[0].trim().length() == 0) {
			return null;
		}
		try {
			// Spaces go as %20, as in MPGGeoAsyncTasker.
			String uri = PLACES_URL + "?input=" + URLEncoder.encode(input[0], "UTF-8").replace("+", "%20")
					+ "&types=(cities)&key=" + MPGConstants.GOOGLE_PLACES_API_KEY;
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(new HttpGet(uri));
			JSONArray predictions = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"))
					.getJSONArray("predictions");
			client.getConnectionManager().shutdown();
			List<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < predictions.length(); i++) {
				HashMap<String, String> place = new HashMap<String, String>();
				place.put("description", predictions.getJSONObject(i).getString("description"));
				places.add(place);
			}
			return places;
		} catch (Exception e) {
			MPGCommonUtil.showPrintStackTrace(e);
			return null;
		}
	}

	/**
	 * Sets the suggestions on the text view and filters them at once, so the drop-down shows them
	 * without waiting for the next key. An empty list closes the drop-down.
	 */
	@Override
	protected void onPostExecute(final List<HashMap<String, String>> places) {
		if (places == null) {
			return;
		}
		MPGPlacesAdapter adapter = new MPGPlacesAdapter(activity, places, R.layout.mpg_places_list,
				new String[] { "description" }, new int[] { R.id.mpg_id_tv_places }) {
			// The service has already matched the text, so every suggestion is kept, and a chosen
			// row puts only its description into the text view.
			private final Filter placesFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					results.values = places;
					results.count = places.size();
					return results;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					notifyDataSetChanged();
				}

				@Override
				public CharSequence convertResultToString(Object resultValue) {
					return ((Map<?, ?>) resultValue).get("description").toString();
				}
			};

			@Override
			public Filter getFilter() {
				return placesFilter;
			}
		};
		textView.setAdapter(adapter);
		// A text that is already one of the suggestions, such as a chosen row, opens no drop-down.
		String text = textView.getText().toString();
		for (HashMap<String, String> place : places) {
			if (text.equals(place.get("description"))) {
				return;
			}
		}
		adapter.getFilter().filter(text, textView);
	}
}
