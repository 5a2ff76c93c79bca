// Stand-in for the Baidu map SDK's SearchResult: the base of every search answer, with its error
// code: NO_ERROR when the search found something, RESULT_NOT_FOUND when it found nothing (the
// stand-ins never answer AMBIGUOUS_KEYWORD; the callers only test for it).
package com.baidu.mapapi.search.core;

public class SearchResult {

    public ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_KEYWORD
    }
}
