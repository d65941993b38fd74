/*
 * Declares a source of SensingState snapshots and a listener for changes to them.
 */
package com.cyletec;

public interface SnapshotSource {

    io.reactivex.Observable<SensingState> getSnapshot();

    void setListener(SnapshotListener listener);

    public interface SnapshotListener {

        void onChanged();
    }
}
