/* Stand-in for the SDK core's parameter map of a special-API answer. */
package com.lanvelor.fnsdk.core;

import java.util.HashMap;

public class SsjjFNParams extends HashMap<String, String> {
}
