// Stand-in for the channel SDK's HTTP callback: the app's own callback type serves it.
package com.cs.csgamesdk.http.utils;

public interface CSMasterHttpCallBack extends rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack {
}
