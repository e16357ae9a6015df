// Stand-in for the master SDK's role actions.
package com.cs.master.contacts;

public class CSMasterGameAction {
    public static final String CREATE_ROLE = "createRole";
}
