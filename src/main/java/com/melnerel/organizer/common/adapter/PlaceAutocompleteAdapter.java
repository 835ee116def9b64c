/*
 * Supplies Places autocomplete predictions to an ArrayAdapter-based dropdown whose rows show two
 * styled text lines. The Filter from getFilter calls queryPredictions inside performFiltering,
 * which blocks for up to 60 seconds on Places.GeoDataApi using the bounds and AutocompleteFilter
 * held here. publishResults then swaps the returned list into predictions. getCount, getItem and
 * getView all read that shared field, so rows exist only after a pass that returned at least one
 * result. setLatLng and setApiClient change the bias box and the client used by later queries.
 */
package com.melnerel.organizer.common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.melnerel.organizer.common.logging.Logger;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlaceAutocompleteAdapter extends ArrayAdapter implements Filterable {

    private final static String LOG_TAG = "AutoCompletePlaceAdapter2";

    /**
     * One shared span instance is passed to both text calls in getView for every row.
     */
    private static final CharacterStyle BOLD_STYLE = new StyleSpan(Typeface.BOLD);

    /**
     * Stays null until a filter pass publishes at least one result. A later pass with no results
     * leaves the old list in place and only invalidates the data set.
     */
    private ArrayList<AutocompletePrediction> predictions;

    private GoogleApiClient apiClient;

    /**
     * A box reaching one degree across around the last non-null location given. It stays null if
     * none was given and is passed to the query as it is.
     */
    private LatLngBounds bounds;
    private AutocompleteFilter autocompleteFilter;

    /**
     * apiClient is assigned before setLatLng runs because setLatLng logs apiClient.i(). The
     * ArrayAdapter's own item list is never used, since getCount and getItem are overridden.
     */
    public PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient, LatLng location, AutocompleteFilter filter) {
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.apiClient = googleApiClient;
        setLatLng(location);
        autocompleteFilter = filter;
    }

    /**
     * Returns the number of results received in the last autocomplete query.
     */
    @Override
    public int getCount() {
        return predictions != null ? predictions.size() : 0;
    }

    /**
     * Returns an item from the last autocomplete query.
     */
    public AutocompletePrediction getPrediction(int position) {
        // Indexes predictions directly, so callers must pass a position below getCount; while the
        // list is null there are no valid positions.
        return predictions.get(position);
    }

    /**
     * Returns the prediction at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return getPrediction(position);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // super.getView inflates or recycles the two-line row and fills text1 from getItem. Both
        // lines are then overwritten from the prediction.
        View row = super.getView(pos, convertView, parent);
        AutocompletePrediction item = getPrediction(pos);
        TextView textView1 = (TextView) row.findViewById(android.R.id.text1);
        TextView textView2 = (TextView) row.findViewById(android.R.id.text2);
        textView1.setText(item.b(BOLD_STYLE));
        textView2.setText(item.c(BOLD_STYLE));
        return row;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Android runs performFiltering on a worker thread,
        // which is why queryPredictions can block there.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<AutocompletePrediction> resultList = new ArrayList<AutocompletePrediction>();
                // A null constraint skips the query and yields an empty list with count 0.
                if (constraint != null) {

                    // Query the autocomplete API for the entered constraint
                    resultList = queryPredictions(constraint);
                }

                results.values = resultList;
                // queryPredictions returns null when apiClient.i() is false or the status fails;
                // the count is then 0, and publishResults treats that like an empty result.
                if (resultList != null) {
                    results.count = resultList.size();
                } else {
                    results.count = 0;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only a positive count replaces predictions. Zero keeps the previous list but
                // tells observers the data is invalid.
                if (results != null && results.count > 0) {
                    predictions = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Override this method to display a readable result in the AutocompleteTextView
                // when clicked.
                if (resultValue instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) resultValue).a(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
    }

    /**
     * Submits an autocomplete query to the Places Geo Data API.
     * Returns the results as a list of autocomplete predictions,
     * or null if the client is not connected or the API call failed.
     */
    private ArrayList<AutocompletePrediction> queryPredictions(CharSequence constraint) {
        // Remains null when apiClient.i() returns false, so the caller sees no results rather than
        // an error.
        ArrayList<AutocompletePrediction> resultList = null;
        if (apiClient.i()) {
            Logger.info(LOG_TAG, "Starting autocomplete query for: " + constraint);

            // Submit the query to the autocomplete API and block on the current thread
            // for at most 60 seconds until the results arrive.
            AutocompletePredictionBuffer autocompletePredictions = (AutocompletePredictionBuffer) Places.GeoDataApi
                    .a(apiClient, constraint.toString(),
                            bounds, autocompleteFilter)
                    .a(60, TimeUnit.SECONDS);

            // Confirm that the query completed successfully, otherwise return null
            final Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {
                Toast.makeText(getContext(), "Error contacting API: " + status.toString(),
                        Toast.LENGTH_SHORT).show();

                Logger.debug(LOG_TAG, "Error getting autocomplete prediction API call: " + status.toString());
                autocompletePredictions.b();
                return null;
            }

            Logger.info(LOG_TAG, "Query completed. Received " + autocompletePredictions.c()
                    + " predictions.");

            resultList = DataBufferUtils.a(autocompletePredictions);
        } else {
            Logger.debug(LOG_TAG, "Google API client is not connected for autocomplete query.");
        }
        return resultList;
    }

    /**
     * Returns null for a null center. Otherwise it offsets both coordinates by 0.5 degrees, e.g.
     * center (55.75, 37.62) gives southwest (55.25, 37.12) and northeast (56.25, 38.12).
     */
    private LatLngBounds toBounds(LatLng center) {
        LatLngBounds res = null;
        if (center != null) {
            double defaultBoundsInDegrees = 0.5;

            return new LatLngBounds(new LatLng(center.latitude - defaultBoundsInDegrees, center.longitude - defaultBoundsInDegrees),
                    new LatLng(center.latitude + defaultBoundsInDegrees, center.longitude + defaultBoundsInDegrees));
        }
        return res;
    }

    /**
     * The new client must be non-null because it is dereferenced at once for logging. It applies
     * to the next filter pass.
     */
    public void setApiClient(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
        Logger.debug(LOG_TAG, "getView connected = " + this.apiClient.i());
    }

    /**
     * A null location keeps the previous bounds. apiClient must already be set, since it is
     * dereferenced for the log line.
     */
    public void setLatLng(LatLng newLatLng) {
        if (newLatLng != null) {
            this.bounds = toBounds(newLatLng);
        }
        Logger.debug(LOG_TAG, "setLatLng connected = " + apiClient.i());
    }


}
