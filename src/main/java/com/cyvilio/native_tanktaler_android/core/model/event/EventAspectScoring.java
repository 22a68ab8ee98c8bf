/*
 * Exposes the driving and distance scores and the status points of an Event as ints. Each score
 * getter falls back to the event's earned points when its score block is missing or its value is
 * out of range. The int casts cut off fractions, so a value of 12.9 becomes 12.
 */
package com.cyvilio.native_tanktaler_android.core.model.event;

public class EventAspectScoring {

    private final Event event;
    public final EventExtraInformation information;


    /**
     * Scoring aspect of the Event.
     *
     * @param event Parent {@link Event} instance.
     */
    public EventAspectScoring(final Event event) {
        this.event   = event;
        this.information = event.information != null ? event.information : new EventExtraInformation();
    }


    public int getDistanceScorePointsEarned() {
        // The real distance score is used when it is 0 or more; a missing block or a negative
        // value falls back to the earned points.
        return (int) (this.information.distanceScore == null || this.information.distanceScore.real < 0 ? this.getPointsEarned() : this.information.distanceScore.real);
    }

    public int getIdealDrivingScorePointsEarned() {
        // A value above -1 is used as it is; a missing driving score or any value not above -1
        // falls back to the earned points.
        return (int) (this.information.drivingScore == null || !(this.information.drivingScore.ideal > -1) ? this.getPointsEarned() : this.information.drivingScore.ideal);
    }

    public int getRealDrivingScorePointsEarned() {
        return (int) (this.information.drivingScore == null || !(this.information.drivingScore.real > -1) ? this.getPointsEarned() : this.information.drivingScore.real);
    }

    /**
     * A missing driving score is reported as corrupted as well.
     */
    public boolean drivingScoreIsCorrupted() { return this.information.drivingScore == null || this.information.drivingScore.corruptTrip; }

    public boolean hasDrivingScore() { return this.information.drivingScore != null; }

    public boolean hasDistanceScore() { return this.information.distanceScore != null; }

    public EventExtraInformation.ScoreDimension getHardAccelerationScoring() { return this.information.drivingScore == null ? null : this.information.drivingScore.acceleration; }

    public EventExtraInformation.ScoreDimension getHardBrakingScoring() { return this.information.drivingScore == null ? null : this.information.drivingScore.braking; }

    public int getPointsEarned() { return (int) this.event.statusPointsEarned; }

    public int getPointsRedeemed() { return (int) this.event.statusPointsRedeemed; }

    /**
     * Reports -1 when the event's balance was not present in the JSON.
     */
    public int getStatusPointBalance() { return (int) this.event.currentStatusPointsBalance; }

}
