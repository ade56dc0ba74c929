package com.nortafen.letsvoca2019.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortafen.letsvoca2019.R;

import java.util.ArrayList;

/**
 * 단어 정보 클래스
 */
public class WordInfo implements Parcelable {
    /**
     * The values 0 to 2 match the display_type field comment. setDisplayType and the constructor
     * accept any int without checking it against them.
     */
    public static final int DISPLAY_TYPE_SAT2000 = 0;

    /** 2000, 3000 화면 */
    public static final int DISPLAY_TYPE_HYPER2000 = 1;

    /** 2000, 3000 화면(plus 없음) */
    public static final int DISPLAY_TYPE_HYPER2000_ONLY_EXAMPLE = 2;

    /* 전체 ID */
    private int totalId;

    /* 교재 ID */
    private int bookId;

    /* 날자 ID */
    private int dayId;

    /* 단어 ID */
    private int wordId;

    /* 단어 */
    private String word;

    /* 중요도 */
    private int importance;

    /* 발음 */
    private String pronounce;

    /* 단어장 뜻 */
    private String word_list_mean;

    /* 단어시험 뜻 */
    private String word_test_mean;


    /* 보기 타입
     * 0: 기존 교재 2000, 3000 화면
     * 1: 2000, 3000 화면
     * 2: 2000, 3000 화면( plus 없음)
     * */
    private int display_type;

    /* 예문 */
    private String example;

    /* 예문 해석 */
    private String example_trans;

    /* 단어 뜻 정보 리스트 */
    private ArrayList<WordMeanInfo> meanInfoList;

    /* 단어 유사, 반의, 연관 단어 정보 리스트 */
    private ArrayList<WordPlusInfo> plusInfoList;

    /* 아이노우 */
    private boolean isIKnow;

    /**
     * WordInfo 생성자
     * @param totalId 전체 ID
     * @param bookId 교재 ID
     * @param dayId 날자 ID
     * @param wordId 단어 ID
     * @param word 단어
     * @param importance 중요도
     * @param pronounce 발음
     * @param word_list_mean 단어장 뜻
     * @param word_test_mean 단어시험 뜻
     * @param display_type 보기 타입
     * @param example 예문
     * @param example_trans 예문 해석
     * @param meanInfoList 단어 뜻 정보 리스트
     * @param plusInfoList 단어 plus 정보 리스트
     * @param isIKnow 아이노우
     */
    public WordInfo(int totalId,
                    int bookId,
                    int dayId,
                    int wordId,
                    String word,
                    int importance,
                    String pronounce,
                    String word_list_mean,
                    String word_test_mean,
                    int display_type,
                    String example,
                    String example_trans,
                    ArrayList<WordMeanInfo> meanInfoList,
                    ArrayList<WordPlusInfo> plusInfoList,
                    boolean isIKnow) {
        // The two lists are stored by reference, not copied. Later changes made through the
        // caller's list show up in this object.
        this.totalId = totalId;
        this.bookId = bookId;
        this.dayId = dayId;
        this.wordId = wordId;
        this.word = word;
        this.importance = importance;
        this.pronounce = pronounce;
        this.word_list_mean = word_list_mean;
        this.word_test_mean = word_test_mean;
        this.display_type = display_type;
        this.example = example;
        this.example_trans = example_trans;
        this.meanInfoList = meanInfoList;
        this.plusInfoList = plusInfoList;
        this.isIKnow = isIKnow;
    }

    /**
     * Fields are read back in exactly the order writeToParcel writes them. A Parcel carries no
     * field names, so adding, removing or reordering a field on one side only shifts every later
     * value and misreads the rest of the parcel.
     */
    public WordInfo(Parcel in) {
        setTotalId(in.readInt());
        setBookId(in.readInt());
        setDayId(in.readInt());
        setWordId(in.readInt());
        setWord(in.readString());
        setImportance(in.readInt());
        setPronounce(in.readString());
        setWordListMean(in.readString());
        setWordTestMean(in.readString());
        setDisplayType(in.readInt());
        setExample(in.readString());
        setExampleTrans(in.readString());
        // New lists are created because readTypedList fills a list it is given. A list written as
        // null comes back empty, so a WordInfo built from a Parcel always has two non-null lists.
        meanInfoList = new ArrayList<WordMeanInfo>();
        in.readTypedList(meanInfoList, WordMeanInfo.CREATOR);
        plusInfoList = new ArrayList<WordPlusInfo>();
        in.readTypedList(plusInfoList, WordPlusInfo.CREATOR);
        // The flag is sent as an int. Only 1 reads as true, and any other value reads as false.
        setIKnow(in.readInt() == 1);
    }

