/*
 * Carries a list of trip records together with code and result strings, and moves them through an
 * Android Parcel. Each trip holds numeric figures and its own list of track points. The top level
 * writes the list first, then Code, then Result. Each trip writes its primitives before its child
 * list, and every Parcel constructor reads in that same order. Creators for the outer two levels
 * are package-private classes at the bottom of the file, while the innermost point class uses an
 * anonymous one.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹集合结果
 *
 */
public class TrajectoryResult implements Parcelable {
	private ArrayList<TrajectoryListInfo> list;
	private String Code;
	private String Result;

	public TrajectoryResult() {
	}

	protected TrajectoryResult(Parcel p) {
		// writeList stored each TrajectoryListInfo with its class name, so readArrayList needs
		// that element class loader. A null list written by writeList comes back as null.
		list = p.readArrayList(TrajectoryListInfo.class.getClassLoader());
		Code = p.readString();
		Result = p.readString();
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object.
	 */
	public List<TrajectoryListInfo> getAllTrajectorys() {
		return list;
	}

	public void setAllTrajectorys(ArrayList<TrajectoryListInfo> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(list);
		dest.writeString(Code);
		dest.writeString(Result);
	}

	/**
	 * Refers to the TrajectoryCreator class below rather than an anonymous class; the platform
	 * finds it through the field name CREATOR.
	 */
	public static final Creator<TrajectoryResult> CREATOR = new TrajectoryCreator();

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

	public static class TrajectoryListInfo implements Parcelable {
		public String traceId;
		public String openCarId;
		public long startTime;
		public long stopTime;
		public double mileage;
		public double speedAverage;
		public double fuel;
		public double duration;
		public double hfuel;
		private ArrayList<TrajectoryInfo> Trajectlist;

		public TrajectoryListInfo() {

		}

		protected TrajectoryListInfo(Parcel p) {
			this.traceId = p.readString();
			this.openCarId = p.readString();
			this.startTime = p.readLong();
			this.stopTime = p.readLong();
			this.mileage = p.readDouble();
			this.speedAverage = p.readDouble();
			this.fuel = p.readDouble();
			this.duration = p.readDouble();
			this.hfuel = p.readDouble();
			// Goes through the setter so the restored list lands in Trajectlist, the same field
			// that writeToParcel reads through getTrajectlist.
			setTrajectlist(p.readArrayList(TrajectoryInfo.class
					.getClassLoader()));
		}

		@Override
		public int describeContents() {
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
			// Written last, after the fixed-size numbers, to match the list read at the end of the
			// Parcel constructor.
			dest.writeList(getTrajectlist());
		}

		public static final Creator<TrajectoryListInfo> CREATOR = new TrajectoryListInfoCreator();

		public ArrayList<TrajectoryInfo> getTrajectlist() {
			return Trajectlist;
		}

		public void setTrajectlist(ArrayList<TrajectoryInfo> trajectlist) {
			this.Trajectlist = trajectlist;
		}

		/**
		 * Stores latitude, longitude and heading as doubles. A separate class with the same simple
		 * name in VehicleDynamicsResult keeps them as strings, so the two are not interchangeable.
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

}

class TrajectoryCreator implements Parcelable.Creator<TrajectoryResult> {
	@Override
	public TrajectoryResult[] newArray(int size) {
		return new TrajectoryResult[size];
	}

	@Override
	public TrajectoryResult createFromParcel(Parcel source) {
		return new TrajectoryResult(source);
	}
}

class TrajectoryListInfoCreator implements
		Parcelable.Creator<TrajectoryResult.TrajectoryListInfo> {
	@Override
	public TrajectoryResult.TrajectoryListInfo[] newArray(int size) {
		return new TrajectoryResult.TrajectoryListInfo[size];
	}

	@Override
	public TrajectoryResult.TrajectoryListInfo createFromParcel(Parcel source) {
		return new TrajectoryResult.TrajectoryListInfo(source);
	}
}
