/*
 * Runs HTTP requests off the main thread with AsyncTask and reports each outcome to a
 * NetworkListeners callback tagged with the caller's request code. Constructing a manager reloads
 * the shared API, IMAGE and PDF base strings from shared preferences. Each getData call wraps url,
 * method and params in a NetworkComponet, starts a new NetworkTask and records it so that
 * ClearAllNetworkCalling can cancel it. The task picks the HTTPS or plain connection from the URL
 * prefix, and onPostExecute sorts the returned string into a success or one of several failure
 * messages.
 */
package com.evvonia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import java.util.ArrayList;
import java.util.List;

public class NetworkManager {

    /**
     * Every task started by getData stays here until ClearAllNetworkCalling runs. Finished tasks
     * are not removed, so the list grows with each request in between.
     */
    List<NetworkTask> task = new ArrayList<NetworkManager.NetworkTask>();


    /**
     * This field is static, so all NetworkManager instances share one value, and each new instance
     * overwrites it from shared preferences.
     */
    public static String API = "";


    Context context;

    public static String IMAGE = "";
    public static String PDF = "";

    public NetworkManager(Context context) {
        this.context = context;

        // Base strings are re-read on every construction, so a value saved to preferences takes
        // effect for the next manager created.
        IWAUtil iwaUtil = new IWAUtil(context);

        API = (String) iwaUtil.getFromSharedPreference(VariableType.STRING, "MAIN_API");
        IMAGE = (String) iwaUtil.getFromSharedPreference(VariableType.STRING, "IMAGE_API");
        PDF = (String) iwaUtil.getFromSharedPreference(VariableType.STRING, "PDF_API");
    }

    /**
     * Same as the seven-argument form, with ISJSON set to false.
     */
    public void getData(String url, String method, List<BasicNameValuePair> params, boolean isNetwork, NetworkListeners listeners, int requestCode) {
        NetworkTask newTask = new NetworkTask(isNetwork, listeners, requestCode, false);
        newTask.execute(new NetworkComponet(url, method, params));
        task.add(newTask);
    }

    /**
     * ISJSON is only forwarded to the NetworkConnection call. This class makes no other use of it.
     */
    public void getData(String url, String method, List<BasicNameValuePair> params, boolean isNetwork, NetworkListeners listeners, int requestCode, boolean ISJSON) {
        NetworkTask newTask = new NetworkTask(isNetwork, listeners, requestCode, ISJSON);
        newTask.execute(new NetworkComponet(url, method, params));
        task.add(newTask);
    }

    /**
     * cancel(true) may interrupt a running request. A cancelled AsyncTask calls onCancelled
     * instead of onPostExecute, so the listener gets no callback for those requests.
     */
    public void ClearAllNetworkCalling() {
        int arrSize = task.size();

        // Cancel every pending task, then drop them all at once
        for (int i = 0; i < arrSize; i++) {
            if (task.get(i) != null) {
                if (!task.get(i).isCancelled()) {
                    task.get(i).cancel(true);
                }
            }
        }

        task.clear();
    }

    /**
     * Value holder for one request's url, method and parameters, passed as the single argument to
     * NetworkTask.execute.
     */
    class NetworkComponet {
        private String url;
        private String method;
        private List<BasicNameValuePair> parameters;

        public NetworkComponet(String inputurl, String inputmethod, List<BasicNameValuePair> inputparameters) {
            url = inputurl;
            method = inputmethod;
            parameters = inputparameters;
        }

        public String getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }

        public List<BasicNameValuePair> getParameters() {
            return parameters;
        }
    }

    /**
     * An AsyncTask can be executed only once, which is why getData builds a new task for every
     * request.
     */
    class NetworkTask extends AsyncTask<NetworkComponet, Integer, String> {
        private static final String baseUrl = "";

        private NetworkConnection connection = new NetworkConnection();

        private NetworkListeners listeners;
        private boolean isNetwork = false;
        private int requestCode = -1;
        private boolean ISJSON = false;

        public NetworkTask(boolean isNetwork, NetworkListeners listeners, int reqCode, boolean ISJSON) {
            this.isNetwork = isNetwork;
            this.requestCode = reqCode;
            this.listeners = listeners;
            this.ISJSON = ISJSON;
        }

        @Override
        protected String doInBackground(NetworkComponet... componet) {


            // When isNetwork is false, no connection is tried and the NoInternet marker is
            // returned. Otherwise a URL beginning with "https" goes to connectHtttps, and anything
            // else, such as one starting with "http:", goes to connect. Only componet[0] is used.
            return (isNetwork) ?
                    (componet[0].getUrl().startsWith("https") ?
                            connection.connectHtttps(componet[0].getUrl(), componet[0].getMethod(), componet[0].getParameters(), ISJSON)
                            : connection.connect(componet[0].getUrl(), componet[0].getMethod(), componet[0].getParameters(), ISJSON))
                    : "NoInternet";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Results are checked in a fixed order: null first, then the APISTATUS prefix, then
            // the NoInternet marker, then a trimmed body starting with '<'. Only what passes all
            // four checks counts as success.
            if (result == null) {
                Log.e("result null", "xxxxxxxxx");
                listeners.onResultFailure("Server Return Null Response", requestCode);
            } else if (result.startsWith("APISTATUS")) {

                // Whatever follows the marker is reported as the code. For example, "APISTATUS404"
                // gives "status code :404".
                listeners.onResultFailure("status code :" + result.substring("APISTATUS".length()), requestCode);
            } else if (result.equals("NoInternet")) {
                listeners.onResultFailure("No Internet.", requestCode);

            } else if (result.trim().startsWith("<")) {
                listeners.onResultFailure("Server Error", requestCode);

            } else {
                listeners.onResultSuccess(result, requestCode);
            }

        }
    }


    /**
     * Reports false when there is no active network. getData does not consult it, so only the
     * isNetwork flag the caller passes decides whether a connection is tried.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }
}
