package com.evvonia.notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import java.util.ArrayList;
import java.util.List;

public class FireBaseIDService extends FirebaseInstanceIdService implements  NetworkListeners {

    public static final String FCM_KEY = "FCM_token";
    public static final String Token_Update = "token_update";

    List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();


    /**
     * The Application's current Instance ID token is no longer valid
     * and thus a new one must be requested.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("onRefreshed Token ", ">>>" + refreshedToken);
        registerToken(refreshedToken);
    }


    private void registerToken(String token) {

        IWAUtil util = new IWAUtil(FireBaseIDService.this);
        NetworkManager manager = new NetworkManager(FireBaseIDService.this);

        String userid = (String) util.getFromSharedPreference(VariableType.STRING,"userid");
        util.saveInPreference(Token_Update,true);
        util.saveInPreference(FCM_KEY,token);

        if(!userid.equals(" ")  && !NetworkManager.API.equals(" ")){
            list.clear();
            list.add(new BasicNameValuePair("token", token));
            list.add(new BasicNameValuePair("apptype", "evvonia"));
            list.add(new BasicNameValuePair("id", userid));
            list.add(new BasicNameValuePair("enviroment", "android"));

            manager.getData(NetworkManager.API + "setTokenForApp", "POST", list, manager.isNetworkAvailable(), this, NetworkListeners.FcmToken);
        }
    }

    @Override
    public void onResultSuccess(String result, int requestNo) {
        Log.e("token submission", result);
    }

    @Override
    public void onResultFailure(String failure, int requestNo) {
        Log.e("token submission", failure);
    }

}
