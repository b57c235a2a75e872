package com.straxis.groupchat.mvp;

import android.content.Context;

import com.talredex.Straxis.ApplicationController.ApplicationController;

/**
 * The group chat's stored key/values, kept in the app's SharedPreferences file "groupchat".
 */
public class DataManager {
    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    /**
     * Opens the file on each call, so later writes are seen. ApplicationController.onCreate must
     * have set instance first.
     */
    public String getString(String key, String defaultValue) {
        return ApplicationController.instance.getSharedPreferences("groupchat", Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }
}
