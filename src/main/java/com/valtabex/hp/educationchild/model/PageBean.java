/*
 * Holds the two paging totals, pages and elements, reused by every list bean here that has a page
 * field. Both are writable ints that default to zero, and the class is Serializable.
 */
package com.valtabex.hp.educationchild.model;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageBean implements Serializable {

    private int totalPages;
    private int totalElements;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }
}
