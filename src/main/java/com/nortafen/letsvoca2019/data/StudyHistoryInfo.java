/*
 * Records one study result for a book day (ids, a total word count, an i-know count and a date
 * held as a long) and moves it through Android Parcels. writeToParcel emits four ints and then a
 * long. The Parcel constructor, reached through CREATOR, must consume them in exactly that
 * sequence. toString formats the date through DateTimeUtil instead of printing the raw long.
 */
package com.nortafen.letsvoca2019.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortafen.letsvoca2019.util.DateTimeUtil;

public class StudyHistoryInfo implements Parcelable {

    private int bookId;
    private int dayId;
    private int totalWordCount = 40;
    private int iKnowWordCount;
    private long date;

    public StudyHistoryInfo(int bookId, int dayId, int totalWordCount, int iKnowWordCount, long date) {

        this.bookId = bookId;
        this.dayId = dayId;
        this.totalWordCount = totalWordCount;
        this.iKnowWordCount = iKnowWordCount;
        this.date = date;
    }

    public StudyHistoryInfo(Parcel in) {

        // must match the write order.
        setBookId(in.readInt());
        setDayId(in.readInt());
        setTotalWordCount(in.readInt());
        setIKnowWordCount(in.readInt());
        // date is the only long, so it must be read with readLong; readInt here would consume only
        // part of what writeLong stored.
        setDate(in.readLong());
    }

    /**
     * Android requires this field under exactly this name for Parcelable types; one method
     * delegates to the Parcel constructor and the other only allocates an array.
     */
    public static final Creator<StudyHistoryInfo> CREATOR = new Creator<StudyHistoryInfo>() {
        public StudyHistoryInfo createFromParcel(Parcel in) {
            return new StudyHistoryInfo(in);
        }

        public StudyHistoryInfo[] newArray(int size) {
            return new StudyHistoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // bundle.putParcelable 할때 호출되는 함수
        // parcel 에 값을 넣어 주는 순서를 잘 맞춰야 함
        parcel.writeInt(getBookId());
        parcel.writeInt(getDayId());
        parcel.writeInt(getTotalWordCount());
        parcel.writeInt(getIKnowWordCount());
        parcel.writeLong(getDate());
    }

    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("[bookId = " + bookId + "]");
        sb.append("[dayId = " + dayId + "]");
        sb.append("[totalWordCount = " + totalWordCount + "]");
        sb.append("[iKnowWordCount = " + iKnowWordCount + "]");
        // The date goes through DateTimeUtil.toDateFormat, so the text shows whatever format that
        // helper produces rather than the stored long.
        sb.append("[date = " + DateTimeUtil.toDateFormat(date)+ "]");

        return sb.toString();
    }

    public void setBookId(int bookId){
        this.bookId = bookId;
    }

    public int getBookId(){
        return bookId;
    }

    public void setDayId(int dayId){
        this.dayId = dayId;
    }

    public int getDayId(){
        return dayId;
    }

    public void setTotalWordCount(int totalWordCount){
        this.totalWordCount = totalWordCount;
    }

    public int getTotalWordCount(){
        return totalWordCount;
    }

    public void setIKnowWordCount(int iKnowWordCount){
        this.iKnowWordCount = iKnowWordCount;
    }

    public int getIKnowWordCount(){
        return iKnowWordCount;
    }

    public void setDate(long date){
        this.date = date;
    }

    public long getDate(){
        return date;
    }
}
