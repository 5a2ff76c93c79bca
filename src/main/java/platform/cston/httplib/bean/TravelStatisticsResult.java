/*
 * Wraps a response code and result string with one record of four string fields (duration,
 * mileage, fuel, averageSpeed), and passes it through an Android Parcel. writeToParcel writes
 * code, result, then data, and DataEntity writes its four strings in declaration order. The
 * matching Parcel constructors read in that same order, so both sides must change together.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行驶统计结果
 *
 */
public class TravelStatisticsResult implements Parcelable {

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.result);
		// A null data object is allowed: the Parcel records a null marker, and the constructor's
		// readParcelable returns null.
		dest.writeParcelable(this.data, flags);
	}

	public TravelStatisticsResult() {
	}

	protected TravelStatisticsResult(Parcel in) {
		this.code = in.readString();
		this.result = in.readString();
		this.data = in.readParcelable(DataEntity.class.getClassLoader());
	}

	public static final Parcelable.Creator<TravelStatisticsResult> CREATOR = new Parcelable.Creator<TravelStatisticsResult>() {
		@Override
		public TravelStatisticsResult createFromParcel(Parcel source) {
			return new TravelStatisticsResult(source);
		}

		@Override
		public TravelStatisticsResult[] newArray(int size) {
			return new TravelStatisticsResult[size];
		}
	};

	public static class DataEntity implements Parcelable {

		public String duration;
		public String mileage;
		public String fuel;
		public String averageSpeed;

		@Override
		public String toString() {
			// Prints values exactly as stored, with no formatting, so a mileage of "12.5" appears
			// as "mileage = 12.5" and a null prints as "null".
			return "duration = " + duration +
					"\nmileage = " + mileage +
					"\nfuel = " + fuel +
					"\naverageSpeed = " + averageSpeed +
					"\n\n";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.duration);
			dest.writeString(this.mileage);
			dest.writeString(this.fuel);
			dest.writeString(this.averageSpeed);
		}

		public DataEntity() {
		}

		protected DataEntity(Parcel in) {
			this.duration = in.readString();
			this.mileage = in.readString();
			this.fuel = in.readString();
			this.averageSpeed = in.readString();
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
