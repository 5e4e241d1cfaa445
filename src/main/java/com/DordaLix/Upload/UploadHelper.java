/*
 * Sends one multipart/form-data POST. The text fields and the file part's headers are built as one
 * string and written as UTF-8, then the file bytes are streamed after them. The closing boundary
 * ends the body before the response code is read.
 */
package com.DordaLix.Upload;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts form fields and one file as multipart/form-data; throws when the request fails or the
 * server does not answer 200.
 */
public final class UploadHelper {

	public static void post(String requestURL, Map<String, String> params, FormFile formFile) throws IOException {
		InputStream in = new FileInputStream(formFile.file);
		// Each part opens with "--" plus this boundary, and the same string goes into the
		// Content-Type header so the server can split the parts.
		String boundary = "----OnTheWayBoundary" + System.currentTimeMillis();
		HttpURLConnection connection = (HttpURLConnection) new URL(requestURL).openConnection();
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setConnectTimeout(30000);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		StringBuilder head = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// A field part is a boundary line, a Content-Disposition header, a blank line, then
			// the raw value.
			head.append("--").append(boundary).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
			head.append(entry.getValue()).append("\r\n");
		}
		// The file part's headers end with a blank line, and its bytes are written straight after
		// them in the loop below.
		head.append("--").append(boundary).append("\r\n");
		head.append("Content-Disposition: form-data; name=\"").append(formFile.parameterName)
				.append("\"; filename=\"").append(formFile.filename).append("\"\r\n");
		head.append("Content-Type: ").append(formFile.contentType).append("\r\n\r\n");

		// getOutputStream opens the connection, so every request property must be set before this
		// line.
		OutputStream out = connection.getOutputStream();
		out.write(head.toString().getBytes("UTF-8"));
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// The CRLF ends the file content, and the boundary followed by "--" marks the last part.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();

		// getResponseCode waits for the reply, and any status but 200, even another 2xx, becomes
		// an IOException.
		int code = connection.getResponseCode();
		connection.disconnect();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("upload failed: HTTP " + code);
		}
	}
}
