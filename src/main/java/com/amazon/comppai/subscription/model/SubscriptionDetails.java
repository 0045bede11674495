/*
 * Holds what one subscription plan allows: an id and names, a camera limit, twelve boolean flags
 * and a list of description lines. Instances come either from the full constructor, which stores
 * every argument as given, or from a SubscriptionPlan, whose nullable boxed values are turned into
 * primitives with defaults. No setters exist, so the values read through the getters are fixed at
 * construction. The equals, hashCode and toString methods all cover every field, so two instances
 * match only when the id, names, limit, all flags and the description list agree.
 */
package com.amazon.comppai.subscription.model;

import com.amazon.comppai.networking.piefrontservice.subscription.SubscriptionPlan;
import com.amazon.comppai.subscription.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds the details of a subscription plan
 */
public class SubscriptionDetails {
    /**
     * Any of these may be null; equals, hashCode and toString all accept null here.
     */
    private String planId, planName, planShortName;
    /**
     * The SubscriptionPlan constructor fills this from DEFAULT_PLAN when the plan gives no limit.
     */
    private int maxNumberOfCameras;
    private boolean isBasicPlan, isClipDownloadingAllowed, isClipSharingAllowed,
            isPersonDetectionAllowed, isPetDetectionAllowed,
            isAnomalousAudioDetectionAllowed, isBabyCryingDetectionAllowed,
            isDogBarkingDetectionAllowed, isSmokeAlarmDetectionAllowed,
            isGlassBreakingDetectionAllowed, isAreasToIgnoreAllowed, isEligibleForFreeTrial;
    /**
     * The full constructor stores the caller's list by reference, while the SubscriptionPlan
     * constructor stores a fresh copy.
     */
    private List<String> planDetails;

    /**
     * Leaves every field at its Java default: null strings and list, zero cameras, all flags
     * false.
     */
    private SubscriptionDetails() {
    }

    /**
     * Stores each argument directly, with no null checks, defaults or copying of the list.
     */
    public SubscriptionDetails(String planId, String planName, String planShortName,
                               int maxNumberOfCameras, boolean isBasicPlan,
                               boolean isClipDownloadingAllowed, boolean isClipSharingAllowed,
                               boolean isPersonDetectionAllowed, boolean isPetDetectionAllowed,
                               boolean isAnomalousAudioDetectionAllowed,
                               boolean isBabyCryingDetectionAllowed,
                               boolean isDogBarkingDetectionAllowed,
                               boolean isSmokeAlarmDetectionAllowed,
                               boolean isGlassBreakingDetectionAllowed,
                               boolean isAreasToIgnoreAllowed, boolean isEligibleForFreeTrial,
                               List<String> planDetails) {
        this.planId = planId;
        this.planName = planName;
        this.planShortName = planShortName;
        this.maxNumberOfCameras = maxNumberOfCameras;
        this.isBasicPlan = isBasicPlan;
        this.isClipDownloadingAllowed = isClipDownloadingAllowed;
        this.isClipSharingAllowed = isClipSharingAllowed;
        this.isPersonDetectionAllowed = isPersonDetectionAllowed;
        this.isPetDetectionAllowed = isPetDetectionAllowed;
        this.isAnomalousAudioDetectionAllowed = isAnomalousAudioDetectionAllowed;
        this.isBabyCryingDetectionAllowed = isBabyCryingDetectionAllowed;
        this.isDogBarkingDetectionAllowed = isDogBarkingDetectionAllowed;
        this.isSmokeAlarmDetectionAllowed = isSmokeAlarmDetectionAllowed;
        this.isGlassBreakingDetectionAllowed = isGlassBreakingDetectionAllowed;
        this.isAreasToIgnoreAllowed = isAreasToIgnoreAllowed;
        this.isEligibleForFreeTrial = isEligibleForFreeTrial;
        this.planDetails = planDetails;
    }

