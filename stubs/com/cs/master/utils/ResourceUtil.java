// Stand-in for the master SDK's resource lookup by name: the channel SDK's lookup serves it.
package com.cs.master.utils;

public class ResourceUtil extends com.cs.csgamesdk.util.ResourceUtil {
}
