/*
 * Carries four int values, one per part of the day, which the constructor sets together and the
 * setters change one at a time.
 */
package com.elbedex.wizapp.models.preferences;

public class AvailabilitySlots implements Cloneable {

    int morning, afternoon, evening, night;

    public AvailabilitySlots(int morning, int afternoon, int evening, int night)
    {
        this.morning = morning;
        this.afternoon = afternoon;
        this.evening = evening;
        this.night = night;
    }

    public int getAfternoon() {
        return afternoon;
    }

    public int getEvening() {
        return evening;
    }

    public int getMorning() {
        return morning;
    }

    public int getNight() {
        return night;
    }

    public void setAfternoon(int afternoon) {
        this.afternoon = afternoon;
    }

    public void setEvening(int evening) {
        this.evening = evening;
    }

    public void setMorning(int morning) {
        this.morning = morning;
    }

    public void setNight(int night) {
        this.night = night;
    }

    /**
     * super.clone() copies the four ints, so the clone is fully independent of the original;
     * callers must cast the returned Object and handle the checked exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
