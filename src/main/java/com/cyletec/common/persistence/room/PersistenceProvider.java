/*
 * Gives callers one request wrapper plus three DAO getters that reach stored data.
 */
package com.cyletec.common.persistence.room;

import com.cyletec.RequestWrapper;

public interface PersistenceProvider {

    RequestWrapper getRequestWrapper();

    FactDao getJourneyDao();

    SessionDao getSyncedDao();

    BookmarkDao getBookmarkDao();
}