    public SubscriptionDetails(SubscriptionPlan subscriptionPlan) {
        planId = subscriptionPlan.getPlanId();
        planName = subscriptionPlan.getPlanName();
        planShortName = subscriptionPlan.getPlanShortName();
        // A null camera limit falls back to the limit of SubscriptionManager.DEFAULT_PLAN; a
        // non-null one is unboxed as is. The getter is called twice, once for the check and once
        // for the value.
        maxNumberOfCameras = subscriptionPlan.getMaxNumberOfCameras() != null ?
                subscriptionPlan.getMaxNumberOfCameras() :
                SubscriptionManager.DEFAULT_PLAN.getMaxNumberOfCameras();
        // The plan counts as basic unless the paid flag is explicitly true: null gives true, FALSE
        // gives true, and only TRUE gives false. Null therefore means basic here, while for the
        // feature flags below null means not allowed.
        isBasicPlan = subscriptionPlan.getHasPaidSubscription() == null ||
                !subscriptionPlan.getHasPaidSubscription();
        // Each nullable Boolean feature flag maps null to false, so a missing value denies that
        // feature; a non-null value is unboxed unchanged.
        isClipDownloadingAllowed = subscriptionPlan.getDownloadingAllowed() != null ?
                subscriptionPlan.getDownloadingAllowed() : false;
        isClipSharingAllowed = subscriptionPlan.getSharingAllowed() != null ?
                subscriptionPlan.getSharingAllowed() : false;
        isPersonDetectionAllowed = subscriptionPlan.getHumanDetectionAllowed() != null ?
                subscriptionPlan.getHumanDetectionAllowed() : false;
        isPetDetectionAllowed = subscriptionPlan.getPetDetectionAllowed() != null ?
                subscriptionPlan.getPetDetectionAllowed() : false;
        // Set to true for every instance built from a SubscriptionPlan, whatever the plan
        // contains.
        isAnomalousAudioDetectionAllowed = true;
        // Baby crying, dog barking, smoke alarm and glass breaking detection all derive from the
        // one audio alert value, so the four always agree here; for example a null audio alert
        // value makes all four false, and TRUE makes all four true.
        isBabyCryingDetectionAllowed = subscriptionPlan.getAudioAlertAllowed() != null ?
                subscriptionPlan.getAudioAlertAllowed() : false;
        isDogBarkingDetectionAllowed = subscriptionPlan.getAudioAlertAllowed() != null ?
                subscriptionPlan.getAudioAlertAllowed() : false;
        isSmokeAlarmDetectionAllowed = subscriptionPlan.getAudioAlertAllowed() != null ?
                subscriptionPlan.getAudioAlertAllowed() : false;
        isGlassBreakingDetectionAllowed = subscriptionPlan.getAudioAlertAllowed() != null ?
                subscriptionPlan.getAudioAlertAllowed() : false;
        // Areas to ignore follow the plan's activity zone value, with null meaning not allowed.
        isAreasToIgnoreAllowed = subscriptionPlan.getActivityZoneEnabled() != null ?
                subscriptionPlan.getActivityZoneEnabled() : false;
        isEligibleForFreeTrial = subscriptionPlan.getEligibleForFreeTrial() != null ?
                subscriptionPlan.getEligibleForFreeTrial() : false;
        // Copying into a new ArrayList means later changes to the plan's list do not reach this
        // object; if the plan returns a null list, the ArrayList constructor throws
        // NullPointerException and construction fails.
        planDetails = new ArrayList<>(subscriptionPlan.getPlanDescription());
    }

    /**
     * True when the source plan's paid flag was null or false, or when the full constructor was
     * given true.
     */
    public boolean isBasicPlan() {
        return isBasicPlan;
    }

