/*
 * Receives an UploadStatus on success, or a fail call that carries no details.
 */
package com.selneza.interfaces;

import com.selneza.model.UploadStatus;

public interface IUploadStatusCallback {
    void success(UploadStatus status);

    void fail();
}
