/*
 * Declares the custom permission name string for JPush messages.
 */
package com.galbeza.strawberryser;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.galbeza.strawberryser.permission.JPUSH_MESSAGE";
  }
}
