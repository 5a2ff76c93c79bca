/*
 * Holds one record of vehicle values next to code and result strings, and carries it across an
 * Android Parcel. The record has speed, hfuel, mile and rpm strings, ignition and flameout longs,
 * six int fields, a single point and a list of points. The outer class writes the info object
 * first, then Code, then Result. The info object writes its ints, strings, longs, the single point
 * and finally the point list, and each Parcel constructor reads in exactly that order.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 车辆动态结果
 *
 */
public class VehicleDynamicsResult implements Parcelable {

	private VehicleDynamicsInfo vehdynInfo;
	private String Code;
	private String Result;

	public VehicleDynamicsResult() {

	}
	
	protected VehicleDynamicsResult(Parcel p) {
		// Null is allowed here: writeParcelable stores a null marker, and readParcelable turns it
		// back into null.
		this.vehdynInfo = p.readParcelable(VehicleDynamicsInfo.class
				.getClassLoader());
		this.Code = p.readString();
		this.Result = p.readString();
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


	public VehicleDynamicsInfo getVehdynInfo() {
		return vehdynInfo;
	}

	public void setVehdynInfo(VehicleDynamicsInfo vehdynInfo) {
		this.vehdynInfo = vehdynInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.vehdynInfo, flags);
		dest.writeString(this.Code);
		dest.writeString(this.Result);
	}

	public static final Creator<VehicleDynamicsResult> CREATOR = new Creator<VehicleDynamicsResult>() {

		@Override
		public VehicleDynamicsResult createFromParcel(Parcel source) {
			return new VehicleDynamicsResult(source);
		}

		@Override
		public VehicleDynamicsResult[] newArray(int size) {
			return new VehicleDynamicsResult[size];
		}
	};

	public static class VehicleDynamicsInfo implements Parcelable {
		public String speed;
		public String hfuel;
		public String mile;
		public String rpm;
		public long flameout;
		public long ignition;

		public int duration;
		/**
		 * An object made with the no-arg constructor starts with gpsvalid and gprs at -1 and the
		 * other ints at 0. The Parcel constructor overwrites both with whatever was written.
		 */
		public int gpsvalid = -1;
		public int invalidduration;
		public int nogprsduration;
		public int gprs = -1;
		public int acc;

		private ArrayList<TrajectoryInfo> Trajectlist;

		private TrajectoryInfo info;

		public VehicleDynamicsInfo() {

		}

		/**
		 * Reads the ints in the order gprs, acc, invalidduration, nogprsduration, gpsvalid,
		 * duration, not their declaration order. Any new field must go in at the same position
		 * here and in writeToParcel.
		 */
		protected VehicleDynamicsInfo(Parcel p) {
			gprs = p.readInt();
			acc = p.readInt();
			invalidduration = p.readInt();
			nogprsduration = p.readInt();
			gpsvalid = p.readInt();
			duration = p.readInt();
			speed = p.readString();
			hfuel = p.readString();
			mile = p.readString();
			rpm = p.readString();
			flameout = p.readLong();
			ignition = p.readLong();
			// The single point is read before the list. Both reads use TrajectoryInfo's class
			// loader because writeParcelable and writeList store a class name with each object.
			info = p.readParcelable(TrajectoryInfo.class.getClassLoader());
			setTrajectlist(p.readArrayList(TrajectoryInfo.class
					.getClassLoader()));
		}

		@Override
		public int describeContents() {
			return 0;
		}

		// Must mirror the read order of the Parcel constructor
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(gprs);
			dest.writeInt(acc);
			dest.writeInt(invalidduration);
			dest.writeInt(nogprsduration);
			dest.writeInt(gpsvalid);
			dest.writeInt(duration);
			dest.writeString(this.speed);
			dest.writeString(this.hfuel);
			dest.writeString(this.mile);
			dest.writeString(this.rpm);
			dest.writeLong(this.flameout);
			dest.writeLong(this.ignition);
			dest.writeParcelable(info, flags);
			dest.writeList(getTrajectlist());
		}

		public static final Creator<VehicleDynamicsInfo> CREATOR = new Creator<VehicleDynamicsInfo>() {

			@Override
			public VehicleDynamicsInfo createFromParcel(Parcel source) {
				return new VehicleDynamicsInfo(source);
			}

			@Override
			public VehicleDynamicsInfo[] newArray(int size) {
				return new VehicleDynamicsInfo[size];
			}
		};

		public ArrayList<TrajectoryInfo> getTrajectlist() {
			return Trajectlist;
		}

		public void setTrajectlist(ArrayList<TrajectoryInfo> trajectlist) {
			this.Trajectlist = trajectlist;
		}

		/**
		 * getTraject and setTraject work on info, the single point, while the Trajectlist
		 * accessors work on the list. The two are stored and parcelled separately.
		 */
		public TrajectoryInfo getTraject() {
			return info;
		}

		public void setTraject(TrajectoryInfo info) {
			this.info = info;
		}

		/**
		 * Keeps lat, lng and head as strings, unlike the double-based TrajectoryInfo in
		 * TrajectoryResult.
		 */
		public static class TrajectoryInfo implements Parcelable {
			public String lat;
			public String lng;
			public String head;
			public long time;

			public TrajectoryInfo() {
			}

			protected TrajectoryInfo(Parcel p) {
				this.lat = p.readString();
				this.lng = p.readString();
				this.head = p.readString();
				this.time = p.readLong();
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.lat);
				dest.writeString(this.lng);
				dest.writeString(this.head);
				dest.writeLong(this.time);
			}

			public static final Parcelable.Creator<TrajectoryInfo> CREATOR = new Parcelable.Creator<TrajectoryInfo>() {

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
