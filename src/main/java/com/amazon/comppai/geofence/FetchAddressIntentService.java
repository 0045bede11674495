package com.amazon.comppai.geofence;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.amazon.comppai.ComppaiApplication;
import com.amazon.comppai.R;
import com.amazon.comppai.networking.piefrontservice.model2.GeoLocation;
import com.amazon.comppai.utils.LogUtils;
import com.amazon.comppai.utils.RedeliveringIntentService;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Service class for fetching address information base on query
 */
public class FetchAddressIntentService extends RedeliveringIntentService {

    protected ResultReceiver resultReceiver;
    private Address address;
    private String query;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
        ComppaiApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Create a geocoder object
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        // deliverResult sends to this receiver on every path, so the intent must carry one.
        resultReceiver = intent.getParcelableExtra("com.amazon.comppai.geofence.RECEIVER");
        query = intent.getStringExtra("com.amazon.comppai.geofence.LOCATION_STREET_ADDRESS");
        LogUtils.logInfo("FetchAddressIntentService", "User entered address (search query): " + LogUtils.scrub(query));

        // Look up the address for the search query
        String error = "";
        address = null;
        try {
            // Geocode the search query, taking only the first match
            List<Address> list = geocoder.getFromLocationName(query, 1);
            if (list == null || list.isEmpty()) {
                LogUtils.logWarn("FetchAddressIntentService", "Could not find address on first attempt, trying to move first numeric around");
                // strip leading and trailing periods and commas from each word
                List<String> words = Lists.newArrayList(query.split(" "));
                for (int i = 0; i < words.size(); i++) {
                    String scrubbed = words.get(i).replaceAll("^[.,]*([\\w]+)[.,]*$", "$1");
                    words.set(i, scrubbed);
                }

                // The index only decides whether rotation runs. It does not choose which word
                // moves.
                int numericIndex = findNumericIndex(words);
                if (numericIndex != -1) {
                    // move the leading word one position further right on each pass
                    for (int i = 0; i < words.size() - 1; i++) {
                        Collections.swap(words, i, i + 1);
                        // join the query back together and search
                        String searchQuery = TextUtils.join(" ", words);
                        list = geocoder.getFromLocationName(searchQuery, 5);
                        if (list != null && !list.isEmpty()) {
                            for (Address address : list) {
                                LogUtils.logInfo("FetchAddressIntentService", "Found address: " + LogUtils.scrub(addressToString(address)));
                                // Starts from the field's current value. A null address becomes ""
                                // when scored.
                                this.address = closerAddress(this.address, address);
                            }
                            LogUtils.logInfo("FetchAddressIntentService", "Closest match so far: " + LogUtils.scrub(addressToString(address)));
                        } else {
                            LogUtils.logWarn("FetchAddressIntentService", "No address found for search query: " + LogUtils.scrub(searchQuery));
                        }
                    }
                }
            } else {
                address = list.get(0);
            }
        } catch (IOException e) {
            // thrown for lack of backend connection (for example, offline)
            error = getString(R.string.failed_to_fetch_address_no_geocoder);
            LogUtils.logException("FetchAddressIntentService", error, e);
        }

        if (address == null) {
            LogUtils.logError("FetchAddressIntentService", "Fetch Address failed, no addresses found for search query: " + LogUtils.scrub(query));
            // The not-found message is used only when no geocoder error message was set.
            if(error.isEmpty()) {
                error = getString(R.string.no_address_found);
                LogUtils.logError("FetchAddressIntentService", error);
            }
            // Result code 1 means failure and 0 means success.
            sendError(1, error);
        } else {
            // Construct address string
            String addressStr = addressToString(address);
            LogUtils.logInfo("FetchAddressIntentService", "Fetch address success, returning address: \"" + LogUtils.scrub(addressStr) + "\" for search query: " + LogUtils.scrub(query));
            GeoLocation geoLocation = new GeoLocation();
            geoLocation.setLatitude(address.getLatitude());
            geoLocation.setLongitude(address.getLongitude());
            sendResult(0, addressStr, geoLocation);
        }
    }

    /**
     * Helper method to transform passed-in address into a String
     *
     * @param address address to transform as a string
     * @return address lines joined by spaces, or an empty string for a null address
     */
    private String addressToString(Address address) {
        if (address == null) {
            return "";
        }
        List<String> fullAddress = new ArrayList<>();
        // getMaxAddressLineIndex is -1 when there are no lines, which gives an empty string.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            fullAddress.add(address.getAddressLine(i));
        }
        return TextUtils.join(" ", fullAddress);
    }

    /*
     * Scores both address strings against the query and keeps the first address
     * when the strings are identical or the second does not score lower.
     */
    private Address closerAddress(Address address1, Address address2) {
        String addressString1 = addressToString(address1);
        String addressString2 = addressToString(address2);

        if (addressString1.equals(addressString2)) {
            return address1;
        } else {
            int score1 = StringUtils.getLevenshteinDistance(query, addressString1);
            int score2 = StringUtils.getLevenshteinDistance(query, addressString2);
            // address2 wins when score1 is greater than or equal to score2. address1 is kept only
            // when address2 scores higher.
            return (score1 >= score2) ? address2 : address1;
        }
    }

    /**
     * Helper method for finding the index of the first instance numeric keyword in the street address
     *
     * @return index of numeric instance, -1 if it does not exist
     */
    private int findNumericIndex(List<String> words) {
        // Matches "123", "12-3", "12/" and "12-", but not "12A" or "-12".
        Pattern numeric = Pattern.compile("^[0-9]+[-/]?[0-9]*$");
        for (int i = 0; i < words.size(); i++) {
            if (numeric.matcher(words.get(i)).matches()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Send FAILURE result: no address found
     *
     * @param resultCode result code to send
     * @param message    message to send
     */
    private void sendError(int resultCode, String message) {
        GeoLocation nullLocation = new GeoLocation();
        // A failure reports coordinates 0,0 and returns the original query in the address slot.
        nullLocation.setLatitude(0);
        nullLocation.setLongitude(0);
        deliverResult(resultCode, message, query, nullLocation);
    }

    /**
     * Send SUCCESS result: address found successfully
     *
     * @param resultCode result code to send
     * @param result     address
     */
    private void sendResult(int resultCode, String result, GeoLocation location) {
        // the address goes under RESULT_CAMERA_ADDRESS with an empty message
        deliverResult(resultCode, "", result, location);
    }

    private void deliverResult(int resultCode, String message, String result, GeoLocation location) {
        Bundle bundle = new Bundle();
        bundle.putString("com.amazon.comppai.geofence.RESULT_DATA_KEY", message);
        bundle.putString("RESULT_CAMERA_ADDRESS", result);
        bundle.putDouble("RESULT_CAMERA_LATITUDE", location.getLatitude());
        bundle.putDouble("RESULT_CAMERA_LONGITUDE", location.getLongitude());
        resultReceiver.send(resultCode, bundle);
    }

}
