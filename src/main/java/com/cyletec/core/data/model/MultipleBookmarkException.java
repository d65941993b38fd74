/*
 * AxonError with a fixed message and a new IllegalArgumentException, reporting that multiple
 * bookmarks are unsupported.
 */
package com.cyletec.core.data.model;

import com.cyletec.model.api.AxonError;

public final class MultipleBookmarkException extends AxonError {
    public MultipleBookmarkException() {
        super("Multiple bookmark is not supported", new IllegalArgumentException());
    }
}
