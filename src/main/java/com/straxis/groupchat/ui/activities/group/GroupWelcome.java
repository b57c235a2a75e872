package com.straxis.groupchat.ui.activities.group;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Entry of the group chat for a user without a stored id. The chat server is a host and is not
 * rebuilt, so the screen only says which it is.
 */
public class GroupWelcome extends Activity {

    /**
     * The whole screen is one TextView, so a subclass changes it by overriding getScreenName
     * alone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getScreenName());
        setContentView(view);
    }

    /**
     * GroupListActivity overrides this.
     */
    protected String getScreenName() {
        return "Group chat: welcome";
    }
}