    /**
     * This write order is the contract with WordInfo(Parcel). String fields may be null, and
     * readString returns null for them on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getTotalId());
        dest.writeInt(getBookId());
        dest.writeInt(getDayId());
        dest.writeInt(getWordId());
        dest.writeString(getWord());
        dest.writeInt(getImportance());
        dest.writeString(getPronounce());
        dest.writeString(getWordListMean());
        dest.writeString(getWordTestMean());
        dest.writeInt(getDisplayType());
        dest.writeString(getExample());
        dest.writeString(getExampleTrans());
        // Each item is written by its own writeToParcel. The nested classes therefore have the
        // same rule: their write order must match their Parcel constructors.
        dest.writeTypedList(meanInfoList);
        dest.writeTypedList(plusInfoList);
        // Written as 1 or 0 to match the == 1 test in WordInfo(Parcel).
        dest.writeInt((isIKnow() ? 1 : 0));
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a public static field with exactly this name. The platform looks it up
     * when it rebuilds a WordInfo from a Parcel.
     */
    public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
        @Override
        public WordInfo createFromParcel(Parcel in) {
            return new WordInfo(in);
        }

        @Override
        public WordInfo[] newArray(int size) {
            return new WordInfo[size];
        }
    };

    /**
     * Both loops call size(), so this requires meanInfoList and plusInfoList to be non-null. The
     * example_trans value is printed under the label example_kor. A line break follows pronounce
     * and each list item.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("[totalId = " + totalId + "]");
        stringBuilder.append("[bookId = " + bookId + "]");
        stringBuilder.append("[dayId = " + dayId + "]");
        stringBuilder.append("[wordId = " + wordId + "]");
        stringBuilder.append("[word = " + word + "]");
        stringBuilder.append("[importance = " + importance + "]");
        stringBuilder.append("[pronounce = " + pronounce + "]\n");
        stringBuilder.append("[word_list_mean = " + word_list_mean + "]");
        stringBuilder.append("[word_test_mean = " + word_test_mean + "]");
        stringBuilder.append("[display_type = " + display_type + "]");
        stringBuilder.append("[example = " + example + "]");
        stringBuilder.append("[example_kor = " + example_trans + "]");

        for (int i=0; i<meanInfoList.size(); i++) {
            stringBuilder.append("[meanInfo(" + i + ") = " + meanInfoList.get(i) + "]\n");
        }
        for (int i=0; i<plusInfoList.size(); i++) {
            stringBuilder.append("[plusInfo(" + i + ") = " + plusInfoList.get(i) + "]\n");
        }
        stringBuilder.append("[isIKnow = " + isIKnow + "]");

        return stringBuilder.toString();
    }

    /**
     * 전체 ID 설정
     * @param totalId 전체 ID
     */
    public void setTotalId(int totalId) {
        this.totalId = totalId;
    }

    /**
     * 전체 ID 얻기
     * @return 전체 ID
     */
    public int getTotalId() {
        return totalId;
    }

    /**
     * 교재 ID 설정
     * @param bookId 교재 ID
     */
    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    /**
     * 교재 ID 얻기
     * @return 교재 ID
     */
    public int getBookId() {
        return bookId;
    }

    /**
     * 날자 ID 설정
     * @param dayId 날짜 ID
     */
    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    /**
     * 날짜 ID 얻기
     * @return 날자 ID
     */
    public int getDayId() {
        return dayId;
    }

    /**
     * 단어 ID 설정
     * @param wordId 단어 ID
     */
    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    /**
     * 단어 ID 얻기
     * @return 단어 ID
     */
    public int getWordId() {
        return wordId;
    }

    /**
     * 단어 설정
     * @param word 단어
     */
    public void setWord(String word) {
        this.word = word;
    }

    /**
     * 단어 얻기
     * @return 단어
     */
    public String getWord() {
        return word;
    }

    /**
     * 중요도 설정
     * @param importance 중요도
     */
    public void setImportance(int importance) {
        this.importance = importance;
    }

    /**
     * 중요도 얻기
     * @return 중요도
     */
    public int getImportance() {
        return importance;
    }

    /**
     * 발음 설정
     * @param pronounce 발음
     */
    public void setPronounce(String pronounce) {
        this.pronounce = pronounce;
    }

    /**
     * 발음 얻기
     * @return 발음
     */
    public String getPronounce() {
        return pronounce;
    }

    /**
     * 단어장 뜻 얻기
     * @return 단어장 뜻
     */
    public String getWordListMean() {
        return word_list_mean;
    }

    /**
     * 단어장 뜻 설정
     * @param word_list_mean 단어장 뜻
     */
    public void setWordListMean(String word_list_mean) {
        this.word_list_mean = word_list_mean;
    }

    /**
     * 단어시험 뜻 얻기
     * @return 단어시험 뜻
     */
    public String getWordTestMean() {
        return word_test_mean;
    }

    /**
     * 단어시험 뜻 설정
     * @param word_test_mean 단어시험 뜻
     */
    public void setWordTestMean(String word_test_mean) {
        this.word_test_mean = word_test_mean;
    }

    /**
     * 보기 타입 설정
     * @param display_type 보기 타입
     */
    public void setDisplayType(int display_type) {
        this.display_type = display_type;
    }

    /**
     * 보기 타입 얻기
     * @return display_type 보기 타입
     */
    public int getDisplayType() {
        return display_type;
    }

    /**
     * 예문 설정
     * @param example 예문
     */
    public void setExample(String example) {
        this.example = example;
    }

    /**
     * 예문 얻기
     * @return 예문
     */
    public String getExample() {
        return example;
    }

    /**
     * 예문 해석 설정
     * @param example_trans 예문 해석
     */
    public void setExampleTrans(String example_trans) {
        this.example_trans = example_trans;
    }

    /**
     * 예문 해석 얻기
     * @return 예문 해석
     */
    public String getExampleTrans() {
        return example_trans;
    }

    /**
     * 단어 뜻 정보 리스트 설정
     * @param meanInfoList 단어 뜻 정보 리스트
     */
    public void setMeanInfoList(ArrayList<WordMeanInfo> meanInfoList) {
        // The list is kept by reference. toString needs it to be non-null.
        this.meanInfoList = meanInfoList;
    }

    /**
     * 단어 뜻 정보 리스트 얻기
     * @return 단어 뜻 정보 리스트
     */
    public ArrayList<WordMeanInfo> getMeanInfoList() {
        // Returns the stored list itself. Edits made by the caller change this WordInfo.
        return this.meanInfoList;
    }

    /**
     * 단어 plus 정보 리스트 설정
     * @param plusInfoList 단어 plus 정보 리스트
     */
    public void setPlusInfoList(ArrayList<WordPlusInfo> plusInfoList) {
        // The list is kept by reference. toString needs it to be non-null.
        this.plusInfoList = plusInfoList;
    }

    /**
     * 단어 plus 정보 리스트 얻기
     * @return 단어 plus 정보 리스트
     */
    public ArrayList<WordPlusInfo> getPlusInfoList() {
        // Returns the stored list itself. Edits made by the caller change this WordInfo.
        return this.plusInfoList;
    }

    /**
     * 이 단어 찍고 표시하기
     * @param isIKnow 이 단어 찍고 표시
     */
    public void setIKnow(boolean isIKnow) {
        this.isIKnow = isIKnow;
    }

    /**
     * 이 단어 찍고 표시 얻기
     * @return 이 단어 찍고 표시
     */
    public boolean isIKnow() {
        return isIKnow;
    }

    /**
     * 단어 plus 정보
     */
    public static class WordPlusInfo implements Parcelable {
        /* 타입 */
        private String type;
        /* 영문 단어 */
        private String wordEng;
        /* 한글 단어 */
        private String wordKor;

        /**
         * WordPlusInfo 생성자
         * @param type 설명 타입
         * @param wordEng 영문 단어
         * @param wordKor 한글 단어
         */
        public WordPlusInfo(String type, String wordEng, String wordKor) {
            this.type = type;
            this.wordEng = wordEng;
            this.wordKor = wordKor;
        }

        /**
         * The order type, wordEng, wordKor must match writeToParcel below. WordInfo(Parcel) builds
         * these through CREATOR for every element of plusInfoList.
         */
        public WordPlusInfo(Parcel in) {
            setType(in.readString());
            setWordEng(in.readString());
            setWordKor(in.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(getType());
            dest.writeString(getWordEng());
            dest.writeString(getWordKor());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readTypedList in WordInfo(Parcel) uses this field, so it must stay public, static and
         * named CREATOR.
         */
        public static final Creator<WordPlusInfo> CREATOR = new Creator<WordPlusInfo>() {
            @Override
            public WordPlusInfo createFromParcel(Parcel in) {
                return new WordPlusInfo(in);
            }

            @Override
            public WordPlusInfo[] newArray(int size) {
                return new WordPlusInfo[size];
            }
        };

        /**
         * Debug text only. Null fields print as "null".
         */
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("[type = " + type + "]");
            stringBuilder.append("[wordEng = " + wordEng + "]");
            stringBuilder.append("[wordKor = " + wordKor + "]");

            return stringBuilder.toString();
        }

        /**
         * type 설정
         * @param type 설명 타입
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * type 얻기
         * @return 설명 타입
         */
        public String getType() {
            return type;
        }

        /**
         * 영문 단어 설정
         * @param wordEng 영문 단어
         */
        public void setWordEng(String wordEng) {
            this.wordEng = wordEng;
        }

        /**
         * 영문 단어 얻기
         * @return 영문 단어
         */
        public String getWordEng() {
            return wordEng;
        }

        /**
         * 한글 단어 설정
         * @param wordKor 한글 단어
         */
        public void setWordKor(String wordKor) {
            this.wordKor = wordKor;
        }

        /**
         * 한글 단어 얻기
         * @return 한글 단어
         */
        public String getWordKor() {
            return wordKor;
        }
    }

    /**
     * 단어 뜻 정보
     */
    public static class WordMeanInfo implements Parcelable {
        /* 단어 뜻 */
        private String mean;

        /* 품사 */
        private String wordClass;

        /* 설명 타입 */
        private String descriptionType;

        /* 설명 */
        private String description;

        /* 설명 해석 */
        private String descriptionTrans;

        /* 예문 */
        private String example;

        /* 예문 출처 */
        private String exampleWriter;

        /* 예문 해석 */
        private String exampleTrans;

        /* 예문 강조 단어1 */
        private String exampleBold1;

        /* 예문 강조 단어2 */
        private String exampleBold2;

        /**
         * 단어 뜻 정보 생성자
         * @param mean 단어 뜻
         * @param wordClass 품사
         * @param descriptionType 설명 타입
         * @param description 설명
         * @param descriptionTrans 설명 해석
         * @param example 예문
         * @param exampleWriter 예문 출처
         * @param exampleTrans 예문 해석
         * @param exampleBold1 예문 강조 단어1
         * @param exampleBold2 예문 강조 단어2
         */
        public WordMeanInfo(String mean, String wordClass, String descriptionType, String description, String descriptionTrans, String example, String exampleWriter, String exampleTrans, String exampleBold1, String exampleBold2) {
            this.mean = mean;
            this.wordClass = wordClass;
            this.descriptionType = descriptionType;
            this.description = description;
            this.descriptionTrans = descriptionTrans;
            this.example = example;
            this.exampleWriter = exampleWriter;
            this.exampleTrans = exampleTrans;
            this.exampleBold1 = exampleBold1;
            this.exampleBold2 = exampleBold2;
        }

        /**
         * The ten strings are read in the same order writeToParcel writes them. Adding a field
         * means changing both methods, in the same position.
         */
        public WordMeanInfo(Parcel in) {
            setMean(in.readString());
            setWordClass(in.readString());
            setDescriptionType(in.readString());
            setDescription(in.readString());
            setDescriptionTrans(in.readString());
            setExample(in.readString());
            setExampleWriter(in.readString());
            setExampleTrans(in.readString());
            setExampleBold1(in.readString());
            setExampleBold2(in.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(getMean());
            dest.writeString(getWordClass());
            dest.writeString(getDescriptionType());
            dest.writeString(getDescription());
            dest.writeString(getDescriptionTrans());
            dest.writeString(getExample());
            dest.writeString(getExampleWriter());
            dest.writeString(getExampleTrans());
            dest.writeString(getExampleBold1());
            dest.writeString(getExampleBold2());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readTypedList in WordInfo(Parcel) uses this field, so it must stay public, static and
         * named CREATOR.
         */
        public static final Creator<WordMeanInfo> CREATOR = new Creator<WordMeanInfo>() {
            @Override
            public WordMeanInfo createFromParcel(Parcel in) {
                return new WordMeanInfo(in);
            }

            @Override
            public WordMeanInfo[] newArray(int size) {
                return new WordMeanInfo[size];
            }
        };

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("[mean = " + mean + "]");
            stringBuilder.append("[wordClass = " + wordClass + "]");
            stringBuilder.append("[descriptionType = " + descriptionType + "]");
            stringBuilder.append("[description = " + description + "]");
            stringBuilder.append("[descriptionTrans = " + descriptionTrans + "]");
            stringBuilder.append("[example = " + example + "]");
            stringBuilder.append("[exampleWriter = " + exampleWriter + "]");
            stringBuilder.append("[exampleTrans = " + exampleTrans + "]");
            stringBuilder.append("[exampleBold1 = " + exampleBold1 + "]");
            stringBuilder.append("[exampleBold2 = " + exampleBold2 + "]");

            return stringBuilder.toString();
        }

        /**
         * 단어 뜻 설정
         * @param mean 단어 뜻
         */
        public void setMean(String mean) {
            this.mean = mean;
        }

        /**
         * 단어 뜻 얻기
         * @return 단어 뜻
         */
        public String getMean() {
            return mean;
        }

        /**
         * 품사 설정
         * @param wordClass 품사
         */
        public void setWordClass(String wordClass) {
            this.wordClass = wordClass;
        }

        /**
         * 품사 얻기
         * @return 품사
         */
        public String getWordClass() {
            return wordClass;
        }

        /**
         * 설명 타입 설정
         * @param descriptionType 설명 타입
         */
        public void setDescriptionType(String descriptionType) {
            this.descriptionType = descriptionType;
        }

        /**
         * 설명 타입 얻기
         * @return 설명 타입
         */
        public String getDescriptionType() {
            return descriptionType;
        }

        /**
         * 설명 설정
         * @param description 설명
         */
        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * 설명 얻기
         * @return 설명
         */
        public String getDescription() {
            return description;
        }

        /**
         * 설명 해석 설정
         * @param descriptionTrans 설명 해석
         */
        public void setDescriptionTrans(String descriptionTrans) {
            this.descriptionTrans = descriptionTrans;
        }

        /**
         * 설명 해석 얻기
         * @return 설명 해석
         */
        public String getDescriptionTrans() {
            return descriptionTrans;
        }

        /**
         * 예문 설정
         * @param example 예문
         */
        public void setExample(String example) {
            this.example = example;
        }

        /**
         * 예문 얻기
         * @return 예문
         */
        public String getExample() {
            return example;
        }

        /**
         * 예문 출처 설정
         * @param exampleWriter 예문 출처
         */
        public void setExampleWriter(String exampleWriter) {
            this.exampleWriter = exampleWriter;
        }

        /**
         * 예문 출처 얻기
         * @return 예문 출처
         */
        public String getExampleWriter() {
            return exampleWriter;
        }

        /**
         * 예문 해석 설정
         * @param exampleTrans 예문 해석
         */
        public void setExampleTrans(String exampleTrans) {
            this.exampleTrans = exampleTrans;
        }

        /**
         * 예문 해석 얻기
         * @return 예문 해석
         */
        public String getExampleTrans() {
            return exampleTrans;
        }

        /**
         * 예문 강조 단어1 설정
         * @param exampleBold1 예문 강조 단어1
         */
        public void setExampleBold1(String exampleBold1) {
            this.exampleBold1 = exampleBold1;
        }

        /**
         * 예문 강조 단어1 얻기
         * @return 예문 강조 단어1
         */
        public String getExampleBold1() {
            return exampleBold1;
        }

        /**
         * 예문 강조 단어2 설정
         * @param exampleBold2 예문 강조 단어2
         */
        public void setExampleBold2(String exampleBold2) {
            this.exampleBold2 = exampleBold2;
        }

        /**
         * 예문 강조 단어2 얻기
         * @return 예문 강조 단어2
         */
        public String getExampleBold2() {
            return exampleBold2;
        }

        /**
         * 설명 타입 이미지 ID 얻기
         * @return 설명 타입 이미지 ID
         */
        public int getDescriptionTypeImageResId() {
            // This is an exact, case-sensitive match on descriptionType. Calling equals on the
            // literal means a null type does not throw. A null type, or any value other than the
            // two listed, gets the explain image.
            if ("어구".equals(descriptionType)) {
                return R.drawable.phrase;
            } else if ("유의어".equals(descriptionType)) {
                return R.drawable.synonym;
            } else {
                return R.drawable.explain;
            }
        }
    }
}
