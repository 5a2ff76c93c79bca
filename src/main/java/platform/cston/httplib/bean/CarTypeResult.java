/*
 * Holds a car type response: code and result strings, an int amount, and a list of factory groups
 * (DataEntity), each with its own CarTypesEntity list. It carries the whole tree across Android
 * Parcels. Each level writes its strings first and its child list last with writeTypedList. Its
 * protected constructor reads in the same order and rebuilds the children with the child type's
 * CREATOR. Typed lists store no class names, so the write and read sides must agree on the element
 * type at every level.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Response with code, result, an int amount and a list of DataEntity factory groups, each with its
 * own CarTypesEntity list.
 */
public class CarTypeResult implements Parcelable {
    private String code;
    private String result;
    /**
     * Public and primitive, so it defaults to 0 when never set. It is parcelled as an int between
     * result and data.
     */
    public int amount;
    private List<CarTypeResult.DataEntity> data;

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

    public List<CarTypeResult.DataEntity> getData() {
        return this.data;
    }

    /**
     * Keeps the caller's list itself. writeTypedList writes a marker for a null element, which
     * comes back as null after reading, and calls writeToParcel on every other element.
     */
    public void setData(List<CarTypeResult.DataEntity> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is code, result, amount, then data. The constructor reads in the same order. Typed
     * list items carry no class name, so they are read back with DataEntity.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.result);
        dest.writeInt(this.amount);
        dest.writeTypedList(this.data);
    }

    public CarTypeResult() {
    }

    protected CarTypeResult(Parcel in) {
        this.code = in.readString();
        this.result = in.readString();
        this.amount = in.readInt();
        // A null data list reads back as null, and an empty one as an empty ArrayList.
        this.data = in.createTypedArrayList(CarTypeResult.DataEntity.CREATOR);
    }

    /**
     * The outer CREATOR: the protected constructor consumes code, result, amount and data in that
     * order.
     */
    public static final Parcelable.Creator<CarTypeResult> CREATOR = new Parcelable.Creator<CarTypeResult>() {
        @Override
        public CarTypeResult createFromParcel(Parcel source) {
            return new CarTypeResult(source);
        }

        @Override
        public CarTypeResult[] newArray(int size) {
            return new CarTypeResult[size];
        }
    };

    /**
     * One factory entry: id, name, picture path and the car types that belong to it.
     */
    public static class DataEntity implements Parcelable {
        public String factoryId;
        public String factoryName;
        public String picturePath;
        private List<CarTypesEntity> carTypes;

        public List<CarTypesEntity> getCarTypes() {
            return this.carTypes;
        }

        public void setCarTypes(List<CarTypesEntity> carTypes) {
            this.carTypes = carTypes;
        }

        @Override
        public String toString() {
            // Joins each car type's own text back to back. With two types the output holds two
            // indented blocks, each ending in a blank line. With a null or empty list the braces
            // are printed with nothing between them.
            String carTypesText = "";
            if (carTypes != null && !carTypes.isEmpty()) {
                for (int i = 0; i < carTypes.size(); i++) {
                    carTypesText += carTypes.get(i).toString();
                }
            }
            return "factoryId = " + factoryId +
                    "\nfactoryName = " + factoryName +
                    "\npicturePath = " + picturePath +
                    "\ncarTypes = " + "\n{\n" + "\n" + carTypesText + "}\n" +
                    "\n";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The three strings come before carTypes. carTypes is a typed list, so the constructor
         * needs CarTypesEntity.CREATOR and gets null back for a null list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.factoryId);
            dest.writeString(this.factoryName);
            dest.writeString(this.picturePath);
            dest.writeTypedList(this.carTypes);
        }

        public DataEntity() {
        }

        /**
         * Mirrors writeToParcel: it reads the three strings, then rebuilds the nested list one
         * element at a time through CarTypesEntity.CREATOR.
         */
        protected DataEntity(Parcel in) {
            this.factoryId = in.readString();
            this.factoryName = in.readString();
            this.picturePath = in.readString();
            this.carTypes = in.createTypedArrayList(CarTypesEntity.CREATOR);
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

        /**
         * A single car type: four strings, parcelled in declaration order.
         */
        public static class CarTypesEntity implements Parcelable {
            public String typeName;
            public String picturePath;
            public String nameIndex;
            public String typeId;

            public CarTypesEntity() {
            }

            @Override
            public String toString() {
                // Indents every line by two spaces, so that inside DataEntity.toString the types
                // nest visibly under their factory.
                return "  typeName = " + typeName +
                        "\n  picturePath = " + picturePath +
                        "\n  nameIndex = " + nameIndex +
                        "\n  typeId = " + typeId +
                        "\n\n";
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.typeName);
                dest.writeString(this.picturePath);
                dest.writeString(this.nameIndex);
                dest.writeString(this.typeId);
            }

            /**
             * Reads typeName, picturePath, nameIndex and typeId in the order writeToParcel wrote
             * them. DataEntity's constructor reaches this once per list element through CREATOR.
             */
            protected CarTypesEntity(Parcel in) {
                this.typeName = in.readString();
                this.picturePath = in.readString();
                this.nameIndex = in.readString();
                this.typeId = in.readString();
            }

            /**
             * createTypedArrayList in DataEntity uses this CREATOR directly, so reading car types
             * needs no class loader or class-name lookup.
             */
            public static final Parcelable.Creator<CarTypesEntity> CREATOR = new Parcelable.Creator<CarTypesEntity>() {
                @Override
                public CarTypesEntity createFromParcel(Parcel source) {
                    return new CarTypesEntity(source);
                }

                @Override
                public CarTypesEntity[] newArray(int size) {
                    return new CarTypesEntity[size];
                }
            };
        }
    }
}
