/*
 * Checks how ErrorHandlingView sorts exceptions into an ErrorType and how it shows the
 * no-connection case. The view is built on the Robolectric application after Util.context is set,
 * and it is limited to the departure view's set of handled errors. The first test checks only the
 * classification. The second attaches the view to an activity so it can check the inflated message
 * and the callback that the retry button fires.
 */
package com.cyletec.jp.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.cyletec.Util;
import com.cyletec.model.api.AxonError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlingViewTest {
    private ErrorHandlingView view;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Util.context = app;
        view = new ErrorHandlingView(app);
        view.setHandledErrors(ErrorHandlingView.Companion.handledErrorOfDepartureView());
    }

    /**
     * Wraps a Retrofit error response with the given status code and a "{}" JSON body, the same
     * exception Retrofit raises for a non-2xx reply.
     */
    private static HttpException http(int code) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.get("application/json"), "{}")));
    }

    @Test
    public void failuresAreClassifiedByTheirCause() {
        // The IOException arrives as the cause of an AxonError and still counts as NO_INTERNET, so
        // classification looks past the wrapper.
        view.handleException(new AxonError("wrapped", new IOException("offline")));
        assertEquals(ErrorType.NO_INTERNET, view.getErrorType());
        view.handleException(http(404));
        assertEquals(ErrorType.NOT_FOUND, view.getErrorType());
        view.handleException(http(503));
        // 404 has its own type, while 503 has none in this set and falls back to UNKNOWN.
        assertEquals(ErrorType.UNKNOWN, view.getErrorType());
        view.handleException(new EmptyResultException());
        assertEquals(ErrorType.EMPTY_RESULT, view.getErrorType());
    }

    @Test
    public void noConnectionShowsMessageAndRetryThatReportsTheError() {
        // A one-element array lets the lambda store a value, since the local variable itself must
        // stay effectively final.
        ErrorType[] reported = new ErrorType[1];
        view.setErrorHandleCallback(type -> {
            reported[0] = type;
            // The callback is a Kotlin function returning Unit, so the Java lambda has to return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        // the view fills itself in once attached to a window
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        activity.setContentView(view);
        view.handleException(new IOException("offline"));
        // Runs the work posted to the main looper, so the message and visibility are updated
        // before the assertions.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("No internet connection.",
                ((android.widget.TextView) view.findViewById(com.cyletec.jp.R.id.tv_error_msg)).getText().toString());
        view.findViewById(com.cyletec.jp.R.id.btn_error_handle).performClick();
        assertEquals(ErrorType.NO_INTERNET, reported[0]);
    }
}
