package com.nortafen.letsvoca2019.util;

/**
 * Value groups use separate ranges: 100s, 1000s, 2000s and 4000s, with 0 and 1 for answer types.
 */
public class Const {
	/**
	 * EXTRA_STUDY_TYPE carries a STUDY_TYPE_* value for the memorize methods but a
	 * TEST_ANSWER_TYPE_* value for the word test.
	 */
	public static final String EXTRA_STUDY_TYPE = "study_type";
	public static final String EXTRA_DAY_IDS = "day_ids";
	public static final String BOOK_ID = "bookId";
	public static final String EXTRA_DAY_SELECT_TYPE = "day_select_type";
	public static final String EXTRA_TEST_ANSWER_TYPE = "test_answer_type";
	public static final String EXTRA_NEED_STORE_REVIEW = "need_store_review";

	/** 암기하기(단어카드) */
	public static final int STUDY_METHOD_WORD_CARD = 100;
	/** 암기하기(단어장) */
	public static final int STUDY_METHOD_WORD_LIST = 101;
	/** 암기하기(음성듣기) */
	public static final int STUDY_METHOD_SOUND = 102;
	/** 테스트하기(단어시험) */
	public static final int STUDY_METHOD_WORD_TEST = 103;

	/** 전체학습 */
	public static final int STUDY_TYPE_ALL = 2000;
	/** 못 외운 단어만 */
	public static final int STUDY_TYPE_UNKNOWN = 2001;
	/** 외운 단어만 */
	public static final int STUDY_TYPE_KNOWN = 2002;

	/** 전체 day 선택 */
	public static final int DAY_SELECT_TYPE_ALL = 1000;
	/** day 1개 선택 */
	public static final int DAY_SELECT_TYPE_SINGLE = 1001;
	/** day 여러개 선택 */
	public static final int DAY_SELECT_TYPE_MULTI = 1002;

	/** 단어로 맞추기 */
	public static final int TEST_ANSWER_TYPE_MEAN = 0;
	/** 뜻으로 맞추기 */
	public static final int TEST_ANSWER_TYPE_WORD = 1;

	public static final int SEARCH_TYPE_START = 4000; // 시작하는 문자 검색
	public static final int SEARCH_TYPE_INCLUDE = 4001; // 포함하는 문자 검색
}
