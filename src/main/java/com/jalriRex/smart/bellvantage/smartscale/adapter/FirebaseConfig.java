/*
 * Declares a class with no fields or methods.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

public class FirebaseConfig {
}
