/*
 * Holds a response code string, a result string and one nested record of user profile strings, and
 * moves the whole object through an Android Parcel. writeToParcel writes code, then result, then
 * the nested DataEntity through writeParcelable. The Parcel constructor reads them back in that
 * same order, so the two must change together. DataEntity does the same for its eleven strings.
 * Each class exposes a CREATOR field that the platform looks up by name to rebuild instances from
 * a Parcel.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取连接用户信息结果
 *
 */
public class OpenUserResult implements Parcelable {

	private String code;
	private String result;
	/**
	 * May be null: writeParcelable records a null marker, and readParcelable on the other side
	 * returns null.
	 */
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
		dest.writeParcelable(this.data, flags);
	}

	public OpenUserResult() {
	}

	protected OpenUserResult(Parcel in) {
		this.code = in.readString();
		this.result = in.readString();
		// writeParcelable stores the class name ahead of the fields, and DataEntity's class loader
		// lets readParcelable resolve that name.
		this.data = in.readParcelable(DataEntity.class.getClassLoader());
	}

	public static final Parcelable.Creator<OpenUserResult> CREATOR = new Parcelable.Creator<OpenUserResult>() {
		@Override
		public OpenUserResult createFromParcel(Parcel source) {
			return new OpenUserResult(source);
		}

		@Override
		public OpenUserResult[] newArray(int size) {
			return new OpenUserResult[size];
		}
	};

	public static class DataEntity implements Parcelable {

		public String birthday;
		public String sex;
		public String licenseSn;
		public String updateTime;
		public String location;
		public String nickName;
		public String licenseTime;
		public String photo;
		public String registTime;
		public String licenseType;
		public String openId;

		@Override
		public String toString() {
			// Builds one "name = value" line per field in declaration order, and the text ends
			// with a blank line. An unset field prints as "null", so an unset nickName gives
			// "nickName = null".
			return "birthday = " + birthday +
					"\nsex = " + sex +
					"\nlicenseSn = " + licenseSn +
					"\nupdateTime = " + updateTime +
					"\nlocation = " + location +
					"\nnickName = " + nickName +
					"\nlicenseTime = " + licenseTime +
					"\nphoto = " + photo +
					"\nregistTime = " + registTime +
					"\nlicenseType = " + licenseType +
					"\nopenId = " + openId +
					"\n\n";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The eleven strings are written in declaration order, and the Parcel constructor
			// below reads them in exactly this order. Adding or reordering a field means editing
			// both places.
			dest.writeString(this.birthday);
			dest.writeString(this.sex);
			dest.writeString(this.licenseSn);
			dest.writeString(this.updateTime);
			dest.writeString(this.location);
			dest.writeString(this.nickName);
			dest.writeString(this.licenseTime);
			dest.writeString(this.photo);
			dest.writeString(this.registTime);
			dest.writeString(this.licenseType);
			dest.writeString(this.openId);
		}

		public DataEntity() {
		}

		protected DataEntity(Parcel in) {
			this.birthday = in.readString();
			this.sex = in.readString();
			this.licenseSn = in.readString();
			this.updateTime = in.readString();
			this.location = in.readString();
			this.nickName = in.readString();
			this.licenseTime = in.readString();
			this.photo = in.readString();
			this.registTime = in.readString();
			this.licenseType = in.readString();
			this.openId = in.readString();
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
