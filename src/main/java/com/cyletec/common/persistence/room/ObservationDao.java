package com.cyletec.common.persistence.room;

import com.cyletec.JourneyBuilder;
import com.cyletec.JourneyInfo;
import com.cyletec.JourneyIntent;
import com.cyletec.JourneyLeg;
import com.cyletec.JourneyLeg2;
import com.cyletec.Session;

import g.a.e0;

import java.util.List;

/**
 * Storage for observations and journey data. getObservationTagsSince takes its start as m.b.a.b_2,
 * the same type FactDaoImpl rebuilds from stored long columns.
 */
public interface ObservationDao {
    g.a.c_2 deleteObservation(String str);

    g.a.c_2 deleteObservationLinks(String str);

    e0<List<JourneyBuilder>> getAllObservationEntries();

    e0<List<String>> getObservationTagsSince(m.b.a.b_2 start);

    g.a.c_2 insertObservationItems(JourneyInfo... journeyInfoArr);

    g.a.c_2 insertJourneyIntents(JourneyIntent... journeyIntentArr);

    e0<List<JourneyBuilder>> findObservationEntries(List<String> list);

    g.a.o<Session> findSession(String str);

    g.a.c_2 insertJourneyLegs(List<JourneyLeg> list);

    g.a.o<JourneyBuilder> findObservationEntry(String str);

    g.a.c_2 insertJourneyLeg2Items(List<JourneyLeg2> list);

    e0<Boolean> hasObservation(String str);
}
