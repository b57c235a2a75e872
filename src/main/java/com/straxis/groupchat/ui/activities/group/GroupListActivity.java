package com.straxis.groupchat.ui.activities.group;

/**
 * The user's chat groups, opened once a user id is stored. The chat server is a host and is not
 * rebuilt, so the screen only says which it is.
 */
public class GroupListActivity extends GroupWelcome {

    /**
     * Only the shown text differs from the welcome screen.
     */
    @Override
    protected String getScreenName() {
        return "Group chat: groups";
    }
}