    public String getPlanShortName() {
        return planShortName;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanId() {
        return planId;
    }

    public boolean isClipSharingAllowed() {
        return isClipSharingAllowed;
    }

    public boolean isClipDownloadingAllowed() {
        return isClipDownloadingAllowed;
    }

    public int getMaxNumberOfCameras() {
        return maxNumberOfCameras;
    }

    public boolean isPersonDetectionAllowed() {
        return isPersonDetectionAllowed;
    }

    public boolean isPetDetectionAllowed() {
        return isPetDetectionAllowed;
    }

    /**
     * Always true for instances built from a SubscriptionPlan; only the full constructor can make
     * it false.
     */
    public boolean isAnomalousAudioDetectionAllowed() {
        return isAnomalousAudioDetectionAllowed;
    }

    public boolean isBabyCryingDetectionAllowed() {
        return isBabyCryingDetectionAllowed;
    }

    public boolean isDogBarkingDetectionAllowed() {
        return isDogBarkingDetectionAllowed;
    }

    public boolean isSmokeAlarmDetectionAllowed() {
        return isSmokeAlarmDetectionAllowed;
    }

    public boolean isGlassBreakingDetectionAllowed() {
        return isGlassBreakingDetectionAllowed;
    }

    public boolean isAreasToIgnoreAllowed() {
        return isAreasToIgnoreAllowed;
    }

    public boolean isEligibleForFreeTrial() {
        return isEligibleForFreeTrial;
    }

    /**
     * Returns the stored list itself rather than a copy, and changes made through it alter what
     * equals and hashCode see.
     */
    public List<String> getPlanDetails() {
        return planDetails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubscriptionDetails that = (SubscriptionDetails) o;
        // Primitive fields are compared with == before the strings and list, which go through
        // Objects.equals so that two nulls count as equal.
        return maxNumberOfCameras == that.maxNumberOfCameras &&
                isBasicPlan == that.isBasicPlan &&
                isClipDownloadingAllowed == that.isClipDownloadingAllowed &&
                isClipSharingAllowed == that.isClipSharingAllowed &&
                isPersonDetectionAllowed == that.isPersonDetectionAllowed &&
                isPetDetectionAllowed == that.isPetDetectionAllowed &&
                isAnomalousAudioDetectionAllowed == that.isAnomalousAudioDetectionAllowed &&
                isBabyCryingDetectionAllowed == that.isBabyCryingDetectionAllowed &&
                isDogBarkingDetectionAllowed == that.isDogBarkingDetectionAllowed &&
                isSmokeAlarmDetectionAllowed == that.isSmokeAlarmDetectionAllowed &&
                isGlassBreakingDetectionAllowed == that.isGlassBreakingDetectionAllowed &&
                isAreasToIgnoreAllowed == that.isAreasToIgnoreAllowed &&
                isEligibleForFreeTrial == that.isEligibleForFreeTrial &&
                Objects.equals(planId, that.planId) &&
                Objects.equals(planName, that.planName) &&
                Objects.equals(planShortName, that.planShortName) &&
                Objects.equals(planDetails, that.planDetails);
    }

    @Override
    public int hashCode() {
        // Hashes the same seventeen fields that equals compares, so equal instances give equal
        // hash codes.
        return Objects.hash(planId, planName, planShortName, maxNumberOfCameras, isBasicPlan,
                isClipDownloadingAllowed, isClipSharingAllowed, isPersonDetectionAllowed,
                isPetDetectionAllowed, isAnomalousAudioDetectionAllowed,
                isBabyCryingDetectionAllowed, isDogBarkingDetectionAllowed,
                isSmokeAlarmDetectionAllowed, isGlassBreakingDetectionAllowed,
                isAreasToIgnoreAllowed, isEligibleForFreeTrial, planDetails);
    }

    @Override
    public String toString() {
        // Renders every field; strings are wrapped in single quotes, so a null name prints as
        // 'null'.
        return "SubscriptionDetails{" +
                "planId='" + planId + '\'' +
                ", planName='" + planName + '\'' +
                ", planShortName='" + planShortName + '\'' +
                ", maxNumberOfCameras=" + maxNumberOfCameras +
                ", isBasicPlan=" + isBasicPlan +
                ", isClipDownloadingAllowed=" + isClipDownloadingAllowed +
                ", isClipSharingAllowed=" + isClipSharingAllowed +
                ", isPersonDetectionAllowed=" + isPersonDetectionAllowed +
                ", isPetDetectionAllowed=" + isPetDetectionAllowed +
                ", isAnomalousAudioDetectionAllowed=" + isAnomalousAudioDetectionAllowed +
                ", isBabyCryingDetectionAllowed=" + isBabyCryingDetectionAllowed +
                ", isDogBarkingDetectionAllowed=" + isDogBarkingDetectionAllowed +
                ", isSmokeAlarmDetectionAllowed=" + isSmokeAlarmDetectionAllowed +
                ", isGlassBreakingDetectionAllowed=" + isGlassBreakingDetectionAllowed +
                ", isAreasToIgnoreAllowed=" + isAreasToIgnoreAllowed +
                ", isEligibleForFreeTrial=" + isEligibleForFreeTrial +
                ", planDetails=" + planDetails +
                '}';
    }
}
