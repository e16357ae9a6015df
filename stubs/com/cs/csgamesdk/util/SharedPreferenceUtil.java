// Stand-in for the channel SDK's typed preferences: the app's own typed store serves it.
package com.cs.csgamesdk.util;

public class SharedPreferenceUtil extends rendavik.cs.com.rendavik.util.SharedPreferenceUtil {
}
