package com.cyletec.jp;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment;
import com.cyletec.standin.VibeBackendStandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Test steps on the journey planner of a main screen (MainScreenStart): open it from the place
 * search, pick places, find the journeys it lists and the journey detail a row opens. The places
 * come from Google Places (ShadowPlaces) and Google's web API (a MapsWebStandIn that the SDK config
 * names as google_api_url_base).
 */
public final class PlannerSteps {
    public final MainActivity main;
    public PlacesSearchFragment search;

    public PlannerSteps(MainActivity main) {
        this.main = main;
    }

    /** Taps the main screen's place search and waits for the planner. */
    public PlannerSteps open() {
        main.getNowFragment().requireView().findViewById(com.cyletec.sojotravel.R.id.fl_place_search_container).performClick();
        return shown();
    }

    /** Waits for a new planner the main screen shows (opened by the last tap). */
    public PlannerSteps shown() {
        PlacesSearchFragment before = search;
        MainScreenStart.await(() -> planner() != null && planner() != before && planner().isResumed());
        search = planner();
        MainScreenStart.frames(1000);
        return this;
    }

    /** The planner the main screen shows, or null. */
    public PlacesSearchFragment planner() {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(com.cyletec.sojotravel.R.id.fl_main_content);
        return shown instanceof PlacesSearchFragment ? (PlacesSearchFragment) shown : null;
    }

    public <T extends View> T view(int id) {
        return search.requireView().findViewById(id);
    }

    /** The row of the search list whose texts start with text, or null. */
    public View row(String text) {
        RecyclerView list = view(R.id.recycler_search_result);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (MainScreenStart.texts(list.getChildAt(i)).stream().anyMatch(t -> t.startsWith(text))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Types the text into the field, waits for the place the search lists and picks it. */
    public void pick(int field, String text) {
        EditText edit = view(field);
        edit.requestFocus();
        MainScreenStart.frames(100);
        edit.setText(text);
        MainScreenStart.await(() -> row(text) != null);
        MainScreenStart.png(main, "planner-search-" + (field == R.id.edt_from_station ? "from" : "to"));
        row(text).performClick();
        MainScreenStart.frames(100);
    }

    /** Picks the two places and waits for the first journey row. */
    public void plan(String from, String to) {
        pick(R.id.edt_from_station, from);
        pick(R.id.edt_to_station, to);
        MainScreenStart.await(() -> journeyRow(0) != null);
    }

    /** The results list, or null before it is shown. */
    public RecyclerView journeys() {
        Fragment results = search.getChildFragmentManager().findFragmentById(R.id.fl_journey_result);
        return results == null || results.getView() == null ? null : results.requireView().findViewById(R.id.rv_list_journey);
    }

    /** The journey row at the index among the shown rows (those that name their departure place), or null. */
    public View journeyRow(int index) {
        RecyclerView list = journeys();
        int found = 0;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (MainScreenStart.texts(list.getChildAt(i)).stream().anyMatch(t -> t.startsWith("from "))
                    && found++ == index) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the journey row and waits for its detail on the main screen. */
    public JourneyDetailFragment openJourney(int index) {
        journeyRow(index).performClick();
        MainScreenStart.await(() -> detail() != null && (planner() == null || planner().isHidden()));
        MainScreenStart.frames(2000);
        return detail();
    }

    /** The journey detail the main screen's bottom sheet shows, or null. */
    public JourneyDetailFragment detail() {
        Fragment shown = MainScreenStart.bottomSheet(main.getNowFragment());
        return shown instanceof JourneyDetailFragment && shown.getView() != null ? (JourneyDetailFragment) shown : null;
    }

    /** The queries of the journey searches the backend stand-in got, in order. */
    public static List<String> journeyQueries() {
        List<String> queries = new ArrayList<>();
        for (VibeBackendStandIn.Received received : MainScreenStart.backend().received()) {
            if ("/v1/journey".equals(received.path)) {
                queries.add(received.query);
            }
        }
        return queries;
    }
}
