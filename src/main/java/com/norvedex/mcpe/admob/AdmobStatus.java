/*
 * Four named states for ads, from not initialized to disabled by payment.
 */
package com.norvedex.mcpe.admob;

public enum AdmobStatus {
    NOT_INITIALIZED,
    PERSONALIZED,
    NON_PERSONALIZED,
    PAY_FOR_DISABLED
}
