/*
 * Application class that inherits all startup behaviour from the shared controller and adds none.
 */
package com.talredex.oldtrailschool;

public class ApplicationController extends com.talredex.Straxis.ApplicationController.ApplicationController {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
