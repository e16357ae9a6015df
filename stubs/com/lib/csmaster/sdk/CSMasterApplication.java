// Stand-in for the master SDK's Application base class: plain.
package com.lib.csmaster.sdk;

import android.app.Application;

public class CSMasterApplication extends Application {
}
