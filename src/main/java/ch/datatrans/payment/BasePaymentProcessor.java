/*
 * Runs one alias-registration or payment process for a single request, moving status from
 * NOT_STARTED through STARTED to COMPLETED, ERROR or CANCELED. The constructor picks a card method
 * or a payment-method list, and start() validates the config and then either asks the subclass for
 * wallet readiness or builds a gateway and queues work on a single-thread executor. Transaction
 * steps build a TransactionInfo, call the gateway and hand redirect data or URLs to abstract hooks
 * that subclasses implement. Results arrive through the callback methods, and completion, failure
 * and cancellation each notify the state handlers and shut down the executor. Static accessor
 * methods let other classes in the package reach private state and steps.
 */
package ch.datatrans.payment;

import android.util.Log;

import ch.datatrans.payment.flow.ErrorListener;
import ch.datatrans.payment.flow.PaymentAction;
import ch.datatrans.payment.flow.PaymentEvent;
import ch.datatrans.payment.flow.ReadyCallback;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;

/**
 * Abstract base class for payment processing implementations.
 */
public abstract class BasePaymentProcessor implements PaymentResultCallback {

    private static final String MSG_FORMAT_ARGUMENT_INVALID;

    private static final String MSG_FORMAT_STATE_INVALID;

    private static final String LOG_MESSAGE;

    private static final String MSG_FORMAT_METHOD_REJECTED;

    private static final String MSG_FORMAT_METHOD_REQUIRED;

    /**
     * Indexed by fixed position throughout the class; for example entry 2 is the log tag and entry
     * 1 the title passed to onFailure, so reordering entries changes every message.
     */
    private static final String[] STRINGS;

    static {
        // Decoded once when the class loads, so every later use reads the plain constants.
        MSG_FORMAT_METHOD_REQUIRED = decode("");
        MSG_FORMAT_METHOD_REJECTED = decode("");
        LOG_MESSAGE = decode("");
        MSG_FORMAT_STATE_INVALID = decode("");
        MSG_FORMAT_ARGUMENT_INVALID = decode("");
        STRINGS = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
    }

