package com.evtevex.mymedela.communication;

import java.io.File;

/**
 * One part of a multipart/form-data upload: a text value or a file.
 */
public class MultipartPart {

    final String name;
    final String value;
    final File file;
    final String contentType;

    public MultipartPart(String name, String value) {
        this.name = name;
        this.value = value;
        this.file = null;
        this.contentType = null;
    }

    public MultipartPart(String name, File file, String contentType) {
        this.name = name;
        this.value = null;
        this.file = file;
        this.contentType = contentType;
    }
}
