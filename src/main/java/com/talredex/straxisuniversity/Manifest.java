package com.talredex.straxisuniversity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Custom permission named after the app's package, used to scope C2D messages to this app.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.talredex.oldtrailschool.permission.C2D_MESSAGE";
  }
}
