package com.cyletec.sojotravel.feature.now.bottom.stationboard.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cyletec.core.widget.AdapterLinearLayout;
import com.cyletec.jp.views.message.ServiceMessageView;
import com.cyletec.model.domain.journey.VibeServiceMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link ServiceMessagesView} shows {@link VibeServiceMessage}s as line items in a list. In
 * addition, it offers the functionality to delegate action clicks on {@link ServiceMessageView}s to
 * any observer.
 */
public final class ServiceMessagesView extends AdapterLinearLayout implements
        ServiceMessageView.ServiceMessageActionListener {

    /**
     * This is the view's own copy of the messages. Later changes to the list passed to bindData
     * are not shown until bindData runs again.
     */
    private final ArrayList<VibeServiceMessage> serviceMessages;
    private final ServiceMessagesAdapter adapter;
    private Delegate delegate;


    public ServiceMessagesView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        this.serviceMessages = new ArrayList<>();
        this.adapter = new ServiceMessagesAdapter();
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOrientation(VERTICAL);
    }

    public void bindData(@NonNull List<? extends VibeServiceMessage> messages) {
        serviceMessages.clear();
        serviceMessages.addAll(messages);
        adapter.notifyDataSetChanged();
    }

    public Delegate getDelegate() {
        return this.delegate;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter is attached only once the view is on a window. Before that, bindData just
        // fills the list, and the adapter reads it on attach.
        setAdapter(adapter);
    }

    @Override
    public void onServiceMessageAction(@NonNull VibeServiceMessage message) {
        // Without a delegate, action clicks are dropped silently.
        if (this.delegate != null) {
            this.delegate.onServiceMessageAction(message);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implement this interface to be notified of clicks on the action view of the service messages as rendered by the
     * {@link ServiceMessagesView}. Make sure to implement {@link Delegate#onServiceMessageAction(VibeServiceMessage)}
     */
    public interface Delegate extends ServiceMessageView.ServiceMessageActionListener {

        @Override
        void onServiceMessageAction(@NonNull VibeServiceMessage message);
    }

    /** The adapter of this Linear Layout view. */
    private final class ServiceMessagesAdapter extends AdapterLinearLayout.Adapter {

        @Override
        public int getCount() {
            return serviceMessages.size();
        }

        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            final ServiceMessageView view;
            // The action listener is set only when a row view is created, so recycled rows keep
            // the listener they already have.
            if (convertView == null) {
                view = new ServiceMessageView(parent.getContext());
                view.setServiceMessageActionListener(ServiceMessagesView.this);
            } else {
                // Recycled views are cast directly, so this layout may only ever hold
                // ServiceMessageView rows.
                view = (ServiceMessageView) convertView;
            }
            view.onBind(serviceMessages.get(position), false);
            return view;
        }
    }
}
