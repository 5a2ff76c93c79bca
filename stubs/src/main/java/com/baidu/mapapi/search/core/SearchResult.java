// Stand-in for the Baidu map SDK's SearchResult: the base of every search answer, with its error
// code. The stand-in searches nothing, so its answers say RESULT_NOT_FOUND.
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
