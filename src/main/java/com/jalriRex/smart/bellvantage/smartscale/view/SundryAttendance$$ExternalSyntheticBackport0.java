package com.jalriRex.smart.bellvantage.smartscale.view;

/**
 * Empty final class with no members; nothing in this file refers to it.
 */
public final class SundryAttendance$$ExternalSyntheticBackport0 {}
