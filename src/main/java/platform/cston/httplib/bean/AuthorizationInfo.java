package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * description: 存储第三方的openId和车辆编号
 */

public class AuthorizationInfo implements Parcelable {
    public String openId;
    /**
     * Null is allowed: writeTypedList records a null list, and createTypedArrayList gives null
     * back on the reading side.
     */
    private ArrayList<Cars> CarsArrayList;

    public ArrayList<Cars> getCarsArrayList() {
        return CarsArrayList;
    }

    public void setCarsArrayList(ArrayList<Cars> carsArrayList) {
        CarsArrayList = carsArrayList;
    }

    public AuthorizationInfo() {
    }

    /**
     * 内部类 封装车辆编号
     */
    public static class Cars implements Parcelable {
        public String openCarId;

        public Cars() {
        }

        @Override
        public String toString() {
            return "Cars{" +
                    "openCarId='" + openCarId + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.openCarId);
        }

        protected Cars(Parcel in) {
            this.openCarId = in.readString();
        }

        public static final Creator<Cars> CREATOR = new Creator<Cars>() {
            @Override
            public Cars createFromParcel(Parcel source) {
                return new Cars(source);
            }

            @Override
            public Cars[] newArray(int size) {
                return new Cars[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.openId);
        // The order is openId first and then the typed Cars list; the constructor below reads them
        // back in that same order. Adding a field means writing it and reading it at the same
        // position in both places.
        dest.writeTypedList(this.CarsArrayList);
    }

    protected AuthorizationInfo(Parcel in) {
        this.openId = in.readString();
        this.CarsArrayList = in.createTypedArrayList(Cars.CREATOR);
    }

    public static final Creator<AuthorizationInfo> CREATOR = new Creator<AuthorizationInfo>() {
        @Override
        public AuthorizationInfo createFromParcel(Parcel source) {
            return new AuthorizationInfo(source);
        }

        @Override
        public AuthorizationInfo[] newArray(int size) {
            return new AuthorizationInfo[size];
        }
    };
}
