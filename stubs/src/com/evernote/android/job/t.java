// Stand-in for android-job's network types, which no registry serves here under these names.
package com.evernote.android.job;

public enum t {
    ANY, CONNECTED, UNMETERED, NOT_ROAMING
}
