/*
 * Contract for beans carrying an impression id and an upload-disable flag.
 */
package com.jalnonex.data;

public interface AbsLogReportBeanExt {
    String getImpression_id();

    void setImpression_id(String id);

    boolean isDisUpload();

    void setDisUpload(boolean is);
}
