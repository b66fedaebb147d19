/*
 * Report data for a transporter: totals for routes and distance, an order number, optional
 * customer and operator signature ids, the truck and the route list, on top of the fields of
 * AbstractReportDataObject. writeToParcel first lets the superclass write its part and then
 * appends this class's fields in a fixed order. The Parcel constructor reads them back in that
 * same order after super(in). Any added field must therefore go into both methods at the same
 * position.
 */
package com.by.mato.rolan.reports.transporterReport.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.reports.model.dataObjects.AbstractReportDataObject;
import com.by.mato.rolan.vehicles.model.dataObjects.VehicleData;

import java.util.ArrayList;

public final class TransporterData extends AbstractReportDataObject {

    private int sumRoutes;
    private int sumRouteDistance;
    private String tarvelOrderNumber;
    /**
     * Boxed so that null means no signature; the parcel code stores each of these behind a
     * presence byte.
     */
    private Integer customerSignatureId;
    private Integer operatorSignatureId;

    public static final String TRANSPORTER_DATA = "com.by.mato.rolan.reports.transporterReport.model.dataObjects.TRANSPORTER_DATA";

    private VehicleData truck;

    private ArrayList<RouteData> routes;

    /**
     * The totals are stored as int but passed as Integer, so a null given to the setters fails
     * when it is unboxed.
     */
    public Integer getSumRoutes() {
        return sumRoutes;
    }

    public Integer getSumRouteDistance() {
        return sumRouteDistance;
    }

    public String getTarvelOrderNumber() {
        return tarvelOrderNumber;
    }

    @Override
    public Integer getCustomerSignatureId() {
        return customerSignatureId;
    }

    public Integer getOperatorSignatureId() {
        return operatorSignatureId;
    }

    public VehicleData getTruck() {
        return truck;
    }

    public ArrayList<RouteData> getRoutes() {
        return routes;
    }

    public void setSumRoutes(Integer sumRoutes) {
        this.sumRoutes = sumRoutes;
    }

    public void setSumRouteDistance(Integer sumRouteDistance) {
        this.sumRouteDistance = sumRouteDistance;
    }

    public void setTarvelOrderNumber(String tarvelOrderNumber) {
        this.tarvelOrderNumber = tarvelOrderNumber;
    }

    public void setCustomerSignatureId(Integer customerSignatureId) {
        this.customerSignatureId = customerSignatureId;
    }

    public void setOperatorSignatureId(Integer operatorSignatureId) {
        this.operatorSignatureId = operatorSignatureId;
    }

    public void setTruck(VehicleData truck) {
        this.truck = truck;
    }

    public void setRoutes(ArrayList<RouteData> routes) {
        this.routes = routes;
    }

    /**
     * Public no-arg constructor for building a report field by field through the setters.
     */
    public TransporterData(){}

    protected TransporterData(Parcel in) {
        super(in);

        sumRoutes = in.readInt();
        sumRouteDistance = in.readInt();
        tarvelOrderNumber = in.readString();
        // A 0 byte marks a null id; any other byte is followed by the int value, matching the 0 or
        // 1 written in writeToParcel.
        if (in.readByte() == 0) {
            customerSignatureId = null;
        } else {
            customerSignatureId = in.readInt();
        }
        if (in.readByte() == 0) {
            operatorSignatureId = null;
        } else {
            operatorSignatureId = in.readInt();
        }
        // The truck is read with the VehicleData class loader so that its own CREATOR can be
        // found.
        truck = in.readParcelable(VehicleData.class.getClassLoader());
    }

    public static final Creator<TransporterData> CREATOR = new Creator<TransporterData>() {
        @Override
        public TransporterData createFromParcel(Parcel in) {
            return new TransporterData(in);
        }

        @Override
        public TransporterData[] newArray(int size) {
            return new TransporterData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(getSumRoutes());
        dest.writeInt(getSumRouteDistance());
        dest.writeString(getTarvelOrderNumber());
        if (getCustomerSignatureId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getCustomerSignatureId());
        }
        if (getOperatorSignatureId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getOperatorSignatureId());
        }
        dest.writeParcelable(getTruck(), flags);
    }
}
