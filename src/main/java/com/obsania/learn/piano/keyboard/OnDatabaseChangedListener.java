/*
 * Callback contract for being told that a database entry was added or renamed.
 */
package com.obsania.learn.piano.keyboard;

public interface OnDatabaseChangedListener {
    void onNewDatabaseEntryAdded();
    void onDatabaseEntryRenamed();
}
