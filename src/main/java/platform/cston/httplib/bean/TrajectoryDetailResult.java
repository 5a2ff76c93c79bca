/*
 * Holds one trip's summary figures and its list of track points, and moves them across an Android
 * Parcel. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them: two strings, two longs, five doubles, the point list, then Code and Result. CREATOR
 * rebuilds an instance by calling that constructor. The nested TrajectoryInfo works the same way
 * for each point, and writeList and readArrayList pass every point through its own Parcelable
 * methods.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 轨迹详情结果
 *
 */
public class TrajectoryDetailResult implements Parcelable {

	public String traceId;
	public String openCarId;
	public long startTime;
	public long stopTime;
	public double mileage;
	public double speedAverage;
	public double fuel;
	public double duration;
	public double hfuel;
	/**
	 * The getter and setter share this reference without copying, so changes made through the
	 * returned list change this result.
	 */
	private ArrayList<TrajectoryInfo> Trajectlist;
	private String Code;
	private String Result;

	/**
	 * Leaves the strings and the list null and the numbers zero until they are set.
	 */
	public TrajectoryDetailResult() {
	}
	
	/**
	 * Each read must match the write at the same position; a field added to only one side shifts
	 * every later value.
	 */
	protected TrajectoryDetailResult(Parcel p) {
		this.traceId = p.readString();
		this.openCarId = p.readString();
		this.startTime = p.readLong();
		this.stopTime = p.readLong();
		this.mileage = p.readDouble();
		this.speedAverage = p.readDouble();
		this.fuel = p.readDouble();
		this.duration = p.readDouble();
		this.hfuel = p.readDouble();
		// writeList stores each element with its class name, so readArrayList needs the
		// TrajectoryInfo loader. A list written as null reads back as null.
		setTrajectlist(p.readArrayList(TrajectoryInfo.class.getClassLoader()));
		this.Code = p.readString();
		this.Result = p.readString();
	}

	@Override
	public int describeContents() {
		// Zero means the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.traceId);
		dest.writeString(this.openCarId);
		dest.writeLong(this.startTime);
		dest.writeLong(this.stopTime);
		dest.writeDouble(this.mileage);
		dest.writeDouble(this.speedAverage);
		dest.writeDouble(this.fuel);
		dest.writeDouble(this.duration);
		dest.writeDouble(this.hfuel);
		// The list comes after the nine scalar fields, then Code and Result, matching the Parcel
		// constructor.
		dest.writeList(getTrajectlist());
		dest.writeString(this.Code);
		dest.writeString(this.Result);
	}

	public static final Creator<TrajectoryDetailResult> CREATOR = new Creator<TrajectoryDetailResult>() {

		@Override
		public TrajectoryDetailResult[] newArray(int size) {
			// Returns a null-filled array of the given size for Parcel to fill.
			return new TrajectoryDetailResult[size];
		}

		@Override
		public TrajectoryDetailResult createFromParcel(Parcel source) {
			return new TrajectoryDetailResult(source);
		}
	};
	
	public ArrayList<TrajectoryInfo> getTrajectlist() {
		return Trajectlist;
	}

	public void setTrajectlist(ArrayList<TrajectoryInfo> trajectlist) {
		this.Trajectlist = trajectlist;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	/**
	 * One track point. The parcel order is latitude, longitude, heading, time, in both the
	 * constructor and writeToParcel.
	 */
	public static class TrajectoryInfo implements Parcelable {
		public double latitude;
		public double longitude;
		public double heading;
		public long time;

		public TrajectoryInfo() {
		}
		
		protected TrajectoryInfo(Parcel p) {
			this.latitude = p.readDouble();
			this.longitude = p.readDouble();
			this.heading = p.readDouble();
			this.time = p.readLong();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeDouble(this.latitude);
			dest.writeDouble(this.longitude);
			dest.writeDouble(this.heading);
			dest.writeLong(this.time);
		}

		/**
		 * readArrayList in the outer class finds this CREATOR through the loader it is given and
		 * uses it to rebuild each point.
		 */
		public static final Creator<TrajectoryInfo> CREATOR = new Creator<TrajectoryInfo>() {

			@Override
			public TrajectoryInfo[] newArray(int size) {
				return new TrajectoryInfo[size];
			}

			@Override
			public TrajectoryInfo createFromParcel(Parcel source) {
				return new TrajectoryInfo(source);
			}
		};
	}
}
