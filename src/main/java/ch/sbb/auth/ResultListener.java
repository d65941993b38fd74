package ch.sbb.auth;

/**
 * Receives one result of type T; the client flows chain several of these.
 */
public interface ResultListener<T> {

	boolean holderLoaded = loadHolder();

	static boolean loadHolder() {
		// touches the holder so that it is initialized together with the interface
		ResultListener.InstanceHolder instance = ResultListener.InstanceHolder.INSTANCE;
		return true;
	}

final class InstanceHolder {
	static final ResultListener.InstanceHolder INSTANCE = new ResultListener.InstanceHolder();

	private InstanceHolder() {
	}
}
	void onResult(T t);
	

}
