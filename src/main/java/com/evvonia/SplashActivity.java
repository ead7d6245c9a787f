/*
 * Saves the server paths, then either logs in again with saved credentials or shows the form. A
 * log-in runs as two requests in a row: login, and then item_lookup_param. DashBoard opens only
 * after both succeed. Any refusal or failure along the way hides the dialog and shows the form
 * again.
 */
package com.evvonia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvonia.DashBoard.DashBoard;
import com.evvonia.network.BasicNameValuePair;
import com.evvonia.network.NetworkListeners;
import com.evvonia.network.NetworkManager;
import com.evvonia.notification.ShowDialogActivity;
import com.evvonia.utility.IWAUtil;
import com.evvonia.utility.VariableType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The start of the app and its log-in form. The server's address comes from the setting
 * R.string.server_url. A user whose name and password are saved is logged in again without the
 * form, unless DashBoard sent "logout". After log-in the profile and the item_lookup_param reply
 * are saved, then DashBoard opens. A tapped push notification brings its "title" and "body" here,
 * and they are saved for DashBoard to show.
 */
public class SplashActivity extends ActionBarActivity implements NetworkListeners {

    /** The logged-in user's level ("2", "3" and "4" may see the archive tile). */
    public static String levelId = "";

    /**
     * The activity itself, which is passed to the utilities and as the network listener.
     */
    Context context = this;
    IWAUtil util;
    NetworkManager networkManager;
    LinearLayout loginLL;
    EditText usernameET, passwordET;
    List<BasicNameValuePair> list = new ArrayList<>();
    /**
     * Held from login() until onLogin, so the credentials are saved only after the server accepts
     * them.
     */
    private String username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.splash);
        util = new IWAUtil(context);

        // The paths below are appended to server_url with no separator, so it needs to end with a
        // slash.
        String server = getString(R.string.server_url);
        util.saveInPreference("MAIN_API", server);
        util.saveInPreference("IMAGE_API", server + "uploads/");
        util.saveInPreference("PDF_API", server + "items/pdf_download/");
        networkManager = new NetworkManager(context);

        loginLL = (LinearLayout) findViewById(R.id.loginLL);
        usernameET = (EditText) findViewById(R.id.usernameET);
        passwordET = (EditText) findViewById(R.id.passwordET);
        findViewById(R.id.loginTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed but the password is not, so spaces typed in the password are
                // sent.
                String name = usernameET.getText().toString().trim();
                String pass = passwordET.getText().toString();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
                    util.showAlertMessage("Please enter user name and password");
                } else {
                    login(name, pass);
                }
            }
        });

        // Runs before the log-in decision, so a notification's text is kept whether or not the
        // form is shown.
        saveNotification(getIntent());
        String savedName = (String) util.getFromSharedPreference(VariableType.STRING, "username");
        String savedPassword = (String) util.getFromSharedPreference(VariableType.STRING, "password");
        // Logout clears only the password, so the name is still filled in but no automatic log-in
        // happens.
        if (getIntent().getBooleanExtra("logout", false)) {
            util.saveInPreference("password", " ");
            savedPassword = " ";
        }
        // A single space, which logout writes, is treated here as "not saved".
        if (!savedName.equals(" ")) {
            usernameET.setText(savedName);
        }
        if (!savedName.equals(" ") && !savedPassword.equals(" ")) {
            login(savedName, savedPassword);
        } else {
            loginLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        saveNotification(intent);
    }

    private void saveNotification(Intent intent) {
        if (intent.hasExtra("body")) {
            util.saveInPreference(ShowDialogActivity.HAS_NOTIFICATION, true);
            util.saveInPreference(ShowDialogActivity.SEND_DIALOG_MSG, intent.getStringExtra("body"));
            util.saveInPreference(ShowDialogActivity.SEND_DIALOG_TITLE, intent.getStringExtra("title"));
        }
    }

    /**
     * The progress dialog opened here stays up across both requests. It is closed only by refuse
     * or by the item_lookup_param success.
     */
    private void login(String name, String pass) {
        username = name;
        password = pass;
        list.clear();
        list.add(new BasicNameValuePair("username", name));
        list.add(new BasicNameValuePair("password", pass));
        list.add(new BasicNameValuePair("timestamp", new Date().getTime() + ""));
        list.add(new BasicNameValuePair("apptype", "evvonia"));
        util.showProgressDialog("Loading...");
        networkManager.getData(NetworkManager.API + "login", "POST", list,
                networkManager.isNetworkAvailable(), this, NetworkListeners.login);
    }

    @Override
    public void onResultSuccess(String result, int requestCode) {
        // Replies with any other request code are ignored.
        if (requestCode == NetworkListeners.login) {
            onLogin(result);
        } else if (requestCode == NetworkListeners.item_lookup_param) {
            util.hideProgressDialog();
            util.saveInPreference("itemLookUp", result);
            // finish() removes this screen, so Back from DashBoard does not come back to the
            // log-in screen.
            startActivity(new Intent(context, DashBoard.class));
            finish();
            overridePendingTransition(R.anim.slideleft1, R.anim.slideleft2);
        }
    }

    private void onLogin(String result) {
        try {
            JSONObject user = new JSONObject(result);
            // optBoolean defaults to true, so a reply without a booError field counts as a
            // refusal.
            if (user.optBoolean("booError", true)) {
                refuse(user.optString("message", "Log in failed"));
                return;
            }
            util.saveInPreference("username", username);
            util.saveInPreference("password", password);
            // getString throws on a missing key, which sends control to the catch block and
            // refuses the log-in.
            for (String key : new String[]{"userid", "owner_id", "firstname", "lastname", "levelname",
                    "accountname", "accountlogo", "photofilename", "photopath"}) {
                util.saveInPreference(key, user.getString(key));
            }
            levelId = user.getString("levelid");
        } catch (JSONException e) {
            refuse("Log in failed");
            return;
        }
        // The second request reuses the same list and sends only the name and password.
        list.clear();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("password", password));
        networkManager.getData(NetworkManager.API + "item_lookup_param", "POST", list,
                networkManager.isNetworkAvailable(), this, NetworkListeners.item_lookup_param);
    }

    /**
     * The form is shown again here, so a failed automatic log-in falls back to manual entry.
     */
    private void refuse(String message) {
        util.hideProgressDialog();
        loginLL.setVisibility(View.VISIBLE);
        util.showAlertMessage(message);
    }

    @Override
    public void onResultFailure(String error, int requestCode) {
        refuse(error);
    }
}
