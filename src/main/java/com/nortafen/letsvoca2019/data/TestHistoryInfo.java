/*
 * Records one test result for a book day (ids, an answer type, a total count, separate o and x
 * word counts, a date and a string of fail word ids) and carries it through Android Parcels.
 * writeToParcel writes six ints, a long and a string. The Parcel constructor, reached via CREATOR,
 * reads the same sequence back through the setters. toString prints answerType under the label
 * testAnswerType and formats the date via DateTimeUtil.
 */
package com.nortafen.letsvoca2019.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortafen.letsvoca2019.util.DateTimeUtil;

public class TestHistoryInfo implements Parcelable {

    private int bookId;
    private int dayId;
    private int answerType = 0;
    private int totalWordCount = 40;
    private int oWordCount;
    private int xWordCount;
    private long date;
    /**
     * Held as one string rather than a list; nothing here parses or checks its contents.
     */
    private String failWordIds;

    /**
     * Takes answerType third, before totalWordCount, the same slot it holds in the Parcel layout;
     * callers passing positional ints must keep that order.
     */
    public TestHistoryInfo(int bookId, int dayId, int answerType, int totalWordCount, int oWordCount, int xWordCount, long date, String failWordIds) {

        this.bookId = bookId;
        this.dayId = dayId;
        this.answerType = answerType;
        this.totalWordCount = totalWordCount;
        this.oWordCount = oWordCount;
        this.xWordCount = xWordCount;
        this.date = date;
        this.failWordIds = failWordIds;
    }

    /**
     * answerType sits between dayId and totalWordCount; moving it on only one side would shift
     * totalWordCount, oWordCount and xWordCount by one slot each.
     */
    public TestHistoryInfo(Parcel in) {

        // must match the write order.
        setBookId(in.readInt());
        setDayId(in.readInt());
        setAnswerType(in.readInt());
        setTotalWordCount(in.readInt());
        setOWordCount(in.readInt());
        setXWordCount(in.readInt());
        setDate(in.readLong());
        setFailWordIds(in.readString());

    }

    /**
     * Android unparcels through this field name; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<TestHistoryInfo> CREATOR = new Creator<TestHistoryInfo>() {
        public TestHistoryInfo createFromParcel(Parcel in) {
            return new TestHistoryInfo(in);
        }

        public TestHistoryInfo[] newArray(int size) {
            return new TestHistoryInfo[size];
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
        parcel.writeInt(getAnswerType());
        parcel.writeInt(getTotalWordCount());
        parcel.writeInt(getOWordCount());
        parcel.writeInt(getXWordCount());
        parcel.writeLong(getDate());
        // failWordIds is written last, after the long date; Parcel writes a null value as null and
        // reads it back as null.
        parcel.writeString(getFailWordIds());
    }

    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("[bookId = " + bookId + "]");
        sb.append("[dayId = " + dayId + "]");
        // The label differs from the field name answerType, so searching this output for
        // "answerType" will not find it.
        sb.append("[testAnswerType = " + answerType + "]");
        sb.append("[totalWordCount = " + totalWordCount + "]");
        sb.append("[oWordCount = " + oWordCount + "]");
        sb.append("[xWordCount = " + xWordCount + "]");
        sb.append("[date = " + DateTimeUtil.toDateFormat(date)+ "]");
        sb.append("[failWordIds = " + failWordIds+ "]");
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

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setTotalWordCount(int totalWordCount){
        this.totalWordCount = totalWordCount;
    }

    public int getTotalWordCount(){
        return totalWordCount;
    }

    public void setOWordCount(int oWordCount){
        this.oWordCount = oWordCount;
    }

    public int getOWordCount(){
        return oWordCount;
    }

    public void setXWordCount(int xWordCount){
        this.xWordCount = xWordCount;
    }

    public int getXWordCount(){
        return xWordCount;
    }

    public void setDate(long date){
        this.date = date;
    }

    public long getDate(){
        return date;
    }

    public String getFailWordIds() {
        return failWordIds;
    }

    public void setFailWordIds(String failWordIds) {
        this.failWordIds = failWordIds;
    }

}
