/*
 * Parcelable result of a bind-status query: a code and a result string, plus one DataEntity
 * holding the plate, openCarId, openId, operation time and bindState. Each level writes and reads
 * its fields in a fixed order. The nested entity is stored with writeParcelable, so its class is
 * recorded along with its contents.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description: 用户的绑定状态
 */

public class BindStatuResult implements Parcelable {

    private String code;
    private String result;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Parcelable {

        public String optTime;
        public String plate;
        public String openCarId;
        public String openId;
        public int bindState;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Read order in DataEntity(Parcel) must match this exactly: optTime, plate, openCarId,
            // openId, then bindState as an int. Inserting a field in only one of the two places
            // shifts every later value.
            dest.writeString(this.optTime);
            dest.writeString(this.plate);
            dest.writeString(this.openCarId);
            dest.writeString(this.openId);
            dest.writeInt(this.bindState);
        }

        public DataEntity() {
        }

        protected DataEntity(Parcel in) {
            this.optTime = in.readString();
            this.plate = in.readString();
            this.openCarId = in.readString();
            this.openId = in.readString();
            this.bindState = in.readInt();
        }

        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.result);
        // writeParcelable stores the class name before the contents, and it also accepts a null
        // data value. For that reason the constructor reads it with DataEntity's class loader, so
        // the name can be resolved back to this nested class.
        dest.writeParcelable(this.data, flags);
    }

    public BindStatuResult() {
    }

    protected BindStatuResult(Parcel in) {
        this.code = in.readString();
        this.result = in.readString();
        this.data = in.readParcelable(DataEntity.class.getClassLoader());
    }

    public static final Creator<BindStatuResult> CREATOR = new Creator<BindStatuResult>() {
        @Override
        public BindStatuResult createFromParcel(Parcel source) {
            return new BindStatuResult(source);
        }

        @Override
        public BindStatuResult[] newArray(int size) {
            return new BindStatuResult[size];
        }
    };
}
