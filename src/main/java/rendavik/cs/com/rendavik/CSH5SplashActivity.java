/*
 * Shows the master SDK splash, then opens MainActivity and closes itself.
 */
package rendavik.cs.com.rendavik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lib.csmaster.sdk.CSMasterSplashActivity;

public class CSH5SplashActivity extends CSMasterSplashActivity {

    @Override
    public void onSplashBefore(Context context, Bundle bundle) {

    }

    @Override
    public void onSplashFinish() {
        // Finishing here removes the splash from the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
