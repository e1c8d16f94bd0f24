/*
 * Data-binding variable id table; its only id, _all, is zero.
 */
package com.jalriRex.smart.bellvantage.smartscale;

public class BR {
  public static final int _all = 0;
}
