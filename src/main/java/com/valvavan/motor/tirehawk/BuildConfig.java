package com.valvavan.motor.tirehawk;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
