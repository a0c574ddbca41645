/*
 * Holds one form field's content type and value, which MultipartRequest writes out as a text part.
 */
package com.pridelix.appspeed.request;

/** 记录form表单提交的表单类 */
public final class FormPart {
    public String contentType;
    public String value;

    public FormPart(String contentType, String value) {
        this.contentType = contentType;
        this.value = value;
    }
}
