/*
 * Holds a vehicle fault response (a code, a result and one DataEntity describing a single
 * diagnostic code) and parcels it for passing between Android components. CarFaultResult writes
 * its strings and then the nested DataEntity, which writes its own fields in a fixed order.
 * Android rebuilds both classes through their static CREATOR fields. The payload is one entry, not
 * a list, and stores a dtcPos string among its fields.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车辆故障检测结果
 */

public class CarFaultResult implements Parcelable {
    private String code;
    private String result;
    /**
     * May be null: writeParcelable records a null marker and readParcelable returns null for it.
     */
    private CarFaultResult.DataEntity data;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public CarFaultResult.DataEntity getData() {
        return this.data;
    }

    public void setData(CarFaultResult.DataEntity data) {
        this.data = data;
    }

    public CarFaultResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.result);
        dest.writeParcelable(this.data, flags);
    }

    protected CarFaultResult(Parcel in) {
        this.code = in.readString();
        this.result = in.readString();
        // The class loader resolves the class name written by writeParcelable back into the nested
        // DataEntity.
        this.data = in.readParcelable(CarFaultResult.DataEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<CarFaultResult> CREATOR = new Parcelable.Creator<CarFaultResult>() {
        @Override
        public CarFaultResult createFromParcel(Parcel source) {
            return new CarFaultResult(source);
        }

        @Override
        public CarFaultResult[] newArray(int size) {
            return new CarFaultResult[size];
        }
    };

    /**
     * Describes one fault: a grade and seven text fields, including the dtc code, its name and
     * dtcPos.
     */
    public static class DataEntity implements Parcelable {

        public int grade;

        public String consequences;

        public String causeAnalysis;

        public String knowledge;

        public String dtcPos;

        public String suggestion;

        public String dtcName;

        public String dtc;

        @Override
        public String toString() {
            // Builds a multi-line debug string with one field per line, grade printed last,
            // followed by a blank line.
            return "DataEntity" +
                    "\nconsequences = " + consequences +
                    "\ncauseAnalysis = " + causeAnalysis +
                    "\nknowledge = " + knowledge +
                    "\ndtcPos = " + dtcPos +
                    "\nsuggestion = " + suggestion +
                    "\ndtcName = " + dtcName +
                    "\ndtc = " + dtc +
                    "\ngrade = " + grade +
                    "\n\n";
        }

        public DataEntity() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the seven strings first and the grade int last. This layout differs from the
            // entries in CarConDectionResult, where grade is sixth, so parcels of the two types
            // cannot be read as each other.
            dest.writeString(this.consequences);
            dest.writeString(this.causeAnalysis);
            dest.writeString(this.knowledge);
            dest.writeString(this.dtcPos);
            dest.writeString(this.suggestion);
            dest.writeString(this.dtcName);
            dest.writeString(this.dtc);
            dest.writeInt(this.grade);
        }

        /**
         * Reads the strings and then grade in the same order as writeToParcel; any reordering
         * would shift every later value.
         */
        protected DataEntity(Parcel in) {
            this.consequences = in.readString();
            this.causeAnalysis = in.readString();
            this.knowledge = in.readString();
            this.dtcPos = in.readString();
            this.suggestion = in.readString();
            this.dtcName = in.readString();
            this.dtc = in.readString();
            this.grade = in.readInt();
        }

        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
