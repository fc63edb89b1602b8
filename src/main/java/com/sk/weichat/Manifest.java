/*
 * Declares the app's custom permission names as string constants, nested under permission so
 * callers can reference them instead of repeating the literal text.
 */
package com.sk.weichat;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.beanroot.msdy.permission.C2D_MESSAGE";

    public static final String JPUSH_MESSAGE = "com.beanroot.msdy.permission.JPUSH_MESSAGE";

    public static final String MESSAGE = "com.beanroot.msdy.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.beanroot.msdy.permission.MIPUSH_RECEIVE";
  }
}
