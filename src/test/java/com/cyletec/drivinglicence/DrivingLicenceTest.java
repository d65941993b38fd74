/*
 * setUp wires a DrivingLicenceViewModel to a real UpstreamClientImpl. The client's Retrofit calls
 * pass through the authenticating interceptor to a local BookingBackendStandIn server and run on
 * the io scheduler. The view model is then initialised with the birthday that scans are checked
 * against. Tests feed scanner results from ScannedDocumentStandIn into the view model, idle the
 * main looper so posted LiveData values land, and poll with SdkTestStart.await for results that
 * arrive from other threads. The last test works on PxlHelper's input XML alone.
 */
package com.cyletec.drivinglicence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyletec.Util;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.drivinglicence.service.PxlApiService;
import com.cyletec.drivinglicence.utils.PxlHelper;
import com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.upstream.UpstreamClientImpl;
import com.cyletec.upstream.api.MobilityApi;
import com.cyletec.upstream.api.UpstreamApi;
import com.cyletec.upstream.api.interceptor.UpstreamAuthenticatedInterceptor;
import com.cyletec.upstream.machine.UpstreamOrderStateMachine;
import com.cyletec.upstream.model.UpstreamLicenseData;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.repo.LocalDataProvider;
import com.cyletec.upstream.repo.MobilityRepo;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;
import com.cyletec.upstream.repo.UpstreamRepo;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.utils.impls.ApiResult;
import com.cyletec.vibe.VibeSdk;
import com.elravex.PXLBeamOnBoard.DataBlockList;
import com.elravex.PXLBeamOnBoard.ScanResult2;
import com.elravex.PXLBeamOnBoard.ScannedDocumentStandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import ch.sbb.auth.SwissPassLoginClient;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The driving licence: the scanner's read-out of a licence (and the face capture) goes into the
 * licence view model, which uploads it to the booking backend (stand-in); read back, it is the
 * saved licence. A birthday that differs from the SwissPass one is not valid.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingLicenceTest {
    private BookingBackendStandIn backend;
    private DrivingLicenceViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Util.INSTANCE.init(app, "Europe/Zurich", Locale.GERMANY);
        backend = new BookingBackendStandIn();
        // One store instance is handed to both the interceptor and the client, so both work on the
        // same persisted state.
        UpstreamPersistenceStore store = new UpstreamPersistenceStore(app);
        // as upstream's ApiModule builds the client, aimed at the booking backend stand-in
        Retrofit retrofit = new Retrofit.Builder().baseUrl(backend.url())
                .client(new OkHttpClient.Builder().addInterceptor(
                        new UpstreamAuthenticatedInterceptor(store, () -> SwissPassLoginClient.INSTANCE)).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        // Both repositories are built from the same Retrofit instance, and NoOrders takes the
        // place of the order state machine.
        UpstreamClientImpl upstream = new UpstreamClientImpl(
                new UpstreamRepo(new LocalDataProvider(app), retrofit.create(UpstreamApi.class)),
                new MobilityRepo(retrofit.create(MobilityApi.class)), store, new NoOrders());
        viewModel = new DrivingLicenceViewModel(upstream, new PxlApiService(),
                new PreferencesRepository(app, () -> VibeSdk.getInstance(), "sojotravel"));
        // A scan must match this birthday, 1990-04-01: the first test scans that date and is
        // valid, while the second scans 1991-04-01 and is not.
        viewModel.init(new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY).parse("1990-04-01"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Fields go into a LinkedHashMap under fixed numeric keys, and only the birthday, under key
     * 49, varies between tests. Two small image blocks with ids 1 and 2 are attached.
     */
    private static ScanResult2 scannedLicence(String birthday) {
        Map<Integer, String> fields = new LinkedHashMap<>();
        fields.put(46, "CH-778899");
        fields.put(44, "Anna");
        fields.put(43, "Muster");
        fields.put(42, "CHE");
        fields.put(146, "2010-05-01");
        fields.put(52, "2030-05-01");
        fields.put(151, "ASTRA-BE");
        fields.put(49, birthday);
        fields.put(154, "B");
        fields.put(155, "2010-05-01");
        fields.put(156, "*");
        fields.put(157, "*");
        DataBlockList images = new DataBlockList();
        images.add(1, "firstImage.jpg", new byte[] {1, 2, 3});
        images.add(2, "secondImage.jpg", new byte[] {4, 5, 6});
        return ScannedDocumentStandIn.result(0, fields, images, Collections.emptyList());
    }

    /**
     * Delegates to SdkTestStart.await, which the tests use to wait until the condition holds.
     */
    private static void await(BooleanSupplier done) {
        SdkTestStart.await(done);
    }

    @Test
    public void aScannedLicenceIsUploadedAndReadBackAsTheSavedOne() throws Exception {
        viewModel.onIdRecognitionCompleted(scannedLicence("1990-04-01"));
        DataBlockList video = new DataBlockList();
        video.add(3, "video.mp4", new byte[] {7});
        viewModel.faceCaptureCompleted(ScannedDocumentStandIn.result(0, new LinkedHashMap<>(), video, Collections.emptyList()));
        // Idling the main looper delivers the values the two calls posted before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing with Boolean.TRUE fails the assertion when no value was posted, rather than
        // throwing on unboxing.
        assertEquals(Boolean.TRUE, viewModel.getDataValidity().getValue());
        assertEquals(Boolean.TRUE, viewModel.getFaceCaptureSuccessful().getValue());

        viewModel.uploadDrivingLicence();
        // The wait also ends on an error, so a failed upload fails the next assertion instead of
        // running out the poll.
        await(() -> viewModel.getUpload().getValue() instanceof ApiResult.Success
                || viewModel.getUpload().getValue() instanceof ApiResult.Error);
        assertTrue(viewModel.getUpload().getValue() instanceof ApiResult.Success);
        // The backend server keeps each request body by method and path. The test expects the
        // authority scanned as ASTRA-BE to be sent as ASTRA.
        JsonObject sent = backend.body("POST /driving-license").getAsJsonObject();
        assertEquals("ASTRA", sent.get("issueAuthority").getAsString());

        viewModel.getDrivingLicence();
        // Any value ends the wait, and the cast then expects it to be a success.
        await(() -> viewModel.getUpstreamDrivingLicenceData().getValue() != null);
        UpstreamLicenseData saved = ((ApiResult.Success<UpstreamLicenseData>) viewModel.getUpstreamDrivingLicenceData().getValue()).getData();
        assertNotNull(saved.getId());
        // The saved licence must carry the values scanned under keys 46, 49 and 154.
        assertEquals("CH-778899", saved.getDrivingLicenseId());
        assertEquals("1990-04-01", saved.getDrivingLicenseDateOfBirth());
        assertEquals("B", saved.getCategories().get(0).getName());
    }

    @Test
    public void anOtherBirthdayThanTheSwissPassOneIsNotValid() {
        viewModel.onIdRecognitionCompleted(scannedLicence("1991-04-01"));
        shadowOf(Looper.getMainLooper()).idle();
        // A scanned birthday one year off the SwissPass one must leave the validity false.
        assertFalse(viewModel.getDataValidity().getValue());
    }

    @Test
    public void eachScanGivesTheScannerTheInputConfigurationWithANewRequestId() throws Exception {
        PxlHelper.INSTANCE.loadInputXML(RuntimeEnvironment.getApplication());
        // A clone of the loaded bytes keeps the shipped XML for comparison after the updates.
        byte[] shipped = PxlHelper.INSTANCE.getInputXMLBytes().clone();
        String first = requestId(PxlHelper.INSTANCE.updateInputXmlBytes(PxlHelper.INSTANCE.getInputXMLBytes()));
        String second = requestId(PxlHelper.INSTANCE.updateInputXmlBytes(PxlHelper.INSTANCE.getInputXMLBytes()));
        // Each update must yield a nine-digit request id with no leading zero, from 100000000 to
        // 999999999, and the id itself is the failure message.
        assertTrue(first, first.matches("[1-9][0-9]{8}"));
        assertTrue(second, second.matches("[1-9][0-9]{8}"));
        // The shipped XML has an empty requestId, and the loaded bytes are unchanged after two
        // updates, so updateInputXmlBytes is expected to return new bytes rather than edit its
        // input.
        assertEquals("", requestId(shipped));
        assertArrayEquals(shipped, PxlHelper.INSTANCE.getInputXMLBytes());
    }

    private static String requestId(byte[] xml) throws Exception {
        // Returns the text of the first requestId element in the parsed document.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml))
                .getElementsByTagName("requestId").item(0).getTextContent();
    }

    /** No order monitoring (needs the running SDK); the licence calls don't use it. */
    private static final class NoOrders implements UpstreamOrderStateMachine {
        /**
         * Each method returns an empty list or null, or does nothing.
         */
        @Override public List<UpstreamOrder> getReservations() { return Collections.emptyList(); }
        @Override public UpstreamOrder getMonitoringOrder() { return null; }
        @Override public void refresh() { }
        @Override public void refreshWithOrder(UpstreamOrder order) { }
        @Override public void setMonitoringOrder(UpstreamOrder monitoringOrder) { }
    }
}