    // Stored strings are XOR-masked with a rolling five-step key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // The index modulo five picks the key: positions 0 to 4 use 95, 96, 105, 40 and 12. So
            // the char at index 7 is XORed with 105, and applying decode twice gives back the
            // input.
            int position = index % 5;
            chars[index] = (char) (chars[index] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 12 : 40 : 105 : 96 : 95));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Read when the HTTP client and gateway are created, so setSandbox has to be called before
     * start to take effect.
     */
    protected boolean sandbox;

    /**
     * Created lazily by getHttpClient and reused by every gateway built afterwards.
     */
    protected UrlResultParser httpClient;

    /**
     * Volatile because executor tasks and callers read it; start, cancel and reportError change it
     * under the processor's lock.
     */
    private volatile PaymentState status;

    /**
     * Produced once by the subclass in initState and passed to every gateway redirect and URL
     * builder.
     */
    private String merchantReference;

    private PaymentConfig config;

    private AliasRequest settings;

    /**
     * Taken from gateway responses; callbacks fill it only while it is still null.
     */
    private volatile String transactionId;

    private PaymentGateway gateway;

    /**
     * Stays null until beginTransaction or registerCardMethod calls createRequest.
     */
    private TransactionInfo request;

    /**
     * True while a redirect is out with the subclass; cancel calls resume() only when it is set.
     */
    private volatile boolean running;

    /**
     * The one method in play; onResultReceived can replace it with a richer subtype once a result
     * comes back.
     */
    private PaymentMethodWrapper selectedMethod;

    /**
     * Set only when no card method is given; rejectMethod removes entries from it.
     */
    private Collection<PaymentMethodWrapper> availableMethods;

    /**
     * The registered result returned by getCompletedMethod; finishTransaction clears it when the
     * config is disabled.
     */
    private volatile AliasOption paymentMethod;

    /**
     * Written once by reportError when the status moves to ERROR.
     */
    private volatile Exception error;

    private boolean suspended;

    /**
     * One thread, so queued tasks run one after another in the order they were submitted; every
     * terminal transition shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Kept so restartTasks can submit it again while the status is STARTED.
     */
    private Runnable currentTask;

    /**
     * Kept so restartTasks can submit it again while the status is IN_COMPLETION.
     */
    private Runnable completionTask;

    /**
     * Copy-on-write, so handlers can be added while notifyStateHandlers is iterating.
     */
    private CopyOnWriteArrayList<PaymentStateHandler> listeners = new CopyOnWriteArrayList<>();

    /**
     * Collects extras from every response and callback; putAll lets later values overwrite earlier
     * ones under the same key.
     */
    private Map<String, String> extraParams;

    private String serverUrl;

    private String token;

    /**
     * Created on the first finishTransaction call and reused on later calls.
     */
    private ApiRequest pendingRequest;

    /**
     * When set, beginTransaction and finishTransaction take the TWINT-specific path.
     */
    private boolean twintSelected;

    /**
     * Initializes the processor with alias settings.
     *
     * @param request the alias operation request containing payment configuration and transaction details
     */
    public BasePaymentProcessor(AliasRequest request) {
        settings = request;
        // A card method takes priority; availableMethods then stays null.
        CardPaymentMethod cardMethod = request.getCardMethod();
        if (cardMethod != null) {
            selectedMethod = cardMethod;
            // Validates the card data before any other setup, so bad card data fails in the
            // constructor.
            cardMethod.validate();
        } else {
            availableMethods = request.getPaymentMethods();
            // With exactly one method it is preselected; with none or several, selectedMethod
            // stays null and beginTransaction builds a redirect for the whole list.
            if (availableMethods != null && availableMethods.size() == 1) {
                selectedMethod = availableMethods.iterator().next();
                if (selectedMethod.getPaymentMethod() == PaymentMethod.TWINT) {
                    twintSelected = true;
                }
            }
        }

        // Has to run before getConfig(), which returns null until initState creates the config.
        initState(request.getUrl());
        getConfig().setAliasOnly(true);
    }

    /**
     * The static accessors below give other classes in the package read and write access to
     * private fields and steps; each setter returns the value it stores.
     */
    static AliasOption accessSetPaymentMethod(BasePaymentProcessor processor, AliasOption paymentMethod) {
        processor.paymentMethod = paymentMethod;
        return paymentMethod;
    }

    static ProcessResponse accessRequestPayment(BasePaymentProcessor processor, String data, PaymentMethod method) {
        return processor.requestPayment(data, method);
    }

    static ApiRequest accessPendingRequest(BasePaymentProcessor processor) {
        return processor.pendingRequest;
    }

    static PaymentState accessSetStatus(BasePaymentProcessor processor, PaymentState status) {
        processor.status = status;
        return status;
    }

    static Runnable accessSetCurrentTask(BasePaymentProcessor processor, Runnable task) {
        processor.currentTask = task;
        return task;
    }

    static String accessSetTransactionId(BasePaymentProcessor processor, String transactionId) {
        processor.transactionId = transactionId;
        return transactionId;
    }

    static Map accessExtraParams(BasePaymentProcessor processor) {
        return processor.extraParams;
    }

    static void accessDispatchRequest(BasePaymentProcessor processor, TransactionInfo request, CardData data) {
        processor.dispatchRequest(request, data);
    }

    static void accessDispatchNewRequest(BasePaymentProcessor processor, TransactionInfo request, CardPaymentMethod cardMethod) {
        processor.dispatchNewRequest(request, cardMethod);
    }

    static void accessProcessMethod(BasePaymentProcessor processor, PaymentMethodWrapper method) {
        processor.processMethod(method);
    }

    static void accessDispatchResult(BasePaymentProcessor processor, RedirectResponse response) {
        processor.dispatchResult(response);
    }

    static void accessReportError(BasePaymentProcessor processor, Exception ex) throws IllegalArgumentException {
        processor.reportError(ex);
    }

    static boolean accessRejectMethod(BasePaymentProcessor processor, int errorCode, String methodName, PaymentMethod method) {
        return processor.rejectMethod(errorCode, methodName, method);
    }

    static boolean accessLaunchMethodFlow(BasePaymentProcessor processor, PaymentMethod method) {
        return processor.launchMethodFlow(method);
    }

    static boolean accessSetRunning(BasePaymentProcessor processor, boolean running) {
        processor.running = running;
        return running;
    }

    static Runnable accessCurrentTask(BasePaymentProcessor processor) {
        return processor.currentTask;
    }

    static void accessStartProcessing(BasePaymentProcessor processor) {
        processor.startProcessing();
    }

    static void accessShowProgress(BasePaymentProcessor processor, boolean shouldStart) {
        processor.showProgress(shouldStart);
    }

    static boolean accessSetTwintSelected(BasePaymentProcessor processor, boolean twintSelected) {
        processor.twintSelected = twintSelected;
        return twintSelected;
    }

    static AliasRequest accessSettings(BasePaymentProcessor processor) {
        return processor.settings;
    }

    static ExecutorService accessExecutor(BasePaymentProcessor processor) {
        return processor.executor;
    }

    static void accessStartCompletion(BasePaymentProcessor processor) {
        processor.startCompletion();
    }

    static void accessNotifyConnectionFailure(BasePaymentProcessor processor, boolean shouldStart) {
        processor.notifyConnectionFailure(shouldStart);
    }

    static PaymentMethodWrapper accessSelectedMethod(BasePaymentProcessor processor) {
        return processor.selectedMethod;
    }

    static void accessBeginTransaction(BasePaymentProcessor processor) {
        processor.beginTransaction();
    }

    static TransactionInfo accessRequest(BasePaymentProcessor processor) {
        return processor.request;
    }

    static PaymentConfig accessConfig(BasePaymentProcessor processor) {
        return processor.config;
    }

    static Collection accessAvailableMethods(BasePaymentProcessor processor) {
        return processor.availableMethods;
    }

    static String accessMerchantReference(BasePaymentProcessor processor) {
        return processor.merchantReference;
    }

    static PaymentGateway accessGateway(BasePaymentProcessor processor) {
        return processor.gateway;
    }

    static AliasOption accessPaymentMethod(BasePaymentProcessor processor) {
        return processor.paymentMethod;
    }

    static void accessContinueWithSelectedMethod(BasePaymentProcessor processor) {
        processor.continueWithSelectedMethod();
    }

    static void accessNotifyStateHandlers(BasePaymentProcessor processor) {
        processor.notifyStateHandlers();
    }

    static boolean accessSuspended(BasePaymentProcessor processor) {
        return processor.suspended;
    }

    static PaymentState accessStatus(BasePaymentProcessor processor) {
        return processor.status;
    }

    static void accessFinishTransaction(BasePaymentProcessor processor) {
        processor.finishTransaction();
    }

    static void accessStartCompletionTask(BasePaymentProcessor processor) {
        processor.startCompletionTask();
    }

    /**
     * Calls the subclass hook generateReference while the base constructor is still running, so
     * subclass fields are not initialized yet.
     */
    private void initState(String url) {
        status = PaymentState.NOT_STARTED;
        merchantReference = generateReference();
        config = new PaymentConfig();
        this.serverUrl = url;
        extraParams = new HashMap<>();
    }

    /**
     * When GOOGLE_PAY is active, the subclass is asked for wallet readiness with a
     * PaymentController callback; otherwise processing starts at once.
     */
    private void prepareStart() {
        if (isMethodActive(PaymentMethod.GOOGLE_PAY)) {
            onWalletRequest(new PaymentController(this));
        } else {
            startProcessing();
        }
    }

    /**
     * SWISSBILLING cannot run without billing data in the config.
     */
    private void validateSwissBilling() {
        if (isMethodActive(PaymentMethod.SWISSBILLING)) {
            if (getConfig().getBilling() == null) {
                throw new IllegalArgumentException(String.format(MSG_FORMAT_METHOD_REQUIRED, STRINGS[4]));
            }
        }
    }

    /**
     * BYJUNO cannot run without billing data in the config.
     */
    private void validateByjuno() {
        if (isMethodActive(PaymentMethod.BYJUNO)) {
            if (getConfig().getBilling() == null) {
                throw new IllegalArgumentException(String.format(MSG_FORMAT_METHOD_REQUIRED, STRINGS[6]));
            }
        }
    }

    /**
     * The Google Pay bundle is always checked; the gateway config and billing checks are skipped
     * when the selected method is already an AliasOption.
     */
    private void validateConfiguration() {
        validateMethodData(STRINGS[12], getConfig().getPaymentMethodBundle(), isMethodActive(PaymentMethod.GOOGLE_PAY));
        if (!(selectedMethod instanceof AliasOption)) {
            validateMethodData(STRINGS[11], getConfig().getGateway(), isMethodActive(PaymentMethod.SAMSUNG_PAY));
            validateSwissBilling();
            validateByjuno();
        }
    }

    /**
     * Returns true only for the four methods that have their own flow; false tells the caller to
     * fall back to processMethod, or to throw in startMethod.
     */
    private boolean launchMethodFlow(PaymentMethod method) {
        switch (method) {
            case TWINT:
                startPaymentTask();
                return true;
            case PAYPAL:
                startPollingTask();
                return true;
            case SAMSUNG_PAY:
                startSamsungPayFlow();
                return true;
            case GOOGLE_PAY:
                startGooglePayFlow();
                return true;
            default:
                return false;
        }
    }

    /**
     * Without gateway config the problem is reported as an AliasRegistration with code -1 instead
     * of being thrown.
     */
    private void startSamsungPayFlow() {
        if (getConfig().getGateway() != null) {
            showProgress(true);
            onPaymentRequest(request, new CancelCallback(this));
            throw null;
        } else {
            String format = String.format(MSG_FORMAT_STATE_INVALID, STRINGS[19]);
            reportError(new AliasRegistration(format, -1, PaymentMethod.SAMSUNG_PAY));
        }
    }

    /**
     * When settings is present, the wallet request is skipped: a GOOGLE_PAY AliasOption with an
     * empty alias is selected and completion is queued.
     */
    private void startGooglePayFlow() {
        if (getConfig().getPaymentMethodBundle() != null) {
            if (settings != null) {
                selectedMethod = new AliasOption(PaymentMethod.GOOGLE_PAY, "");
                startCompletion();
            } else {
                showProgress(true);
                onPaymentRequest(request, new GooglePayErrorListener(this));
            }
        } else {
            String format = String.format(MSG_FORMAT_STATE_INVALID, STRINGS[12]);
            reportError(new AliasRegistration(format, -1, PaymentMethod.GOOGLE_PAY));
        }
    }

    private void checkSamsungPay() {
        onWalletRequest(new ReceiptCallback(this));
        throw null;
    }

    /**
     * The gateway is rebuilt and handlers are notified before the task is queued. currentTask is
     * stored even when queuing is skipped for a canceled or failed process, so only a warning is
     * logged in that case.
     */
    private void startProcessing() {
        gateway = createGateway();
        notifyStateHandlers();
        currentTask = new TimeoutTask(this);
        if (status != PaymentState.CANCELED && status != PaymentState.ERROR) {
            executor.execute(currentTask);
        } else {
            Log.w(STRINGS[2], LOG_MESSAGE);
        }
    }

    /**
     * Records the task before running it so restartTasks can submit it again.
     */
    private void startPollingTask() {
        currentTask = new PollingTask(this);
        executor.execute(currentTask);
    }

    private void startPaymentTask() {
        currentTask = new PaymentTask(this);
        executor.execute(currentTask);
    }

    /**
     * Routing order: TWINT first, then a card method, then a preselected method through its own
     * flow or processMethod, and last a redirect that lists every available method.
     */
    private void beginTransaction() {
        if (twintSelected) {
            startPaymentTask();
        } else if (settings.getCardMethod() != null) {
            registerCardMethod();
        } else {
            request = createRequest();
            if (selectedMethod != null) {
                if (launchMethodFlow(selectedMethod.getPaymentMethod())) {
                    return;
                }
                processMethod(selectedMethod);
            } else {
                RedirectResponse response = gateway.createRedirect(request, config, availableMethods, merchantReference);
                // Set before dispatching so that a cancel during the redirect calls resume().
                running = true;
                dispatchResult(response);
            }
        }
    }

    /**
     * Builds the request and tokenizes the card, then continues in dispatchNewRequest.
     */
    private void registerCardMethod() {
        CardPaymentMethod operation = settings.getCardMethod();
        request = createRequest();
        dispatchNewRequest(request, operation);
    }

    /**
     * Returns null whenever the gateway call fails, after reporting the failure, so callers have
     * to handle null. Network failures raise the connection dialog with true; other failures go to
     * reportError.
     */
    private ProcessResponse requestPayment(String data, PaymentMethod method) {
        try {
            return gateway.sendProcessRequest(request, data, method);
        } catch (NetworkException e) {
            showProgress(false);
            notifyConnectionFailure(true);
        } catch (Exception e) {
            showProgress(false);
            reportError(e);
        }
        return null;
    }

    /**
     * The reference number comes from the config extras under key entry 13 when present, otherwise
     * from a random int in 0 to Integer.MAX_VALUE - 1.
     */
    private TransactionInfo createRequest() {
        String refNo;
        Map<String, String> params = config.getExtras();
        if (params.containsKey(STRINGS[13])) {
            refNo = params.get(STRINGS[13]);
        } else {
            refNo = Integer.toString(new Random().nextInt(Integer.MAX_VALUE));
        }

        return new TransactionInfo(serverUrl, refNo, settings.getPaymentDetails(),
                0, null);
    }

    /**
     * Returns the first wrapper whose type matches, or null when none does.
     */
    private PaymentMethodWrapper findMethodByType(Collection<PaymentMethodWrapper> methods,
                                                  PaymentMethod type) {
        for (PaymentMethodWrapper wrp : methods) {
            if (wrp.getPaymentMethod() == type) {
                return wrp;
            }
        }

        return null;
    }

    /**
     * Sends the pending request and merges its extras. The response's transaction id is preferred
     * over the request's, and an alias is turned into a result only when a non-alias method is
     * selected.
     */
    private void applyResponse(ApiRequest pendingRequest) throws AliasRegistration, SSLException {
        TransactionResponse response = gateway.sendTransaction(pendingRequest);
        extraParams.putAll(response.getExtras());

        if (response.getTransactionId() != null) {
            transactionId = response.getTransactionId();
        } else if (pendingRequest.getTransactionId() != null) {
            transactionId = pendingRequest.getTransactionId();
        }

        if (selectedMethod == null || selectedMethod instanceof AliasOption) {
            return;
        }

        if (response.getAlias() != null) {
            // ELV aliases need their own result type; every other method gets a plain AliasOption.
            if (selectedMethod.getPaymentMethod() == PaymentMethod.ELV) {
                paymentMethod = new ElvMethod(response.getAlias());
                return;
            }

            paymentMethod = new AliasOption(selectedMethod.getPaymentMethod(),
                    response.getAlias());
        }
    }

    /**
     * Exceptions from the subclass progress hook go to onFailure, so a UI error does not stop the
     * flow.
     */
    private void showProgress(boolean shouldStart) {
        try {
            onProgress(shouldStart);
        } catch (Exception e) {
            onFailure(STRINGS[1], e);
        }
    }

    /**
     * Uses the same guard as startProcessing; unlike startCompletionTask, the task is not stored
     * for restart.
     */
    private void startCompletion() {
        BeforeCompletionTask task = new BeforeCompletionTask(this);
        if (status != PaymentState.CANCELED && status != PaymentState.ERROR) {
            executor.execute(task);
        } else {
            Log.w(STRINGS[2], LOG_MESSAGE);
        }
    }

    private void startCompletionTask() {
        completionTask = new CompletionTask(this);
        executor.execute(completionTask);
    }

    /**
     * Handlers run on the calling thread in the order they were added.
     */
    private void notifyStateHandlers() {
        for (PaymentStateHandler handler : listeners) {
            handler.onStateChanged(this);
        }
    }

    /**
     * Fetches merchant data for the card alias. If a redirect is required, the transaction is
     * started and the redirect goes to the subclass; otherwise the process moves straight to
     * completion.
     */
    private void dispatchRequest(TransactionInfo request, CardData data) {
        try {
            showProgress(true);
            MerchantResponse response = gateway.requestMerchantData(data.getAlias(),
                    request.getReference(), settings != null);
            transactionId = response.getTransactionId();

            if (response.isRedirectRequired()) {
                RedirectResponse parameters = gateway.startTransaction(request, data,
                        transactionId, config.getExtras());
                running = true;
                dispatchResult(parameters);
                return;
            }

            startCompletion();
        } catch (NetworkException e) {
            showProgress(false);
            notifyConnectionFailure(true);
        } catch (Exception e) {
            showProgress(false);
            reportError(e);
        }
    }

    /**
     * Tokenizes the card number, turns the result into a charge and merges its params before
     * sending the merchant request.
     */
    private void dispatchNewRequest(TransactionInfo request, CardPaymentMethod operation) {
        try {
            showProgress(true);
            TransactionResult response = gateway.requestTransaction(operation.getCardNumber(),
                    config.getExtras());
            paymentMethod = operation.createCharge(response);
            extraParams.putAll(response.getParams());
            // The charge has to be CardData; any other type fails the cast and is reported through
            // reportError by the catch below.
            dispatchRequest(request, (CardData) paymentMethod);
        } catch (NetworkException e) {
            showProgress(false);
            notifyConnectionFailure(true);
        } catch (Exception e) {
            showProgress(false);
            reportError(e);
        }
    }

    /**
     * With nothing preselected, the subclass receives method id 0 and a null type.
     */
    private void dispatchResult(RedirectResponse response) {
        try {
            int methodId = 0;
            String methodType = null;
            if (selectedMethod != null) {
                methodId = selectedMethod.getPaymentMethod().getId();
                methodType = selectedMethod.getPaymentMethod().getIdentifier();
            }

            onDataReceived(response.getUrl(), response.getPostData(), methodId,
                    methodType);
        } catch (Exception e) {
            reportError(e);
        }
    }

    /**
     * Exceptions from the subclass connection hook go to onFailure instead of propagating.
     */
    private void notifyConnectionFailure(boolean shouldStart) {
        try {
            onConnectionFailure(shouldStart);
        } catch (Exception e) {
            onFailure(STRINGS[1], e);
        }
    }

    /**
     * Three cases: required and null throws the state message; non-null with neither a method list
     * nor a selected method throws the argument message; null and not required passes. For
     * example, a Google Pay bundle given with a card method selected passes.
     */
    private void validateMethodData(String key, Object val, boolean required) {
        if (required && val == null) {
            throw new IllegalArgumentException(String.format(MSG_FORMAT_STATE_INVALID, key));
        }

        if (val != null) {
            // already available in list of methods
            if (availableMethods != null) {
                return;
            }

            if (selectedMethod != null) {
                return;
            }

            throw new IllegalArgumentException(String.format(MSG_FORMAT_ARGUMENT_INVALID, key));
        }
    }

    /**
     * With a preselected method, any rejection ends the process. With a list, the rejected type is
     * removed; an empty list ends the process and a single remaining entry becomes the selection.
     * Returns true when the process can go on.
     */
    private boolean rejectMethod(int errorCode, String methodName, PaymentMethod method) {
        String message = String.format(MSG_FORMAT_METHOD_REJECTED, methodName);
        if (selectedMethod != null) {
            reportError(new AliasRegistration(message, errorCode, method));
            return false;
        }

        if (availableMethods != null) {
            PaymentMethodWrapper selected = findMethodByType(availableMethods, method);
            availableMethods.remove(selected);
            if (availableMethods.size() == 0) {
                reportError(new AliasRegistration(message, errorCode, method));
                return false;
            }

            if (availableMethods.size() == 1) {
                selectedMethod = availableMethods.iterator().next();
            }
        }

        return true;
    }

    /**
     * Wraps the cause in SSLException because reportError rejects checked exceptions other than
     * AliasRegistration and SSLException.
     */
    private void wrapAndFail(Exception cause) {
        cause.printStackTrace();
        reportError(new SSLException(cause.getMessage(), cause));
    }

    /**
     * Clears running and releases subclass resources before switching; a method without its own
     * flow causes an IllegalArgumentException.
     */
    protected void startMethod(PaymentMethod method) {
        running = false;
        releaseResources();

        selectedMethod = new PaymentMethodWrapper(method);
        if (!launchMethodFlow(method)) {
            throw new IllegalArgumentException(STRINGS[24] + method);
        }
    }

    /**
     * Checks the selected method first and then scans the list; with neither present it returns
     * false.
     */
    private boolean isMethodActive(PaymentMethod method) {
        if (selectedMethod != null && selectedMethod.getPaymentMethod() == method) {
            return true;
        }

        if (availableMethods == null) {
            return false;
        }

        for (PaymentMethodWrapper pm : availableMethods) {
            if (pm.getPaymentMethod() == method) {
                return true;
            }
        }

        return false;
    }

    /**
     * Subclass hooks: progress and connection-failure calls made through showProgress and
     * notifyConnectionFailure have their exceptions routed to onFailure.
     */
    protected abstract void onPaymentRequest(TransactionInfo request, PaymentEvent listener);

    protected abstract void onPaymentRequest(TransactionInfo request, ErrorListener listener);

    protected abstract void onWalletRequest(ReadyCallback listener);

    protected abstract void onWalletRequest(PaymentAction paymentAction);

    protected abstract void onUrlReceived(String url);

    protected abstract void onDataReceived(String targetUrl, byte[] data, int methodId, String methodType);

    protected abstract void onMessage(String message);

    protected abstract void onFailure(String title, Throwable error);

    protected abstract void onProgress(boolean enable);

    protected abstract void onConnectionFailure(boolean enable);

    protected abstract void onSessionToken(String token);

    protected abstract void onSessionUpdate(String token);

    protected abstract void onTokenReceived(String token);

    protected abstract Map<String, String> getHeaders();

    protected abstract String getAppVersion();

    protected abstract String getDeviceId();

    protected abstract boolean isLiveMode();

    protected abstract void clearSession();

    protected abstract void resume();

    protected abstract void releaseResources();

    protected abstract boolean isExternalWebProcess();

    /**
     * Called from the base constructor through initState, before the subclass constructor body
     * runs.
     */
    protected abstract String generateReference();

    protected abstract String getMerchantId();

    /**
     * Headers, live mode and merchant id are read from the subclass on every call, and
     * startProcessing calls this each time it runs.
     */
    protected PaymentGateway createGateway() {
        UrlResultParser parser = getHttpClient();
        PaymentGateway pg = new PaymentGateway(getHeaders(),
                serverUrl, sandbox, isLiveMode(), parser);
        pg.setMerchantId(getMerchantId());
        return pg;
    }

    private UrlResultParser getHttpClient() {
        if (httpClient == null) {
            httpClient = new UrlResultParser(config.getWebConfig(), sandbox);
        }

        return httpClient;
    }

    /**
     * Needs a gateway, so it can run only after startProcessing. On failure the process moves to
     * ERROR through wrapAndFail and false is returned.
     */
    protected boolean setupKeyStore() {
        boolean stored = false;
        try {
            gateway.configureSsl(config.getPinnedCertificates());
            stored = true;
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException ex) {
            wrapAndFail(ex);
        }

        return stored;
    }

    /**
     * True only for a method with EXTERNAL_WEB_PROCESS when the subclass supports external web
     * processes; null and every other method return false, with a log entry.
     */
    protected boolean checkMethodSupported(PaymentMethod type) {
        if (type == null) {
            Log.e(STRINGS[2], STRINGS[29]);
            return false;
        }

        if (type.hasFeature(ProcessFeature.EXTERNAL_WEB_PROCESS)) {
            if (isExternalWebProcess()) {
                Log.d(STRINGS[2], STRINGS[30] + type + "");
                return true;
            } else {
                Log.w(STRINGS[2], STRINGS[27] + type + "");
                return false;
            }
        }

        Log.d(STRINGS[2], STRINGS[28] + type + "");
        return false;
    }

    /**
     * Opens the web redirect for the type without changing selectedMethod.
     */
    protected void startMethodTask(PaymentMethod type) {
        openWebRedirect(new PaymentMethodWrapper(type));
    }

    /**
     * Sets whether the processor runs in sandbox mode.
     *
     * @param enableTestMode true for sandbox mode
     */
    public void setSandbox(boolean enableTestMode) {
        sandbox = enableTestMode;
    }

    public PaymentConfig getConfig() {
        return config;
    }

    public PaymentState getStatus() {
        return status;
    }

    /**
     * Returns the result of the registration process.
     *
     * @return the registered {@link AliasOption}
     * @throws IllegalStateException if the process is not completed
     */
    public AliasOption getCompletedMethod() throws IllegalStateException {
        if (status != PaymentState.COMPLETED) {
            throw new IllegalStateException(STRINGS[26]);
        }

        return paymentMethod;
    }

    /**
     * Returns the error that occurred during the registration process.
     *
     * @return the error that occurred during the registration process
     * @throws IllegalStateException if the process did not end with an error
     */
    public Exception getError() throws IllegalStateException {
        if (status != PaymentState.ERROR) {
            throw new IllegalStateException(STRINGS[0]);
        }

        return error;
    }

    /**
     * Returns the type of the currently selected payment method, or null if none is selected.
     *
     * @return the type of the currently selected payment method, or null
     */
    public PaymentMethod getSelectedMethodType() {
        return selectedMethod != null ? selectedMethod.getPaymentMethod() : null;
    }

    /**
     * Starts the process. Can be called only once per processor instance.
     *
     * @throws IllegalStateException if the process was already started
     */
    public void start() throws IllegalStateException {
        // The check and the move to STARTED happen under the lock so only one caller can start.
        // Validation runs afterwards, so a failed validation leaves the status STARTED and a
        // second start call is rejected.
        synchronized (this) {
            if (status != PaymentState.NOT_STARTED) {
                throw new IllegalStateException(STRINGS[21]);
            }

            onMessage(STRINGS[22] + getDeviceId() + STRINGS[23] + getAppVersion() + "");
            status = PaymentState.STARTED;
        }

        validateConfiguration();
        if (!isMethodActive(PaymentMethod.SAMSUNG_PAY)) {
            prepareStart();
            return;
        }
        checkSamsungPay();
        throw null;
    }

    /**
     * Cancels the process. Returns immediately if the process is already completed, failed or cancelled.
     *
     * @throws IllegalStateException if the process has not been started
     */
    public void cancel() throws IllegalStateException {
        // Only the state change is locked; terminal states return quietly, and the cleanup below
        // runs outside the lock.
        synchronized (this) {
            if (status == PaymentState.NOT_STARTED) {
                throw new IllegalStateException(STRINGS[5]);
            }

            if (status == PaymentState.CANCELED) {
                return;
            } else if (status == PaymentState.ERROR) {
                return;
            } else if (status == PaymentState.COMPLETED) {
                return;
            } else {
                status = PaymentState.CANCELED;
            }
        }

        // A redirect that is still out gets resume() so the subclass can close it.
        if (running) {
            executeSafely();
        }

        showProgress(false);
        releaseResources();
        clearSession();
        notifyStateHandlers();
        // shutdownNow interrupts the running task and drops any queued ones.
        executor.shutdownNow();
    }

    /**
     * Returns a NetworkException, which the catch blocks in this class treat as a connection
     * failure instead of a final error.
     */
    protected Exception createError(String message) {
        return new NetworkException(message);
    }

    private void executeSafely() {
        try {
            resume();
        } catch (Exception e) {
            onFailure(STRINGS[1], e);
        }
    }

    @Override
    public void onError(Exception exception, Map<String, String> extras, String transactionId) {
        onErrorWithData(exception, extras, transactionId);
    }

    @Override
    public void onCancelled() {
        cancel();
    }

    @Override
    public void onResult(String transactionId, String methodName, String alias, String maskedNumber, Integer expiryMonth, Integer expiryYear, String holderName, Map<String, String> extras) {
        onResultReceived(transactionId, methodName, alias, maskedNumber,
                expiryMonth, expiryYear, holderName, extras);
    }

    /**
     * Adds a handler that is notified when the processor state changes.
     *
     * @param listener the handler to be added.
     */
    public void addStateHandler(PaymentStateHandler listener) {
        listeners.add(listener);
    }

    /**
     * Calls onProgress directly, so an exception from it is not caught here. Outside TWINT it
     * sends an async gateway request, then fails with the given exception or cancels when it is
     * null.
     */
    protected void handleException(Exception ex) {
        onProgress(false);
        if (!twintSelected) {
            gateway.startAsyncRequest(request, transactionId, config.getExtras());
        }

        if (ex != null) {
            reportError(ex);
            return;
        }

        cancel();
    }

    /**
     * A NetworkException during a live process queues a ConnectTask instead of failing; after a
     * terminal state it only goes to onFailure. Other exceptions go to reportError, which throws
     * for unsupported checked types.
     */
    protected void onErrorWithData(Exception ex, Map<String, String> results, String transactionId) throws IllegalArgumentException {
        running = false;
        extraParams.putAll(results);
        if (this.transactionId == null) {
            this.transactionId = transactionId;
        }

        if (ex instanceof NetworkException) {
            if (status != PaymentState.ERROR &&
                    status != PaymentState.CANCELED &&
                    status != PaymentState.COMPLETED) {
                executor.execute(new ConnectTask(this));
                return;
            }

            onFailure(STRINGS[25] + status + STRINGS[17], ex);
            return;
        }

        reportError(ex);
    }

    /**
     * Accepts AliasRegistration, runtime exceptions and SSLException, and throws
     * IllegalArgumentException for anything else. Only the first error in a live process is
     * stored; later ones go to onFailure.
     */
    private void reportError(Exception ex) throws IllegalArgumentException {
        boolean fireError = false;
        if (ex instanceof AliasRegistration || ex instanceof RuntimeException || ex instanceof SSLException) {
            if (ex instanceof AliasRegistration) {
                PaymentMethod pm = ((AliasRegistration) ex).getMethod();
                // A registration error without a method takes it from the selected method first,
                // then from the result.
                if (pm == null) {
                    if (selectedMethod != null) {
                        pm = selectedMethod.getPaymentMethod();
                    } else if (paymentMethod != null) {
                        pm = paymentMethod.getPaymentMethod();
                    }

                    ((AliasRegistration) ex).setMethod(pm);
                }

                if (transactionId == null) {
                    transactionId = ((AliasRegistration) ex).getTransactionId();
                }

                // Error code 1020 becomes an SSLException with the same message.
                if (((AliasRegistration) ex).getErrorCode() == 1020) {
                    ex = new SSLException(ex.getMessage());
                }
            }
        } else {
            throw new IllegalArgumentException(STRINGS[16]);
        }

        synchronized (this) {
            if (status != PaymentState.ERROR &&
                    status != PaymentState.CANCELED &&
                    status != PaymentState.COMPLETED) {
                // Runtime exceptions are wrapped in PaymentException, unless they already are one,
                // before they are stored.
                if (ex instanceof RuntimeException && !(ex instanceof PaymentException)) {
                    ex = new PaymentException(STRINGS[14], ex);
                }

                error = ex;
                status = PaymentState.ERROR;
                fireError = true;
            } else {
                onFailure(STRINGS[15] + status + STRINGS[17], ex);
            }
        }

        // Cleanup runs outside the lock and only for the call that moved the status to ERROR.
        if (fireError) {
            showProgress(false);
            releaseResources();
            clearSession();
            notifyStateHandlers();
            executor.shutdownNow();
        }
    }

    /**
     * Needs web config. The URL is built for this single method and handed to the subclass;
     * without web config the process fails with code -1.
     */
    private void openWebRedirect(PaymentMethodWrapper selected) {
        if (config.getWebConfig() != null) {
            List<PaymentMethodWrapper> methods = new ArrayList<>();
            methods.add(selected);
            String url = gateway.buildQueryUrl(request, config, methods,
                    merchantReference, transactionId);
            onUrlReceived(url);
            return;
        }

        reportError(new AliasRegistration(STRINGS[3], -1, selected.getPaymentMethod()));
    }

    /**
     * Methods supported as external web processes get a URL; all others get a redirect with a
     * return address and set running.
     */
    private void processMethod(PaymentMethodWrapper selected) {
        if (checkMethodSupported(selected.getPaymentMethod())) {
            openWebRedirect(selected);
            return;
        }

        List<PaymentMethodWrapper> methods = new ArrayList<>();
        methods.add(selected);
        RedirectResponse response = gateway.createRedirectWithReturn(request, config, methods,
                merchantReference, transactionId);
        running = true;
        dispatchResult(response);
    }

    /**
     * Merges extras and fills a missing transaction id. When the selection is not already an
     * AliasOption, it is replaced by a subtype chosen from the method identifier. Completion is
     * always queued.
     */
    protected void onResultReceived(String transactionId, String methodName, String alias, String maskedNumber, Integer expiryMonth, Integer expiryYear, String holderName, Map<String, String> extras) {
        running = false;
        extraParams.putAll(extras);
        if (this.transactionId == null) {
            this.transactionId = transactionId;
        }

        if (!(selectedMethod instanceof AliasOption)) {
            PaymentMethod method = PaymentMethod.fromIdentifier(methodName);
            // An identifier that fromIdentifier does not recognize leaves the selection unchanged.
            if (method != null) {
                if (alias != null) {
                    // Order matters: REKA, then PFCARD only with a masked number, ELV, PAYPAL with
                    // its name from extras entry 32, then any result with an expiry month as
                    // CardData, and a plain AliasOption last.
                    if (method == PaymentMethod.REKA) {
                        selectedMethod = new RekaMethod(alias, maskedNumber, expiryMonth, expiryYear);
                    } else if (method == PaymentMethod.PFCARD && maskedNumber != null) {
                        selectedMethod = new PfCardMethod(alias, maskedNumber, expiryMonth, expiryYear);
                    } else if (method == PaymentMethod.ELV) {
                        selectedMethod = new ElvMethod(alias);
                    } else if (method == PaymentMethod.PAYPAL) {
                        String name = extras.get(STRINGS[32]);
                        selectedMethod = new PaypalMethod(alias, name);
                    } else if (expiryMonth != null) {
                        // A missing holder name becomes an empty string for CardData.
                        String holder = holderName == null ? "" : holderName;
                        selectedMethod = new CardData(method, alias, maskedNumber, expiryMonth,
                                expiryYear, holder);
                    } else {
                        selectedMethod = new AliasOption(method, alias);
                    }
                } else {
                    selectedMethod = new PaymentMethodWrapper(method);
                }
            }
        }
        startCompletion();
    }

    /**
     * Expects selectedMethod to be non-null and, unless it is GOOGLE_PAY, an AliasOption; any
     * other type fails the cast.
     */
    private void continueWithSelectedMethod() {
        if (selectedMethod.getPaymentMethod() == PaymentMethod.GOOGLE_PAY) {
            startGooglePayFlow();
        } else {
            paymentMethod = (AliasOption) selectedMethod;
            if (selectedMethod.getPaymentMethod() == PaymentMethod.PAYPAL) {
                // The Magnes SDK client metadata id is stored as the token that
                // submitAuthorization sends, and is also passed to the subclass.
                token = lib.android.paypal.com.magnessdk.MagnesSDK.getInstance().getClientMetadataId();
                onTokenReceived(token);
            }
            startCompletion();
        }
    }

    /**
     * Branch order: a non-Google-Pay result is authorized, TWINT fetches its alias, and otherwise
     * the pending request is sent only without settings and outside alias-only mode. After that,
     * status becomes COMPLETED without taking the lock.
     */
    private void finishTransaction() {
        try {
            showProgress(true);
            if (paymentMethod != null && paymentMethod.getPaymentMethod() != PaymentMethod.GOOGLE_PAY) {
                submitAuthorization();
            } else if (twintSelected) {
                startTwintFlow();
            } else if (settings == null && !config.isAliasOnly()) {
                if (pendingRequest == null) {
                    pendingRequest = new ApiRequest(transactionId, serverUrl,
                            request.getCurrency(), config.isFinished());
                }

                pendingRequest.setParameters(config.getExtras());
                applyResponse(pendingRequest);
            }

            // keep the alias result only when the configuration asks for it
            if (getConfig().isEnabled()) {
                if (paymentMethod == null && selectedMethod instanceof AliasOption) {
                    paymentMethod = (AliasOption) selectedMethod;
                }
            } else {
                paymentMethod = null;
            }

            showProgress(false);
            clearSession();
            status = PaymentState.COMPLETED;
            notifyStateHandlers();
            executor.shutdownNow();
        } catch (NetworkException e) {
            showProgress(false);
            // Here the connection dialog receives false, unlike the start-phase failures, which
            // pass true.
            notifyConnectionFailure(false);
        } catch (Exception e) {
            showProgress(false);
            reportError(e);
        }
    }

    /**
     * The token is null unless the PAYPAL path set it; card expiry is added only for card payment
     * methods.
     */
    private void submitAuthorization() throws AliasRegistration, SSLException {
        TransactionRequest transactionRequest = new TransactionRequest(transactionId, request,
                paymentMethod);
        if (selectedMethod instanceof CardPaymentMethod) {
            transactionRequest.setCardDetails(((CardPaymentMethod) selectedMethod).formatExpiry());
        }

        transactionRequest.setToken(token);
        transactionRequest.setLanguage(config.getLanguage());

        // transaction type follows the configured flow
        String flow;
        // Alias-only wins over finished, and the constructor turns alias-only on.
        if (config.isAliasOnly()) {
            flow = STRINGS[9];
        } else if (config.isFinished()) {
            flow = STRINGS[10];
        } else {
            flow = STRINGS[8];
        }
        transactionRequest.setTransactionType(flow);
        transactionRequest.setParameters(config.getExtras());
        TransactionResponse response = gateway.sendTransaction(transactionRequest);
        // The response's transaction id replaces the current one, even when it is null.
        transactionId = response.getTransactionId();
        extraParams.putAll(response.getExtras());
    }

    private void startTwintFlow() throws SSLException, AliasRegistration {
        // Asks the gateway for the TWINT alias that goes with the current transaction.
        AliasHolder response = gateway.requestAlias(settings, transactionId);
        paymentMethod = new AliasOption(PaymentMethod.TWINT, response.getAlias());
    }

    /**
     * Moves the gateway to its next URL and resubmits the stored task for the current phase; any
     * status other than STARTED or IN_COMPLETION throws.
     */
    protected void restartTasks() throws IllegalStateException {
        gateway.advanceUrlIndex();
        if (status == PaymentState.STARTED) {
            executor.execute(currentTask);
        } else if (status == PaymentState.IN_COMPLETION) {
            executor.execute(completionTask);
        } else {
            throw new IllegalStateException(STRINGS[34] + status);
        }
    }

    /**
     * Hides progress, then queues completion under the same canceled/error guard that
     * startCompletion applies.
     */
    protected void continueProcess() {
        onProgress(false);
        startCompletion();
    }
}
