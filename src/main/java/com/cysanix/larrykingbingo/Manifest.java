/*
 * Holds the custom permission names this package uses for ADM and C2D push messages.
 */
package com.cysanix.larrykingbingo;

public final class Manifest {
 public static final class permission {
  public static final String RECEIVE_ADM_MESSAGE="com.cysanix.larrykingbingo.permission.RECEIVE_ADM_MESSAGE";
  public static final String C2D_MESSAGE="com.cysanix.larrykingbingo.permission.C2D_MESSAGE";
 }
}
