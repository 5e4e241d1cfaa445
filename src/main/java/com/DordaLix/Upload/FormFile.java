package com.DordaLix.Upload;

import java.io.File;

/**
 * The file part of a multipart/form-data upload: the name sent, the file, the form field name and
 * its content type.
 */
public final class FormFile {

	final String filename;
	final File file;
	final String parameterName;
	final String contentType;

	public FormFile(String filename, File file, String parameterName, String contentType) {
		this.filename = filename;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}
}
