/*
 * Holds, in one public field, the driverDetail list of driver details.
 */
package com.cydevan.store.model;

import java.util.ArrayList;

public class AssignDriverList {

    public ArrayList<AssignDriverDetails> driverDetail;
}
