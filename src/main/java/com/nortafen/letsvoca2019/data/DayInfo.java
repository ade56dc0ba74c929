/*
 * Holds one day's values within a book (ids, a total word count, an i-know count, a start and end
 * word id and two title strings) and lets Android pass them between components as a Parcelable.
 * writeToParcel flattens the fields into a Parcel in a fixed order. CREATOR rebuilds the object
 * through the Parcel constructor, which must read that same order back. toString renders every
 * field as bracketed pairs and plays no part in that round trip.
 */
package com.nortafen.letsvoca2019.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DayInfo implements Parcelable {

    private int bookId;
    private int dayId;
    private int totalWordCount = 40;
    private int iKnowWordCount;
    private int startWordId;
    private int endWordId;
    private String title;
    private String titleWords;

    /**
     * Stores every argument as given with no checks, so the counts and ids are whatever the caller
     * supplies.
     */
    public DayInfo(int bookId, int dayId, int totalWordCount, int iKnowWordCount, int startWordId, int endWordId, String title, String titleWords) {

        this.bookId = bookId;
        this.dayId = dayId;
        this.totalWordCount = totalWordCount;
        this.iKnowWordCount = iKnowWordCount;
        this.startWordId = startWordId;
        this.endWordId = endWordId;
        this.title = title;
        this.titleWords = titleWords;
    }

    /**
     * Reads through the setters rather than assigning fields directly, so any logic later added to
     * a setter also runs when an object is rebuilt from a Parcel.
     */
    public DayInfo(Parcel in) {

        // must match the write order.
        setBookId(in.readInt());
        setDayId(in.readInt());
        setTotalWordCount(in.readInt());
        setIKnowWordCount(in.readInt());
        setStartWordId(in.readInt());
        setEndWordId(in.readInt());
        setTitle(in.readString());
        setTitleWords(in.readString());
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to unparcel a DayInfo;
     * newArray only allocates an empty typed array of the given size.
     */
    public static final Creator<DayInfo> CREATOR = new Creator<DayInfo>() {
        public DayInfo createFromParcel(Parcel in) {
            return new DayInfo(in);
        }

        public DayInfo[] newArray(int size) {
            return new DayInfo[size];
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
        parcel.writeInt(getStartWordId());
        parcel.writeInt(getEndWordId());
        // The six ints go first and the two strings last; if the reader swapped title and
        // titleWords, both would come back exchanged with no error. Parcel writes a null string as
        // null and reads it back as null.
        parcel.writeString(getTitle());
        parcel.writeString(getTitleWords());
    }

    /**
     * For bookId 1 and dayId 3 the output begins "[bookId = 1][dayId = 3]"; a null title prints as
     * "[title = null]".
     */
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("[bookId = " + bookId + "]");
        sb.append("[dayId = " + dayId + "]");
        sb.append("[totalWordCount = " + totalWordCount + "]");
        sb.append("[iKnowWordCount = " + iKnowWordCount + "]");
        sb.append("[startWordId = " + startWordId + "]");
        sb.append("[endWordId = " + endWordId + "]");
        sb.append("[title = " + title+ "]");
        sb.append("[titleWords = " + titleWords+ "]");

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

    public void setStartWordId(int startWordId){
        this.startWordId = startWordId;
    }

    public int getStartWordId(){
        return startWordId;
    }

    public void setEndWordId(int endWordId){
        this.endWordId = endWordId;
    }

    public int getEndWordId(){
        return endWordId;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    public void setTitleWords(String titleWords){
        this.titleWords = titleWords;
    }

    public String getTitleWords(){
        return titleWords;
    }
}
