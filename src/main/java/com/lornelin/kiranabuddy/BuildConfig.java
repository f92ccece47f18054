package com.lornelin.kiranabuddy;

public final class BuildConfig {
  /**
   * Whether the application build is a debug build or not.
   */
  public static final boolean DEBUG = false;    
  /**
   * Application ID.
   */
  public static final String APPLICATION_ID = "com.lornelin.kiranabuddy";    
  /**
   * Type of build.
   */
  public static final String BUILD_TYPE = "release";    
  /**
   * Product flavor.
   */
  public static final String FLAVOR = "dev";    
  /**
   * Application version code.
   */
  public static final int VERSION_CODE = 21;    
  /**
   * Application version name.
   */
  public static final String VERSION_NAME = "2.7";    
}
