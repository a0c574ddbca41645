package com.talrizo.core.ui;

/**
 * Loads the next page of a list (BaseItemAdapter.pageLoader). Nothing in the app sets or reads
 * one, so it declares no members.
 */
public interface PageLoader {
}
