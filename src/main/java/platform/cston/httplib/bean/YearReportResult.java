/*
 * Holds a response code and result string with a list of yearly records of string fields, and
 * moves it through an Android Parcel. Unlike the other results here, the list is written with
 * writeTypedList and rebuilt with createTypedArrayList using DataEntity.CREATOR. Its elements
 * therefore carry no class names and are always read back as DataEntity.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 年度报告结果
 *
 */
public class YearReportResult implements Parcelable {

	private String code;
	private String result;
	/**
	 * A null list survives the round trip as null, and an empty list comes back as an empty
	 * ArrayList.
	 */
	private List<DataEntity> data;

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

	public List<DataEntity> getData() {
		return data;
	}

	public void setData(List<DataEntity> data) {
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
		// writeTypedList writes the element count and then each element's fields. With two
		// entries, createTypedArrayList in the constructor reads the count 2 and calls
		// DataEntity's Parcel constructor twice.
		dest.writeTypedList(this.data);
	}

	public YearReportResult() {
	}

	protected YearReportResult(Parcel in) {
		this.code = in.readString();
		this.result = in.readString();
		this.data = in.createTypedArrayList(DataEntity.CREATOR);
	}

	public static final Parcelable.Creator<YearReportResult> CREATOR = new Parcelable.Creator<YearReportResult>() {
		@Override
		public YearReportResult createFromParcel(Parcel source) {
			return new YearReportResult(source);
		}

		@Override
		public YearReportResult[] newArray(int size) {
			return new YearReportResult[size];
		}
	};

	public static class DataEntity implements Parcelable {
		/**
		 * maxMonth : string
		 * duration : string
		 * fuels : string
		 * year : string
		 * driveNum : string
		 * miles : string
		 * cost : string
		 */

		public String maxMonth;
		public String duration;
		public String fuels;
		public String year;
		public String driveNum;
		public String miles;
		public String cost;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes seven strings in declaration order, and the Parcel constructor below reads
			// them back in the same order.
			dest.writeString(this.maxMonth);
			dest.writeString(this.duration);
			dest.writeString(this.fuels);
			dest.writeString(this.year);
			dest.writeString(this.driveNum);
			dest.writeString(this.miles);
			dest.writeString(this.cost);
		}

		public DataEntity() {
		}

		protected DataEntity(Parcel in) {
			this.maxMonth = in.readString();
			this.duration = in.readString();
			this.fuels = in.readString();
			this.year = in.readString();
			this.driveNum = in.readString();
			this.miles = in.readString();
			this.cost = in.readString();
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
