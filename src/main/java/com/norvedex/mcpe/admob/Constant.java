/*
 * Shared string constants naming an ad status change, the ad status and disabling ads.
 */
package com.norvedex.mcpe.admob;

public class Constant {

    public static final String ADMOB_CHANGE_STATUS = "admob.ads.change.status";
    public static final String ADMOB_STATUS = "admobStatus";
    public static final String DISABLE_ADS = "disable_ads";

}
