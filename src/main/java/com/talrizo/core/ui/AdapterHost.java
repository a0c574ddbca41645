package com.talrizo.core.ui;

/**
 * The screen that hosts a list adapter (BaseItemAdapter.host). Nothing in the app sets or reads
 * one, so it declares no members.
 */
public interface AdapterHost {
}
