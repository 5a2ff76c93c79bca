/*
 * Parcelable result of a brand query: code, result, an amount, and a list of DataEntity groups.
 * Each group has a nameIndex and its own list of CarBrandsEntity items (picture path, name, id).
 * The three levels nest, and each level reads back fields in its write order. The outer list uses
 * the generic writeList/readList pair, while the inner list uses the typed
 * writeTypedList/createTypedArrayList pair. The toString overrides build a multi-line text dump of
 * a group and its brands.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 置换品牌数据结果集
 */

public class CarBrandResult implements Parcelable {


    private String code;
    private String result;
    /**
     * Parcelled as an int between result and data; both writeToParcel and the Parcel constructor
     * keep it in that slot.
     */
    public int amount;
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

    public static class DataEntity implements Parcelable {

        public String nameIndex;
        private List<CarBrandsEntity> carBrands;

        public List<CarBrandsEntity> getCarBrands() {
            return carBrands;
        }

        public void setCarBrands(List<CarBrandsEntity> carBrands) {
            this.carBrands = carBrands;
        }

        @Override
        public String toString() {
            // Concatenates every brand's own toString inside braces; a null or empty carBrands
            // gives an empty block. Example: nameIndex "A" with no brands yields "nameIndex = A",
            // then "carBrands = ", then an opening brace, a blank line and a closing brace.
            StringBuilder sb = new StringBuilder();
            if (carBrands != null && !carBrands.isEmpty()) {
                for (int i = 0; i < carBrands.size(); i++) {
                    sb.append(carBrands.get(i).toString());
                }
            }
            return "nameIndex = " + nameIndex + "\ncarBrands = \n{\n\n" + sb + "}\n\n";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nameIndex);
            // The typed list writes no class names per item, so the reading side has to name
            // CarBrandsEntity.CREATOR explicitly.
            dest.writeTypedList(this.carBrands);
        }

        public DataEntity() {
        }

        protected DataEntity(Parcel in) {
            this.nameIndex = in.readString();
            this.carBrands = in.createTypedArrayList(CarBrandsEntity.CREATOR);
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

        public static class CarBrandsEntity implements Parcelable {

            public String picturePath;
            public String brandName;
            public String brandId;

            @Override
            public String toString() {
                return " picturePath = " + picturePath + "\n brandName = " + brandName + "\n brandId = " + brandId + "\n\n";
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Read back in CarBrandsEntity(Parcel) in the same order: picturePath, brandName,
                // brandId.
                dest.writeString(this.picturePath);
                dest.writeString(this.brandName);
                dest.writeString(this.brandId);
            }

            public CarBrandsEntity() {
            }

            protected CarBrandsEntity(Parcel in) {
                this.picturePath = in.readString();
                this.brandName = in.readString();
                this.brandId = in.readString();
            }

            public static final Creator<CarBrandsEntity> CREATOR = new Creator<CarBrandsEntity>() {
                @Override
                public CarBrandsEntity createFromParcel(Parcel source) {
                    return new CarBrandsEntity(source);
                }

                @Override
                public CarBrandsEntity[] newArray(int size) {
                    return new CarBrandsEntity[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.result);
        dest.writeInt(this.amount);
        // writeList tags each element with its type; for Parcelable items this includes the class
        // name. That is why the constructor passes DataEntity's class loader to readList.
        dest.writeList(this.data);
    }

    public CarBrandResult() {
    }

    protected CarBrandResult(Parcel in) {
        this.code = in.readString();
        this.result = in.readString();
        this.amount = in.readInt();
        // data is assigned a new ArrayList before readList adds the elements to it, since readList
        // fills an existing list rather than creating one.
        this.data = new ArrayList<DataEntity>();
        in.readList(this.data, DataEntity.class.getClassLoader());
    }

    public static final Creator<CarBrandResult> CREATOR = new Creator<CarBrandResult>() {
        @Override
        public CarBrandResult createFromParcel(Parcel source) {
            return new CarBrandResult(source);
        }

        @Override
        public CarBrandResult[] newArray(int size) {
            return new CarBrandResult[size];
        }
    };

}
