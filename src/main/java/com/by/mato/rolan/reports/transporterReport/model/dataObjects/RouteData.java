/*
 * Mutable holder for one route of a transporter report: where and when it started and stopped, its
 * odometer readings, an empty flag with a load type code, and its lists of loads and breaks. It
 * has no logic of its own; each field is read and written through a plain getter and setter pair,
 * and TransporterData keeps a list of these. Nothing is validated or copied, so the getters hand
 * back the same Date and ArrayList objects the setters received, and a caller that changes them
 * changes the route.
 */
package com.by.mato.rolan.reports.transporterReport.model.dataObjects;

import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractTimeIntervalDataObject;
import com.by.mato.rolan.listadapters.MaterialData;

import java.util.ArrayList;
import java.util.Date;

public final class RouteData {

    /**
     * Start side of the route: a time, a location id and name, an event time, and two odometer
     * readings, one plain and one entered by the user; the stop side below has the same shape.
     */
    private Date startTime;
    private int startLocationId;
    private String startLocationName;
    private Date startEventTime;
    /**
     * Odometer values are longs that default to 0, so an unset reading cannot be told apart from a
     * reading of zero.
     */
    private long odometerStartValue;
    private long odometerStartValueByUser;
    private Date stopTime;
    private int stopLocationId;
    private String stopLocationName;
    private Date stoptEventTime;
    private long odometerStopValue;
    private long odometerStopValueByUser;

    /**
     * The flag and the integer code are kept apart, and nothing here ties loadType to isEmpty, so
     * the caller must set both.
     */
    private boolean isEmpty;
    private int loadType;

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public int getStartLocationId() {
        return startLocationId;
    }

    public void setStartLocationId(int startLocationId) {
        this.startLocationId = startLocationId;
    }

    public String getStartLocationName() {
        return startLocationName;
    }

    public void setStartLocationName(String startLocationName) {
        this.startLocationName = startLocationName;
    }

    public Date getStartEventTime() {
        return startEventTime;
    }

    public void setStartEventTime(Date startEventTime) {
        this.startEventTime = startEventTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public long getOdometerStartValue() {
        return odometerStartValue;
    }

    public void setOdometerStartValue(long odometerStartValue) {
        this.odometerStartValue = odometerStartValue;
    }

    public long getOdometerStartValueByUser() {
        return odometerStartValueByUser;
    }

    public void setOdometerStartValueByUser(long odometerStartValueByUser) {
        this.odometerStartValueByUser = odometerStartValueByUser;
    }

    public int getStopLocationId() {
        return stopLocationId;
    }

    public void setStopLocationId(int stopLocationId) {
        this.stopLocationId = stopLocationId;
    }

    public String getStopLocationName() {
        return stopLocationName;
    }

    public void setStopLocationName(String stopLocationName) {
        this.stopLocationName = stopLocationName;
    }

    public Date getStoptEventTime() {
        return stoptEventTime;
    }

    public void setStoptEventTime(Date stoptEventTime) {
        this.stoptEventTime = stoptEventTime;
    }

    public Date getStopTime() {
        return stopTime;
    }

    public void setStopTime(Date stopTime) {
        this.stopTime = stopTime;
    }

    public long getOdometerStopValue() {
        return odometerStopValue;
    }

    public void setOdometerStopValue(long odometerStopValue) {
        this.odometerStopValue = odometerStopValue;
    }

    public long getOdometerStopValueByUser() {
        return odometerStopValueByUser;
    }

    public void setOdometerStopValueByUser(long odometerStopValueByUser) {
        this.odometerStopValueByUser = odometerStopValueByUser;
    }

    /**
     * Loads and breaks stay null until setLoads or setBreaks is called, so readers need a null
     * check.
     */
    private ArrayList<MaterialData> loads;
    private ArrayList<AbstractTimeIntervalDataObject> breaks;

    public ArrayList<MaterialData> getLoads() {
        return loads;
    }

    public void setLoads(ArrayList<MaterialData> loads) {
        this.loads = loads;
    }

    public ArrayList<AbstractTimeIntervalDataObject> getBreaks() {
        return breaks;
    }

    public void setBreaks(ArrayList<AbstractTimeIntervalDataObject> breaks) {
        this.breaks = breaks;
    }
}
