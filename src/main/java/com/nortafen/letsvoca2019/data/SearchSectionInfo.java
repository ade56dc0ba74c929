/*
 * Pairs an alphabet string with a count and carries the pair across Android component boundaries
 * as a Parcelable. It writes the string and then the int, and reads them back in that same order
 * through CREATOR and the Parcel constructor.
 */
package com.nortafen.letsvoca2019.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchSectionInfo implements Parcelable {

    private String alphabet;
    private int count;

    public SearchSectionInfo(String alphabet, int count) {

        this.alphabet = alphabet;
        this.count = count;
    }

    public SearchSectionInfo(Parcel in) {

        // must match the write order.
        setAlphabet(in.readString());
        setCount(in.readInt());
    }

    public static final Creator<SearchSectionInfo> CREATOR = new Creator<SearchSectionInfo>() {
        public SearchSectionInfo createFromParcel(Parcel in) {
            return new SearchSectionInfo(in);
        }

        public SearchSectionInfo[] newArray(int size) {
            return new SearchSectionInfo[size];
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
        parcel.writeString(getAlphabet());
        // The int follows the string; reading the int first would interpret the string's bytes as
        // the count and leave the next read misaligned.
        parcel.writeInt(getCount());
    }

    /**
     * For alphabet "A" and count 12 this yields "[alphabet = A][count = 12]".
     */
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("[alphabet = " + alphabet + "]");
        sb.append("[count = " + count + "]");
        return sb.toString();
    }

    public void setAlphabet(String alphabet){
        this.alphabet = alphabet;
    }

    public String getAlphabet(){
        return alphabet;
    }

    public void setCount(int count){
        this.count = count;
    }

    public int getCount(){
        return count;
    }
}
