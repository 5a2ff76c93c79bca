/*
 * Holds a vehicle condition check response (a code, a result string and a nested data payload) so
 * it can be passed between Android components through a Parcel. CarConDectionResult wraps one
 * DataEntity, which carries three int counts, a highcoolantCt string, two typed lists of
 * diagnostic-code entries and one ObdDataEntity of sensor readings. Each class writes its fields
 * in writeToParcel and reads them back in its Parcel constructor in exactly the same order and
 * with the same types. Android rebuilds each class through its static CREATOR. Because a parent's
 * writeToParcel writes its nested objects, a parcel is unpacked from the outside in.
 */
package platform.cston.httplib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 车况检测结果
 */
public class CarConDectionResult implements Parcelable {
    /**
     * The code and result strings are copied through the parcel unchanged and may be null, since
     * writeString and readString both accept null.
     */
    private String code;
    private String result;
    /**
     * Nested payload, which may be null: writeParcelable then records a null marker and the Parcel
     * constructor gets null back.
     */
    private DataEntity data;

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

    public DataEntity getData() {
        return this.data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public CarConDectionResult() {
    }

    /**
     * Returns 0 because no field holds a file descriptor, so the parcel needs no content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order code, result, data is a contract with the Parcel constructor below. If only
        // one side were reordered, each read would pick up a neighbouring value instead of its
        // own.
        dest.writeString(this.code);
        dest.writeString(this.result);
        // writeParcelable stores the object's class name before its fields, and the reader
        // resolves that name with the class loader it is given.
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel, reading values in the same
     * sequence they were written.
     */
    protected CarConDectionResult(Parcel in) {
        this.code = in.readString();
        this.result = in.readString();
        // The class loader is used to resolve the class name stored by writeParcelable back into
        // DataEntity, whose own CREATOR then reads the nested fields.
        this.data = in.readParcelable(DataEntity.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when unparcelling the class, and it uses newArray to
     * build typed arrays of it.
     */
    public static final Parcelable.Creator<CarConDectionResult> CREATOR = new Parcelable.Creator<CarConDectionResult>() {
        @Override
        public CarConDectionResult createFromParcel(Parcel source) {
            return new CarConDectionResult(source);
        }

        @Override
        public CarConDectionResult[] newArray(int size) {
            return new CarConDectionResult[size];
        }
    };

    /**
     * Payload holding the handle, mind and acc counts, the highcoolantCt string, the mindList and
     * handleList entries and the obdData block. Setters and public fields store values as given,
     * with no checks, so any value survives a parcel round trip unchanged.
     */
    public static class DataEntity implements Parcelable {
        private ArrayList<MindListEntity> mindList;
        private ArrayList<HandleListEntity> handleList;

        public int handle;

        public int mind;

        public int acc;
        public String highcoolantCt;
        private ObdDataEntity obdData;

        public ArrayList<MindListEntity> getMindList() {
            return this.mindList;
        }

        public void setMindList(ArrayList<MindListEntity> mindList) {
            this.mindList = mindList;
        }

        public ArrayList<HandleListEntity> getHandleList() {
            return this.handleList;
        }

        public void setHandleList(ArrayList<HandleListEntity> handleList) {
            this.handleList = handleList;
        }

        public ObdDataEntity getObdData() {
            return this.obdData;
        }

        public void setObdData(ObdDataEntity obdData) {
            this.obdData = obdData;
        }

        public DataEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the three ints and the string first, then the two lists, then obdData. This order
         * differs from the field declarations, and the Parcel constructor follows this method, not
         * the declarations.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.handle);
            dest.writeInt(this.mind);
            dest.writeInt(this.acc);
            dest.writeString(this.highcoolantCt);
            // writeTypedList writes the element count and then each element's own writeToParcel
            // output, with no class name per element. For example, a two-entry list becomes the
            // count 2 followed by two blocks of seven strings and one int; a null list is stored
            // as -1.
            dest.writeTypedList(this.mindList);
            dest.writeTypedList(this.handleList);
            dest.writeParcelable(this.obdData, flags);
        }

        protected DataEntity(Parcel in) {
            this.handle = in.readInt();
            this.mind = in.readInt();
            this.acc = in.readInt();
            this.highcoolantCt = in.readString();
            // createTypedArrayList rebuilds each list with the element type's CREATOR and returns
            // null when the writer stored a null list, so null lists come back as null, not as
            // empty lists.
            this.mindList = in.createTypedArrayList(MindListEntity.CREATOR);
            this.handleList = in.createTypedArrayList(HandleListEntity.CREATOR);
            // obdData was written with writeParcelable, so it is read back with readParcelable and
            // a class loader for ObdDataEntity.
            this.obdData = in.readParcelable(ObdDataEntity.class.getClassLoader());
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
         * One diagnostic-code entry in mindList: a grade, dtc, dtcName and several text fields.
         * HandleListEntity has the same fields and parcel layout, but it is a separate type, and
         * each list is rebuilt with its own CREATOR.
         */
        public static class MindListEntity implements Parcelable {

            public int grade;

            /**
             * Builds a one-line debug string in which every field except grade is wrapped in
             * single quotes; null fields print as the word null.
             */
            @Override
            public String toString() {
                return "MindListEntity{" +
                        "grade=" + grade +
                        ", dtc='" + dtc + '\'' +
                        ", consequences='" + consequences + '\'' +
                        ", causeAnalysis='" + causeAnalysis + '\'' +
                        ", knowledge='" + knowledge + '\'' +
                        ", dtcPos='" + translationChinese + '\'' +
                        ", suggestion='" + suggestion + '\'' +
                        ", dtcName='" + dtcName + '\'' +
                        '}';
            }

            public String dtc;

            public String consequences;

            public String causeAnalysis;

            public String knowledge;
            public String translationChinese;

            public String suggestion;
            public String dtcName;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The layout is five strings, then the grade int, then two more strings. Since
                // grade is sixth, the constructor must read it sixth or every later value would
                // shift.
                dest.writeString(this.dtc);
                dest.writeString(this.consequences);
                dest.writeString(this.causeAnalysis);
                dest.writeString(this.knowledge);
                dest.writeString(this.translationChinese);
                dest.writeInt(this.grade);
                dest.writeString(this.suggestion);
                dest.writeString(this.dtcName);
            }

            public MindListEntity() {
            }

            /**
             * Reads back the eight values in write order: dtc, consequences, causeAnalysis,
             * knowledge, translationChinese, grade, suggestion, dtcName.
             */
            protected MindListEntity(Parcel in) {
                this.dtc = in.readString();
                this.consequences = in.readString();
                this.causeAnalysis = in.readString();
                this.knowledge = in.readString();
                this.translationChinese = in.readString();
                this.grade = in.readInt();
                this.suggestion = in.readString();
                this.dtcName = in.readString();
            }

            /**
             * Used by createTypedArrayList for mindList; it must build this type, because
             * writeTypedList stores no class name to choose a type from.
             */
            public static final Parcelable.Creator<MindListEntity> CREATOR = new Parcelable.Creator<MindListEntity>() {
                @Override
                public MindListEntity createFromParcel(Parcel source) {
                    return new MindListEntity(source);
                }

                @Override
                public MindListEntity[] newArray(int size) {
                    return new MindListEntity[size];
                }
            };
        }

        /**
         * Entry type for handleList. Its fields and parcel order match MindListEntity, but the two
         * classes share no code, so a change to one layout must be repeated in the other by hand.
         */
        public static class HandleListEntity implements Parcelable {

            public int grade;

            public String dtc;

            public String consequences;

            public String causeAnalysis;

            public String knowledge;
            public String translationChinese;

            public String suggestion;
            public String dtcName;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public String toString() {
                return "HandleListEntity{" +
                        "grade=" + grade +
                        ", dtc='" + dtc + '\'' +
                        ", consequences='" + consequences + '\'' +
                        ", causeAnalysis='" + causeAnalysis + '\'' +
                        ", knowledge='" + knowledge + '\'' +
                        ", dtcPos='" + translationChinese + '\'' +
                        ", suggestion='" + suggestion + '\'' +
                        ", dtcName='" + dtcName + '\'' +
                        '}';
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Same sequence as MindListEntity: five strings, the grade int, then suggestion
                // and dtcName.
                dest.writeString(this.dtc);
                dest.writeString(this.consequences);
                dest.writeString(this.causeAnalysis);
                dest.writeString(this.knowledge);
                dest.writeString(this.translationChinese);
                dest.writeInt(this.grade);
                dest.writeString(this.suggestion);
                dest.writeString(this.dtcName);
            }

            public HandleListEntity() {
            }

            /**
             * Must stay in step with writeToParcel above, since the parcel carries no field names,
             * only values in sequence.
             */
            protected HandleListEntity(Parcel in) {
                this.dtc = in.readString();
                this.consequences = in.readString();
                this.causeAnalysis = in.readString();
                this.knowledge = in.readString();
                this.translationChinese = in.readString();
                this.grade = in.readInt();
                this.suggestion = in.readString();
                this.dtcName = in.readString();
            }

            /**
             * Used by createTypedArrayList for handleList in DataEntity's Parcel constructor.
             */
            public static final Parcelable.Creator<HandleListEntity> CREATOR = new Parcelable.Creator<HandleListEntity>() {
                @Override
                public HandleListEntity createFromParcel(Parcel source) {
                    return new HandleListEntity(source);
                }

                @Override
                public HandleListEntity[] newArray(int size) {
                    return new HandleListEntity[size];
                }
            };
        }

        //OBD数据
        public static class ObdDataEntity implements Parcelable {
            /**
             * Sensor snapshot made mostly of doubles. The exceptions are time (a long), rpm (an
             * int) and openCarId (a string), so each read call must use the matching type to stay
             * aligned with what was written.
             */
            public double lfuelTrim;

            public double coolantCt;

            public double troubleMileage;

            public double onflowCt;

            public double mileage;

            public double speed;

            public double residualFuel;

            public double batteryVoltage;

            public double perResidualFuel;

            public long time;
            public double malfunctionNum;
            public double imap;
            public double tvp;
            public double enginePayload;
            public double environmentCt;
            public double ciaa;
            public int rpm;
            public double fuelPressure;

            public double fuel;
            public double airFlow;
            public double engineRuntime;
            public double pedalPosition;
            public String openCarId;
            public double airPressure;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public String toString() {
                // Prints openCarId last, while the parcel writes it before airPressure. The string
                // form does not reflect the parcel layout.
                return "ObdDataEntity{" +
                        "lfuelTrim=" + lfuelTrim +
                        ", coolantCt=" + coolantCt +
                        ", troubleMileage=" + troubleMileage +
                        ", onflowCt=" + onflowCt +
                        ", mileage=" + mileage +
                        ", speed=" + speed +
                        ", residualFuel=" + residualFuel +
                        ", batteryVoltage=" + batteryVoltage +
                        ", perResidualFuel=" + perResidualFuel +
                        ", time=" + time +
                        ", malfunctionNum=" + malfunctionNum +
                        ", imap=" + imap +
                        ", tvp=" + tvp +
                        ", enginePayload=" + enginePayload +
                        ", environmentCt=" + environmentCt +
                        ", ciaa=" + ciaa +
                        ", rpm=" + rpm +
                        ", fuelPressure=" + fuelPressure +
                        ", fuel=" + fuel +
                        ", airFlow=" + airFlow +
                        ", engineRuntime=" + engineRuntime +
                        ", pedalPosition=" + pedalPosition +
                        ", airPressure=" + airPressure +
                        ", openCarId='" + openCarId + '\'' +
                        '}';
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes 24 values: 21 doubles, the long time, the int rpm and the string
                // openCarId, in a fixed order that the Parcel constructor repeats one for one.
                dest.writeDouble(this.lfuelTrim);
                dest.writeDouble(this.coolantCt);
                dest.writeDouble(this.troubleMileage);
                dest.writeDouble(this.onflowCt);
                dest.writeDouble(this.mileage);
                dest.writeDouble(this.speed);
                dest.writeDouble(this.residualFuel);
                dest.writeDouble(this.batteryVoltage);
                dest.writeDouble(this.perResidualFuel);
                // time is the only long in the block and is read back with readLong; reading it as
                // a double would misread the value.
                dest.writeLong(this.time);
                dest.writeDouble(this.malfunctionNum);
                dest.writeDouble(this.imap);
                dest.writeDouble(this.tvp);
                dest.writeDouble(this.enginePayload);
                dest.writeDouble(this.environmentCt);
                dest.writeDouble(this.ciaa);
                // rpm is written as an int, so the reader must use readInt at this position.
                dest.writeInt(this.rpm);
                dest.writeDouble(this.fuelPressure);
                dest.writeDouble(this.fuel);
                dest.writeDouble(this.airFlow);
                dest.writeDouble(this.engineRuntime);
                dest.writeDouble(this.pedalPosition);
                // openCarId sits between pedalPosition and airPressure rather than at the end, and
                // the constructor reads it at the same position.
                dest.writeString(this.openCarId);
                dest.writeDouble(this.airPressure);
            }

            public ObdDataEntity() {
            }

            /**
             * Mirrors writeToParcel step by step. Adding a field means inserting the write and the
             * read at the same position in both methods.
             */
            protected ObdDataEntity(Parcel in) {
                this.lfuelTrim = in.readDouble();
                this.coolantCt = in.readDouble();
                this.troubleMileage = in.readDouble();
                this.onflowCt = in.readDouble();
                this.mileage = in.readDouble();
                this.speed = in.readDouble();
                this.residualFuel = in.readDouble();
                this.batteryVoltage = in.readDouble();
                this.perResidualFuel = in.readDouble();
                this.time = in.readLong();
                this.malfunctionNum = in.readDouble();
                this.imap = in.readDouble();
                this.tvp = in.readDouble();
                this.enginePayload = in.readDouble();
                this.environmentCt = in.readDouble();
                this.ciaa = in.readDouble();
                this.rpm = in.readInt();
                this.fuelPressure = in.readDouble();
                this.fuel = in.readDouble();
                this.airFlow = in.readDouble();
                this.engineRuntime = in.readDouble();
                this.pedalPosition = in.readDouble();
                this.openCarId = in.readString();
                this.airPressure = in.readDouble();
            }

            /**
             * Lets DataEntity's Parcel constructor rebuild this block through readParcelable once
             * the stored class name has been resolved.
             */
            public static final Parcelable.Creator<ObdDataEntity> CREATOR = new Parcelable.Creator<ObdDataEntity>() {
                @Override
                public ObdDataEntity createFromParcel(Parcel source) {
                    return new ObdDataEntity(source);
                }

                @Override
                public ObdDataEntity[] newArray(int size) {
                    return new ObdDataEntity[size];
                }
            };
        }

    }
}
