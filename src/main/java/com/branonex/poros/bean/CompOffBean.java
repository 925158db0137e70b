/*
 * Carries one comp-off between screens as a Parcelable. There is no public constructor or setter,
 * so values arrive through deserialization or a Parcel.
 */
package com.branonex.poros.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comp-off earned and not yet applied for (the dashboard's comp_off list and the CompOffList
 * preference); passed to ApplyCompOffActivity as "compoff_bean". formated_date is dd-MM-yyyy,
 * compoff_date and compoff_expire_date yyyy-MM-dd, work HH:mm:ss.
 */
public class CompOffBean implements Parcelable {
    private String formated_date;
    private String work;
    private String compOff;
    private boolean applied;
    private String compoff_date;
    private String compoff_expire_date;

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both, or every later value lands in the wrong field.
     */
    protected CompOffBean(Parcel in) {
        formated_date = in.readString();
        work = in.readString();
        compOff = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        applied = in.readByte() != 0;
        compoff_date = in.readString();
        compoff_expire_date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formated_date);
        dest.writeString(work);
        dest.writeString(compOff);
        dest.writeByte((byte) (applied ? 1 : 0));
        dest.writeString(compoff_date);
        dest.writeString(compoff_expire_date);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android finds this field by name to rebuild the object from a Parcel, so it must stay public
     * static final.
     */
    public static final Creator<CompOffBean> CREATOR = new Creator<CompOffBean>() {
        @Override
        public CompOffBean createFromParcel(Parcel in) {
            return new CompOffBean(in);
        }

        @Override
        public CompOffBean[] newArray(int size) {
            return new CompOffBean[size];
        }
    };

    public String getFormated_date() {
        return formated_date;
    }

    public String getWork() {
        return work;
    }

    public String getCompOff() {
        return compOff;
    }

    public boolean isApplied() {
        return applied;
    }

    public String getCompoff_date() {
        return compoff_date;
    }

    public String getCompoff_expire_date() {
        return compoff_expire_date;
    }
}
