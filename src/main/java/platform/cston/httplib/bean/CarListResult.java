/*
 * Holds a car list response, made of a list of CarInfo entries plus Code and Result strings, and
 * carries it across Android Parcels. writeToParcel writes the list, then Code, then Result, and
 * the protected Parcel constructor, reached through CREATOR, reads them back in that same order.
 * The list goes through writeList and readArrayList, so each CarInfo is tagged with its class
 * name, while CarInfo itself writes its 26 strings one after another with no tags. The setter and
 * getter share the stored list instance with callers instead of copying it.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表
 */
public class CarListResult implements Parcelable {

    /**
     * Typed as ArrayList so the result of readArrayList can be assigned directly. getAllCars hands
     * out this same instance.
     */
    private ArrayList<CarInfo> list;

    /**
     * Code and Result may be null, since writeString and readString carry a null through a Parcel
     * unchanged.
     */
    private String Code;

    private String Result;


    public CarListResult() {
    }

    /**
     * Returns the stored list itself, so callers' changes are visible here. It is null until set
     * or when a null list was parcelled.
     */
    public List<CarInfo> getAllCars() {
        return list;
    }

    /**
     * Stores the caller's list as is, so later changes the caller makes show through getAllCars
     * and go into the next writeToParcel.
     */
    public void setAllCars(ArrayList<CarInfo> list) {
        this.list = list;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        this.Result = result;
    }

    /**
     * One bound car. Every field is a String, including mileage and due-time values, so nothing is
     * parsed or validated here.
     */
    public static class CarInfo implements Parcelable {
        public String openCarId;

        public String plate;

        public String nickname;

        public String model;

        public String modelPath;

        public String register;

        public String insurance;

        public String insure;

        public String gasno;

        public String bind;

        public String province;

        public String city;

        public String tplate;

        public String vin;

        public String ein;

        public String rin;

        public String maintenanceDueMileage;

        public String annualDueTimeLong;

        public String insuranceDueTime;

        public String brandId;

        public String brandName;

        public String brandPath;

        public String typeId;

        public String typeName;

        public String typePath;

        public String modelId;

        @Override
        public String toString() {
            // Builds one "name = value" line per field, and a null field prints as "null". The
            // text ends with a blank line, so several cars printed one after another stay in
            // separate blocks.
            return "openCarId = " + openCarId +
                    "\nplate = " + plate +
                    "\nnickname = " + nickname +
                    "\nmodel = " + model +
                    "\nmodelPath = " + modelPath +
                    "\nregister = " + register +
                    "\ninsurance = " + insurance +
                    "\ninsure = " + insure +
                    "\ngasno = " + gasno +
                    "\nbind = " + bind +
                    "\nprovince = " + province +
                    "\ncity = " + city +
                    "\ntplate = " + tplate +
                    "\nvin = " + vin +
                    "\nein = " + ein +
                    "\nrin = " + rin +
                    "\nmaintenanceDueMileage = " + maintenanceDueMileage +
                    "\nannualDueTimeLong = " + annualDueTimeLong +
                    "\ninsuranceDueTime = " + insuranceDueTime +
                    "\nbrandId = " + brandId +
                    "\nbrandName = " + brandName +
                    "\nbrandPath = " + brandPath +
                    "\ntypeId = " + typeId +
                    "\ntypeName = " + typeName +
                    "\ntypePath = " + typePath +
                    "\nmodelId = " + modelId +
                    "\n\n";
        }

        public CarInfo() {
        }

        /**
         * Zero tells the Parcel machinery that no file descriptors are flattened, which holds here
         * because every field is a String.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 26 strings in a fixed order. The constructor reads them back one by one in the
         * same order, so adding or moving a field means changing both places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.openCarId);
            dest.writeString(this.plate);
            dest.writeString(this.nickname);
            dest.writeString(this.model);
            dest.writeString(this.modelPath);
            dest.writeString(this.register);
            dest.writeString(this.insurance);
            dest.writeString(this.insure);
            dest.writeString(this.gasno);
            dest.writeString(this.bind);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.tplate);
            dest.writeString(this.vin);
            dest.writeString(this.ein);
            dest.writeString(this.rin);
            dest.writeString(this.maintenanceDueMileage);
            dest.writeString(this.annualDueTimeLong);
            dest.writeString(this.insuranceDueTime);
            dest.writeString(this.brandId);
            dest.writeString(this.brandName);
            dest.writeString(this.brandPath);
            dest.writeString(this.typeId);
            dest.writeString(this.typeName);
            dest.writeString(this.typePath);
            dest.writeString(this.modelId);
        }

        /**
         * Reads the 26 strings in the exact order writeToParcel wrote them, and a field written as
         * null comes back null. Reading one string too many or too few would shift every later
         * field and also whatever the enclosing Parcel holds next.
         */
        protected CarInfo(Parcel in) {
            this.openCarId = in.readString();
            this.plate = in.readString();
            this.nickname = in.readString();
            this.model = in.readString();
            this.modelPath = in.readString();
            this.register = in.readString();
            this.insurance = in.readString();
            this.insure = in.readString();
            this.gasno = in.readString();
            this.bind = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.tplate = in.readString();
            this.vin = in.readString();
            this.ein = in.readString();
            this.rin = in.readString();
            this.maintenanceDueMileage = in.readString();
            this.annualDueTimeLong = in.readString();
            this.insuranceDueTime = in.readString();
            this.brandId = in.readString();
            this.brandName = in.readString();
            this.brandPath = in.readString();
            this.typeId = in.readString();
            this.typeName = in.readString();
            this.typePath = in.readString();
            this.modelId = in.readString();
        }

        /**
         * When readArrayList in the outer class meets a CarInfo entry, the Parcel machinery finds
         * this public static CREATOR field by reflection, so the field's name and modifiers must
         * stay as they are. newArray only allocates an array of the given size, filled with nulls.
         */
        public static final Parcelable.Creator<CarInfo> CREATOR = new Parcelable.Creator<CarInfo>() {
            @Override
            public CarInfo createFromParcel(Parcel source) {
                return new CarInfo(source);
            }

            @Override
            public CarInfo[] newArray(int size) {
                return new CarInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element through writeValue, tagging it as a Parcelable with its
        // class name, unlike writeTypedList. A null list is written as -1.
        dest.writeList(this.list);
        // Code and Result follow the list, so the constructor must read the list first. Swapping
        // the order on one side only would make every read after it land on the wrong value.
        dest.writeString(this.Code);
        dest.writeString(this.Result);
    }

    protected CarListResult(Parcel in) {
        // readArrayList needs CarInfo's class loader to resolve the class names stored by
        // writeList. It returns null when a null list was written.
        this.list = in.readArrayList(CarInfo.class.getClassLoader());
        this.Code = in.readString();
        this.Result = in.readString();
    }

    /**
     * The outer CREATOR: createFromParcel hands the Parcel to the protected constructor, which
     * consumes the list, Code and Result in that order.
     */
    public static final Parcelable.Creator<CarListResult> CREATOR = new Parcelable.Creator<CarListResult>() {
        @Override
        public CarListResult createFromParcel(Parcel source) {
            return new CarListResult(source);
        }

        @Override
        public CarListResult[] newArray(int size) {
            return new CarListResult[size];
        }
    };
}
