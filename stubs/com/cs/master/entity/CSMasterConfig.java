// Stand-in for the master SDK's start-up configuration.
package com.cs.master.entity;

public class CSMasterConfig {
    private boolean landscape;

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
