/*
 * Declares a class with no members, so it holds no state and defines no behaviour.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

public class FCMMessagingService {
}
